/*
 * Drives alarm delivery as two cooperating state machines: an alarm stage, whose handler turns
 * each request into messages and signals, and a connection stage, whose handler manages the
 * session. Each public entry point and service callback is mapped to an AlarmRequest and passed to
 * processRequest. That method runs the handler for the current alarm stage while synchronized on
 * the engine; the handler may change alarmStage, write messages, and forward connect or disconnect
 * requests. The returned signal then goes to the AlarmCallback outside the synchronized block. The
 * handler maps, both stages, the connection and the alarm id are package-visible state shared with
 * every handler.
 */
package unnamed;

import java.util.EnumMap;
import java.util.Map;

public class PlatformAlarmingStateEngine implements PortalHandler, AlarmServiceCallbacks, Releasable {
	/**
	 * The constructor's switch covers all six ConnectionStage values, so a lookup by the current
	 * connectionStage always finds a handler.
	 */
	final Map<ConnectionStage, ConnectionStateHandler> connectionHandlers = new EnumMap<ConnectionStage, ConnectionStateHandler>(ConnectionStage.class);
	/**
	 * One handler instance per alarm stage, each built in the constructor with the same alarm key.
	 */
	final Map<AlarmStage, AlarmStateHandler> alarmHandlers = new EnumMap<AlarmStage, AlarmStateHandler>(AlarmStage.class);
	private final Object lock = new Object();
	
	/**
	 * Written by AlarmStateHandler.changeStage; processRequest reads it to pick the handler.
	 */
	AlarmStage alarmStage = AlarmStage.IDLE;
	ConnectionStage connectionStage = ConnectionStage.DISCONNECTED;
	/**
	 * Handlers use this connection directly, so requests must arrive before release() clears it.
	 */
	Connection alarmService = null;
	private AlarmSessionListener sessionListener = null;
	private SessionLogger sessionLogger = null;
	private AlarmCallback signalListener = null;
	/**
	 * Handlers put this id into every message and location broadcast they build.
	 */
	String alarmId = null;

	/**
	 * Builds the listener and logger and registers the stage handlers, then attaches the listener
	 * and logger to the connection before storing it.
	 */
	public PlatformAlarmingStateEngine(MessageCodec codec, String alarmKey, Connection alarmService, AlarmCallback signalListener) {
		sessionListener = new AlarmSessionListener(this, codec);
		sessionLogger = new SessionLogger(this);
		this.signalListener = signalListener;
		// Initialize handlers
		for (ConnectionStage connectionStage : ConnectionStage.values()) {
			switch (connectionStage) {
			case DISCONNECTED:
				connectionHandlers.put(connectionStage, new DisconnectedHandler(this));
				break;
			case CONNECTED:
				connectionHandlers.put(connectionStage, new ConnectedHandler(this));
				break;
			case CONNECTING:
				connectionHandlers.put(connectionStage, new ConnectingHandler(this));
				break;
			case CONNECTING_DISCONNECT:
				connectionHandlers.put(connectionStage, new ConnectingDisconnectHandler(this));
				break;
			case DISCONNECTING:
				connectionHandlers.put(connectionStage, new DisconnectingHandler(this));
				break;
			case DISCONNECTING_CONNECT:
				connectionHandlers.put(connectionStage, new DisconnectingConnectHandler(this));
				break;
			}
		}
		for (AlarmStage alarmStage : AlarmStage.values()) {
			switch (alarmStage) {
			case IDLE:
				alarmHandlers.put(alarmStage, new IdleHandler(this, alarmKey));
				break;
			case SENDING_PRE_ALARM:
				alarmHandlers.put(alarmStage, new SendingPreAlarmHandler(this, alarmKey));
				break;
			case SENDING_PRE_ALARM_SEND_ALARM:
				alarmHandlers.put(alarmStage, new SendingPreAlarmSendAlarmHandler(this, alarmKey));
				break;
			case SENDING_PRE_ALARM_SEND_RESET:
				alarmHandlers.put(alarmStage, new SendingPreAlarmSendResetHandler(this, alarmKey));
				break;
			case PRE_ALARM:
				alarmHandlers.put(alarmStage, new PreAlarmHandler(this, alarmKey));
				break;
			case SENDING_ALARM:
				alarmHandlers.put(alarmStage, new SendingAlarmHandler(this, alarmKey));
				break;
			case SENDING_ALARM_SEND_RESET:
				alarmHandlers.put(alarmStage, new SendingAlarmSendResetHandler(this, alarmKey));
				break;
			case ALARM:
				alarmHandlers.put(alarmStage, new AlarmHandler(this, alarmKey));
				break;
			case SENDING_ALARM_RESET:
				alarmHandlers.put(alarmStage, new SendingAlarmResetHandler(this, alarmKey));
				break;
			case SENDING_ALARM_RESET_SEND_PRE_ALARM:
				alarmHandlers.put(alarmStage, new SendingAlarmResetSendPreAlarmHandler(this, alarmKey));
				break;
			case SENDING_ALARM_RESET_SEND_PRE_ALARM_SEND_ALARM:
				alarmHandlers.put(alarmStage, new SendingAlarmResetSendPreAlarmSendAlarmHandler(this, alarmKey));
				break;
			}
		}
		// Connect listeners
		alarmService.setListener(sessionListener);
		alarmService.setLogger(sessionLogger);
		this.alarmService = alarmService;
	}
	
