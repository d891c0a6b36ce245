package unnamed;

/**
 * Forwards the log output of the session to the runtime log.
 */
class PollLoopListener implements ConnectionLogger {


    private static final String TAG = "Poll-loop session";

	final PersonalAlarmingController controller;

	PollLoopListener(PersonalAlarmingController controller) {
		this.controller = controller;
	}

	/**
	 * Plain messages are logged at debug level, and messages with an exception at error level.
	 */
	@Override
	public void log(String message) {
        RuntimeController.getInstance().debug(TAG, message);
    }

	@Override
	public void log(String message, Exception exception) {
        RuntimeController.getInstance().error(TAG, message, exception);
    }

}
