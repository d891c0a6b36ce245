/*
 * Routes connection log lines to the runtime controller under the tag "Alarming session". Plain
 * text is logged at debug level, and text with an exception at error level.
 */
package unnamed;

class SessionLogger implements ConnectionLogger {
    final PlatformAlarmingStateEngine engine;

    SessionLogger(final PlatformAlarmingStateEngine engine) {
        this.engine = engine;
    }

    @Override
    public void log(String text) {
        RuntimeController.getInstance().debug("Alarming session", text);
    }   // log

    @Override
    public void log(final String text, final Exception e) {
        RuntimeController.getInstance().error("Alarming session", text, e);
    }   // log

}
