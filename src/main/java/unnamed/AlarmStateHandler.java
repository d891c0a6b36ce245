/*
 * Base class for the alarm stage handlers, holding the steps they share: building and writing
 * pre-alarm, alarm and reset messages through the engine's connection, and moving the engine's
 * alarm stage with statistics and debug logging. It also forwards connect and disconnect requests
 * to the handler of the current connection stage, and broadcasts alarm location intents.
 * Subclasses implement handleRequest and handleCallback and return a signal that the engine passes
 * on to its listener. All stage state lives on the shared engine; each handler keeps only its
 * alarm key.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

abstract class AlarmStateHandler {
	final PlatformAlarmingStateEngine engine;
	/**
	 * Key passed to the protocol with every message this handler builds; the engine gives the same
	 * key to each handler it creates.
	 */
	private String alarmKey = null;
	
	protected AlarmStateHandler(PlatformAlarmingStateEngine engine, String alarmKey) {
		this.engine = engine;
		this.alarmKey = null;
		this.alarmKey = alarmKey;
	}
	
	protected abstract StateHandlerSignal handleRequest(AlarmRequest request);
	protected abstract StateHandlerSignal handleCallback(Connection connection, WriteResult result);
	
	/**
	 * Builds the pre-alarm from the configured alarm reason and writes it with a single attempt,
	 * whereas sendAlarm and sendResetAlarm use the configured retry count.
	 */
	protected void sendPreAlarm() {
		AlarmSettings alarmSettings = (AlarmSettings)Configuration.getComponent(Component.ALARM);
		Message message = engine.alarmService.getProtocol()
				.createMessage(alarmKey, engine.alarmId, alarmSettings.getAlarmReason());
		// When the protocol returns null, nothing is written and no error is raised.
		if (message != null) {
			int timeout = alarmSettings.getSendMsgTimeout();
			engine.alarmService.write(message, 1, timeout);
		}
	}
	
	/**
	 * Statistics and logging happen only on a real transition; passing the current stage skips
	 * both but still assigns it. Stages with no case, such as IDLE and ALARM, are logged but not
	 * counted.
	 */
	protected void changeStage(AlarmStage stage) {
		if (engine.alarmStage != stage) {
			Context context = RuntimeController.getInstance().getContext();
			switch(stage) {
			case SENDING_PRE_ALARM:
				StatisticsHelper.incrementStatistic(context, "SendingPreAlarmCounter");
				break;
			case SENDING_PRE_ALARM_SEND_ALARM:
				StatisticsHelper.incrementStatistic(context, "SendingPreAlarmSendAlarmCounter");
				break;
			case SENDING_PRE_ALARM_SEND_RESET:
				StatisticsHelper.incrementStatistic(context, "SendingPreAlarmSendResetCounter");
				break;
			case PRE_ALARM:
				StatisticsHelper.incrementStatistic(context, "PreAlarmCounter");
				break;
			case SENDING_ALARM:
				StatisticsHelper.incrementStatistic(context, "SendingAlarmCounter");
				break;
			case SENDING_ALARM_SEND_RESET:
				StatisticsHelper.incrementStatistic(context, "SendingAlarmSendResetCounter");
				break;
			case SENDING_ALARM_RESET:
				StatisticsHelper.incrementStatistic(context, "SendingAlarmResetCounter");
				break;
			case SENDING_ALARM_RESET_SEND_PRE_ALARM:
				StatisticsHelper.incrementStatistic(context, "SendingAlarmResetSendPreAlarmCounter");
				break;
			case SENDING_ALARM_RESET_SEND_PRE_ALARM_SEND_ALARM:
				StatisticsHelper.incrementStatistic(context, "SendingAlarmResetSendPreAlarmSendAlarmCounter");
				break;
			}
			RuntimeController.getInstance().debug("PlatformAlarmingStateEngine",
				"Set state to " + stage);
		}
		engine.alarmStage = stage;
	}
	
	/**
	 * Builds the alarm through createEvent rather than createMessage, and retries up to the
	 * configured maximum.
	 */
	protected void sendAlarm() {
		AlarmSettings alarmSettings = (AlarmSettings)Configuration.getComponent(Component.ALARM);
		Message message = engine.alarmService.getProtocol()
				.createEvent(alarmKey, engine.alarmId, alarmSettings.getAlarmReason());
		if (message != null) {
			int maxRetries = alarmSettings.getMaxNrSendMsgRetries();
			int timeout = alarmSettings.getSendMsgTimeout();
			engine.alarmService.write(message, maxRetries, timeout);
		}
	}
	
	/**
	 * Reset messages carry a fixed CallResult instead of the alarm reason, so the alarm settings
	 * are loaded only after a message was built.
	 */
	protected void sendResetAlarm() {
		Message message = engine.alarmService.getProtocol()
				.createMessage(alarmKey, engine.alarmId, new CallResult(3));
		if (message != null) {
			AlarmSettings alarmSettings = (AlarmSettings)Configuration.getComponent(Component.ALARM);
			int maxRetries = alarmSettings.getMaxNrSendMsgRetries();
			int timeout = alarmSettings.getSendMsgTimeout();
			engine.alarmService.write(message, maxRetries, timeout);
		}
	}
	
	/**
	 * The effect depends on the current connection stage. DISCONNECTED starts a connection,
	 * CONNECTING and CONNECTED ignore it, and DISCONNECTING queues a reconnect as
	 * DISCONNECTING_CONNECT.
	 */
	protected void requestConnect() {
		engine.connectionHandlers.get(engine.connectionStage)
			.handleConnectionRequest(ConnectionRequest.CONNECT);
	}
	
	/**
	 * Example: in CONNECTING the disconnect is deferred as CONNECTING_DISCONNECT, while in
	 * CONNECTED the connection is closed at once.
	 */
	protected void requestDisconnect() {
		engine.connectionHandlers.get(engine.connectionStage)
			.handleConnectionRequest(ConnectionRequest.DISCONNECT);
	}
	
	/**
	 * Broadcasts an enable-alarm-location intent tagged with the current alarm id.
	 */
	protected void broadcastNotAuthorized() {
		Context context = RuntimeController.getInstance().getContext();
		Intent intent = new Intent(LocationService.ACTION_ENABLE_ALARM_LOCATION);
		intent.putExtra(LocationService.EXTRA_ALARM_ID, engine.alarmId);
		context.sendBroadcast(intent);
	}
	
	protected void stopAlarmLocation() {
		RuntimeController.getInstance().debug("PlatformAlarmingStateEngine",
				"Stopping Alarm Location");
		Context context = RuntimeController.getInstance().getContext();
		Intent intent = new Intent(LocationService.ACTION_DISABLE_ALARM_LOCATION);
		intent.putExtra(LocationService.EXTRA_ALARM_ID, engine.alarmId);
		context.sendBroadcast(intent);
	}
}
