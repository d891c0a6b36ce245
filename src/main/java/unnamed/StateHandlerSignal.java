/*
 * Outcomes a stage handler returns for the engine to dispatch.
 */
package unnamed;

enum StateHandlerSignal {
    SIGNAL_NO_OP,
    SIGNAL_NOT_AUTHORIZED,
    SIGNAL_ALARM_DELIVERED,
    SIGNAL_ALARM_NOT_DELIVERED,
    SIGNAL_ALARM_REJECTED,
    SIGNAL_RESET_ALARM_DELIVERED,
    SIGNAL_RESET_ALARM_NOT_DELIVERED,

}
