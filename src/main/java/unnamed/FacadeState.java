/*
 * The facade's states, used as keys into its handler map.
 */
package unnamed;

enum FacadeState
{
    NO_CONFIGURATION,
    IDLE,
    PRE_ALARM,
    DELIVERING_ALARM,
    ALARM,
    IDLE_ALARM_NOT_DELIVERED,
}
