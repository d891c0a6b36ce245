package unnamed;

/**
 * Events that the page fires through CQMobilePlugin.fireEvent.
 */
public enum UserInterfaceEvent {
    Login,
    Logout
}
