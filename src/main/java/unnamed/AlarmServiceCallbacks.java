package unnamed;

/**
 * The alarm server's answers, as the server handler reports them to the engine.
 */
public interface AlarmServiceCallbacks {
	void onPreAlarmConfirmed();

	void onPreAlarmNotConfirmed();

	void onAlarmConfirmed();

	void onAlarmNotConfirmed();

	void onAlarmRejected();

	void onResetAlarmConfirmed();

	void onResetAlarmNotConfirmed();

	void onNotAuthorized();
}
