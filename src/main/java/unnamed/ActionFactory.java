package unnamed;

/**
 * Makes notification actions; NotificationAction.FACTORY adds none.
 */
interface ActionFactory {
}
