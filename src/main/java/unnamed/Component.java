/*
 * Names the six components, each owning one settings object in Configuration.
 */
package unnamed;

public enum Component
{
    ALARM,
    PERIPHERAL,
    LOCATION,
    STATISTIC,
    COMMON,
    TRANSLATION;

}
