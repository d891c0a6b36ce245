/*
 * Requests fed to the alarm stage handlers: send commands, and confirmations or failures reported
 * back by the service.
 */
package unnamed;

enum AlarmRequest {
	SEND_PRE_ALARM,
	SEND_ALARM,
	SEND_RESET_ALARM,
	PRE_ALARM_CONFIRMED,
	PRE_ALARM_NOT_CONFIRMED,
	ALARM_CONFIRMED,
	ALARM_REJECTED,
	ALARM_NOT_CONFIRMED,
	RESET_ALARM_CONFIRMED,
	RESET_ALARM_NOT_CONFIRMED,
	NOT_AUTHORIZED;
}
