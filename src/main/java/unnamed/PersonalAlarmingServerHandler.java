/*
 * Visitor for server replies to messages the device sent. Most replies are only logged. Pre-alarm,
 * alarm and alarm-reset outcomes are reported to the Portal handler from HandlerRegistry, cast to
 * AlarmServiceCallbacks. A not-authorized reply also broadcasts a stop, and a register OK can
 * start a device task request. The Portal handler must be registered and implement
 * AlarmServiceCallbacks before those replies arrive.
 */
package unnamed;

import android.content.Intent;

import org.apache.cordova.LOG;

public class PersonalAlarmingServerHandler implements MessageVisitor {
	private static String TAG = "PersonalAlarmingServerHandler";

	/**
	 * Only task id 1 has an effect, and any other id is ignored. retrieveDeviceTasks itself does
	 * nothing if such a request is already queued.
	 */
	private void handleRegisterResponse(TaskCommand task) {
		switch (task.getId()) {
		// task 1 asks for the pending device tasks
		case 1:
			PersonalAlarmingController facade = PersonalAlarmingController.getInstance();
			facade.retrieveDeviceTasks();
			break;
		default:
			break;
		}
	}

    @Override
    public void visit(NotAuthorizedResponse notAuthorizedResponse) {
        // The Portal callback is notified first, and then AlarmingService.STOP_ACTION is
        // broadcast.
        LOG.d(TAG, "Not authorized response received");
        ((AlarmServiceCallbacks)HandlerRegistry.getHandler(HandlerType.Portal)).onNotAuthorized();
        RuntimeController.getInstance().getContext().sendBroadcast(new Intent(AlarmingService.STOP_ACTION));
        
    }

	@Override
	public void visit(ConversationEndedOkResponse conversationEndedOkResponse) {
		LOG.d(TAG, "ConversationEndedMessage OKResponse received");
	}

	@Override
	public void visit(ConversationStartedEvent conversationStartedEvent) {
		// Logs only, and nothing is reported to the Portal handler.
		LOG.d(TAG, "ConversationStartedMessage Exception response received");
	}

	@Override
	public void visit(ConversationStartedOkResponse conversationStartedOkResponse) {
		LOG.d(TAG, "ConversationStartedMessage OKResponse received");
	}

	@Override
	public void visit(GetGpsSatelliteDataEvent getGpsSatelliteDataEvent) {
		LOG.d(TAG, "GetGpsSateliteDataMessage Exception response received");
	}

	@Override
	public void visit(GetGpsSatelliteDataOkResponse getGpsSatelliteDataOkResponse) {
		// Both GPS satellite data visits log the same text, so the log alone cannot tell which one
		// arrived.
		LOG.d(TAG, "GetGpsSateliteDataMessage Exception response received");
	}

	@Override
	public void visit(LocationEvent locationEvent) {
		LOG.d(TAG, "LocationMessage Exception response received"); 
	}

	@Override
	public void visit(LocationOkResponse locationOkResponse) {
		LOG.d(TAG, "LocationMessage OKResponse response received"); 
	}

	@Override
	public void visit(LoggingChunkEvent loggingChunkEvent) {
		LOG.d(TAG, "LoggingChunkMessage Exception response received");
	}

	@Override
	public void visit(LoggingChunkOkResponse loggingChunkOkResponse) {
		LOG.d(TAG, "LoggingChunkMessage OKResponse response received");
	}

	@Override
	public void visit(PreAlarmEvent preAlarmEvent) {
		// A pre-alarm event is reported as not confirmed.
		LOG.d(TAG, "PreAlarm Exception response received"); 
		((AlarmServiceCallbacks)HandlerRegistry.getHandler(HandlerType.Portal)).onPreAlarmNotConfirmed();
	}

	@Override
	public void visit(PreAlarmOkResponse preAlarmOkResponse) {
		LOG.d(TAG, "PreAlarm Ok response received"); 
		((AlarmServiceCallbacks)HandlerRegistry.getHandler(HandlerType.Portal)).onPreAlarmConfirmed();
	}
	
	@Override
	public void visit(ServerAlarmExceptionResponse serverAlarmExceptionResponse) {
		LOG.d(TAG, "Alarm Exception response received"); 
		((AlarmServiceCallbacks)HandlerRegistry.getHandler(HandlerType.Portal)).onAlarmNotConfirmed();
	}

	@Override
	public void visit(ServerAlarmOkResponse serverAlarmOkResponse) {
		// An OK response can still reject the alarm: isAccepted decides between onAlarmConfirmed
		// and onAlarmRejected.
		LOG.d(TAG, String.format("Alarm Ok response received. Accepted: %s", serverAlarmOkResponse.isAccepted())); 
		if (serverAlarmOkResponse.isAccepted()) {
			((AlarmServiceCallbacks)HandlerRegistry.getHandler(HandlerType.Portal)).onAlarmConfirmed();
		} else {
			((AlarmServiceCallbacks)HandlerRegistry.getHandler(HandlerType.Portal)).onAlarmRejected();
		}
	}

	@Override
	public void visit(ServerAlarmResetExceptionResponse serverAlarmResetExceptionResponse) {
		// Reset exception and reset OK map to onResetAlarmNotConfirmed and onResetAlarmConfirmed.
		LOG.d(TAG, "AlarmReset Exception response received"); 
		((AlarmServiceCallbacks)HandlerRegistry.getHandler(HandlerType.Portal)).onResetAlarmNotConfirmed();
	}
	
	@Override
	public void visit(ServerAlarmResetOkResponse serverAlarmResetOkResponse) {
		LOG.d(TAG, "AlarmReset Ok response received"); 
		((AlarmServiceCallbacks)HandlerRegistry.getHandler(HandlerType.Portal)).onResetAlarmConfirmed();
	}

	@Override
	public void visit(ServerBatteryStatusExceptionResponse serverBatteryStatusExceptionResponse) {
		// Battery status, conversation-ended exception and status replies are only logged.
		LOG.d(TAG, "BatteryStatusMessage Exception response received");
	}

	@Override
	public void visit(ServerBatteryStatusOkResponse serverBatteryStatusOkResponse) {
		LOG.d(TAG, "BatteryStatusMessage OKResponse response received");
	}

	@Override
	public void visit(ServerConversationEndedExceptionResponse serverConversationEndedExceptionResponse) {
		LOG.d(TAG, "ConversationEndedMessage Exception response received");
	}

	@Override
	public void visit(StatusEvent statusEvent) {
		LOG.d(TAG, "StatusMessage Exception response received");
	}

	@Override
	public void visit(StatusOkResponse statusOkResponse) {
		LOG.d(TAG, "StatusMessage OKResponse response received");
	}

	@Override
	public void visit(RegisterEvent registerEvent) {
		LOG.d(TAG, "RegisterMessage Exception response received");
	}

	@Override
	public void visit(RegisterOkResponse registerOkResponse) {
		LOG.d(TAG, "RegisterMessage OKResponse response received");
		// The required action text is parsed into a TaskCommand, and handleRegisterResponse acts
		// only on id 1.
		String task = registerOkResponse.getRequiredAction();
		TaskCommand taskCommand = TaskCommand.parse(task);
		handleRegisterResponse(taskCommand);
	}

	@Override
	public void visit(UnRegisterEvent unRegisterEvent) {
		LOG.d(TAG, "UnRegisterMessage Exception response received");
	}

	@Override
	public void visit(UnRegisterOkResponse unRegisterOkResponse) {
		// Unregister replies, whether OK or event, are only logged.
		LOG.d(TAG, "UnRegisterMessage OKResponse response received");
	}
}