	/**
	 * Translates a handler's signal into the matching AlarmCallback method. SIGNAL_NO_OP and any
	 * other unlisted signal call nothing, and a null listener drops every signal.
	 */
	void dispatchSignal(StateHandlerSignal signal) {
		if (signalListener != null) {
			switch (signal) {
			case SIGNAL_ALARM_DELIVERED:
				signalListener.onAlarmDelivered();
				break;
			case SIGNAL_ALARM_NOT_DELIVERED:
				signalListener.onAlarmNotDelivered();
				break;
			case SIGNAL_ALARM_REJECTED:
				signalListener.onAlarmRejected();
				break;
			case SIGNAL_RESET_ALARM_DELIVERED:
				signalListener.onResetAlarmDelivered();
				break;
			case SIGNAL_RESET_ALARM_NOT_DELIVERED:
				signalListener.onResetAlarmNotDelivered();
				break;
			case SIGNAL_NOT_AUTHORIZED:
				signalListener.onNotAuthorized();
			}
		}
	}

	@Override
	public void start() {
		// In IDLE this request is ignored, since IdleHandler acts only on SEND_PRE_ALARM and
		// NOT_AUTHORIZED.
		processRequest(AlarmRequest.SEND_ALARM);
	}

	/**
	 * The handler is chosen from the stage current at the time of the call, and concurrent
	 * requests are applied one at a time. The listener runs after the block, without the engine's
	 * monitor held.
	 */
	public void processRequest(AlarmRequest request) {
		StateHandlerSignal signal;
		synchronized(this) {
			RuntimeController.getInstance().debug("PlatformAlarmingStateEngine",
				String.format("Process '%s' in state '%s'", request, alarmStage));
			// Example: in IDLE, SEND_PRE_ALARM makes IdleHandler switch to SENDING_PRE_ALARM and
			// return SIGNAL_NO_OP, so no listener method fires.
			signal = alarmHandlers.get(alarmStage).handleRequest(request);
		}
		dispatchSignal(signal);
	}
	
	@Override
	public void notifyUser(String alarmId) {
		// The id must be stored before the request, because the pre-alarm message and the
		// broadcasts built by the handlers read it from this field.
		this.alarmId = alarmId;
		processRequest(AlarmRequest.SEND_PRE_ALARM);
	}

	@Override
	public void stop() {
		// From ALARM or PRE_ALARM, this switches to SENDING_ALARM_RESET and writes the reset
		// message.
		processRequest(AlarmRequest.SEND_RESET_ALARM);
	}

	@Override
	public void reset() {
		// This is the same request as onResetAlarmConfirmed, so from ALARM it returns to IDLE and
		// reports the reset as delivered.
		processRequest(AlarmRequest.RESET_ALARM_CONFIRMED);
	}

	@Override
	public void onPreAlarmConfirmed() {
		processRequest(AlarmRequest.PRE_ALARM_CONFIRMED);
	}

	@Override
	public void onPreAlarmNotConfirmed() {
		processRequest(AlarmRequest.PRE_ALARM_NOT_CONFIRMED);
	}

	@Override
	public void onAlarmConfirmed() {
		processRequest(AlarmRequest.ALARM_CONFIRMED);
	}

	@Override
	public void onAlarmNotConfirmed() {
		processRequest(AlarmRequest.ALARM_NOT_CONFIRMED);
	}

	@Override
	public void onAlarmRejected() {
		processRequest(AlarmRequest.ALARM_REJECTED);
	}

	@Override
	public void onResetAlarmConfirmed() {
		processRequest(AlarmRequest.RESET_ALARM_CONFIRMED);
	}

	//SIGNAL_RESET_ALARM_NOT_DELIVERED
	@Override
	public void onResetAlarmNotConfirmed() {
		processRequest(AlarmRequest.RESET_ALARM_NOT_CONFIRMED);
	}

	@Override
	public void onNotAuthorized() {
		processRequest(AlarmRequest.NOT_AUTHORIZED);
	}

	@Override
	public void release() {
		// The connection is destroyed once; later calls find the field null and only log.
		RuntimeController.getInstance().debug("PlatformAlarmingStateEngine",
				"destroy called");
		if (alarmService != null) {
			alarmService.destroy();
		}
		alarmService = null;
	}
}
