/*
 * Enumerates the seven alarm action names, from facade start and stop to configuration.
 */
package unnamed;

public enum AlarmAction {
  startAlarmingFacade,
  stopAlarmingFacade,
  alarm,
  reset,
  requestState,
  setCallback,
  setConfiguration
}
