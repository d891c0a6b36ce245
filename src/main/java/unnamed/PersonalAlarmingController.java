/*
 * Singleton that builds protocol messages for device status, alarms and registration, and sends
 * each one over the alarm server session. connect must run first: it creates the codec, the
 * message factory and the session, and attaches DeviceTaskListener and PollLoopListener. Every
 * method that sends or clears uses the session field. Each outgoing message, and the null message
 * used by retrieveDeviceTasks, goes through applyDeviceTask, which connects, writes and
 * disconnects. Replies are handled by DeviceTaskListener, which can start another device task
 * request.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

import java.util.Date;
import java.util.Vector;

import org.apache.cordova.device.Device;

/**
 * Facade for the personal alarming functions. It owns the session with the alarm server
 * and registers the callbacks of that session.
 */
public class PersonalAlarmingController {
	private static final String TAG ="PersonalAlarmingController";
	
    /**
     * Created eagerly, and the constructor is private, so getInstance always returns this one
     * object.
     */
    private static PersonalAlarmingController instance = new PersonalAlarmingController();

    private DeviceTaskListener sessionListener = null;
    /**
     * Package-visible so that DeviceTaskListener can decode incoming messages with it. It stays
     * null until connect runs.
     */
    MessageCodec messageCodec = null;
    private MessageFactory messageFactory = null;

	private Connection session = null;
	private boolean active = false;

    private PersonalAlarmingController() {
    }

    public void sendDeviceStatus(DeviceStatus status) {

		Vector statusItems = new Vector();
		// Thresholds are read again on every call. Example: with nearly-empty at 10 and low at 20,
		// a level of 15 fails the first test and passes the second, so statusId is 3. A level of
		// 10 gives 4, because both tests use <=.
		AlarmSettings as = (AlarmSettings)Configuration.getComponent(Component.ALARM);

		// status value 1 is good; 3 and 4 are increasingly critical
		int statusId;

		// create device event and add it to the list
		if (status.batteryLevel <= as.getCqAlertBatteryNearlyEmptyPercentage())
		{
			statusId = 4;
		}
		else if (status.batteryLevel <= as.getCqAlertBatteryLowLevelPercentage())
		{
			statusId = 3;
		}
		else
		{
			statusId = 1;
		}
        // The value text is the raw level with a percent sign added, so 15 becomes "15%". The
        // reason key is empty only when the status is 1.
        DeviceEvent event = new DeviceEvent(
            "CqAlert",
            "CqAlertStatus.BatteryLevel",
            status.batteryLevel+"%",
            new EventStatus(statusId),
			statusId == 1 ? "" : "CqAlertStatus.LowBattery");
       statusItems.add(event);

	   // create device event and add it to the list
       if(status.locationStatus == LocationAccuracy.Off)
	   {
			// Location Off counts as critical (4) and LowAccuracy as 3.
			statusItems.add(new DeviceEvent(
		        "CqAlert",
		        "CqAlertStatus.LocationStatus",
		        "",
		        new EventStatus(4),
		        "CqAlertStatus.LocationOff"));
       }
       else if(status.locationStatus == LocationAccuracy.LowAccuracy)
	   {
			statusItems.add(new DeviceEvent(
		        "CqAlert",
		        "CqAlertStatus.LocationStatus",
		        "",
		        new EventStatus(3),
		        "CqAlertStatus.LocationLowAccuracy"));
       }
       else
	   {
           // Reached for any other location value, including null, because the enum comparisons
           // above are false for null.
           statusItems.add(new DeviceEvent("CqAlert",
		        "CqAlertStatus.LocationStatus",
		        "",
		        new EventStatus(1),
		        ""));
       }

       // if we have cq1 information, add a CqAlertStatus for it
       if(status.hasCq1)
	   {
		   // First check if we have a CQ1 connection at all
		   if (status.cq1Connected)
		   {
			   // A connected Cq1 adds two events: a connection event with status 1, and its
			   // battery event. The battery is graded the same way as the phone battery, but with
			   // the Cq1-specific thresholds.
			   statusItems.add(new DeviceEvent(
				   "CqAlert",
				   "CqAlertStatus.Cq1Connection",
				   "",
				   new EventStatus(1),
				   ""));

			   // CQ1 battery level parameter indicates the actual battery level of the CQ1-device
			   if (status.cq1BatteryLevel <= as.getCq1BatteryNearlyEmptyPercentage())
			   {
				   // statusId is reused here, so it now holds the Cq1 grade instead of the phone
				   // grade.
				   statusId = 4;
			   }
			   else if (status.cq1BatteryLevel <= as.getCq1BatteryLowLevelPercentage())
			   {
				   statusId = 3;
			   }
			   else
			   {
				   statusId = 1;
			   }
            statusItems.add(new DeviceEvent(
				   "CqAlert",
				   "CqAlertStatus.Cq1BatteryLevel",
				   status.cq1BatteryLevel + "%",
				   new EventStatus(statusId),
				   statusId == 1 ? "" : "CqAlertStatus.LowBattery"));
		   }
		   else
		   {
			   // A disconnected Cq1 is critical. The reason key tells apart Bluetooth being off
			   // from a plain disconnect, and no Cq1 battery event is added in this case.
			   statusItems.add(new DeviceEvent(
				   "CqAlert",
				   "CqAlertStatus.Cq1Connection",
				   "",
				   new EventStatus(4),
				   status.bluetoothOff ? "CqAlertStatus.BluetoothOff" : "CqAlertStatus.Cq1Disconnected"));
		   }
       }

	   // Uses the (String, Vector) createMessage overload, which in
	   // PersonalAlarmingMessageDataFactory wraps the list in a StatusMessage. The device id is
	   // passed as the session id.
	   Message msg = session.getProtocol().createMessage(getDeviceId(), statusItems);
        applyDeviceTask(msg);
    }

    public static PersonalAlarmingController getInstance() {
        return instance;
    }

	/**
	 * Sends one message in a short-lived connection: connect, write, disconnect, in that order.
	 * Retry counts and timeouts are read from AlarmSettings on every call, so a changed setting
	 * applies to the next send. retrieveDeviceTasks passes null as the message.
	 */
	private void applyDeviceTask(Message msg)
	{
	   AlarmSettings as = (AlarmSettings)Configuration.getComponent(Component.ALARM);

		int maxNrConnectRetries = as.getMaxNrConnectRetries();
		int connectTimeout = as.getConnectTimeout();
		int maxNrSendMsgRetries = as.getMaxNrSendMsgRetries();
		int sendMsgTimeout = as.getSendMsgTimeout();

		session.connect(maxNrConnectRetries, connectTimeout);
		session.write(msg, maxNrSendMsgRetries, sendMsgTimeout);
		session.disconnect();

	}
    /**
     * The Android ANDROID_ID is used as the device id. It is passed as the session id of every
     * message built here and as the uuid in the endpoint query.
     */
    private String getDeviceId() {
        Context context = RuntimeController.getInstance().getContext();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id;
    }

	/**
	 * Collects name/value pairs for registration. They are added in this order: each
	 * StatisticSettings counter as text, then platform details from Cordova's Device, then
	 * telephony operator data from RuntimeController.
	 */
	private Vector buildStatistics() {

		StatisticSettings ss = (StatisticSettings)Configuration.getComponent(Component.STATISTIC);
		Device device = new Device();

		Vector statisticRecords = new Vector();
		statisticRecords.add(new NameValuePair("Percentage", ss.getPercentage().toString())); 
		statisticRecords.add(new NameValuePair("CQ1ResetCounter", ss.getCQ1ResetCounter().toString())); 

		statisticRecords.add(new NameValuePair("PreAlarmCounter", ss.getPreAlarmCounter().toString())); 
		statisticRecords.add(new NameValuePair("AlarmResetCounter", ss.getAlarmResetCounter().toString())); 
		statisticRecords.add(new NameValuePair("AlarmCounter", ss.getAlarmCounter().toString())); 
		statisticRecords.add(new NameValuePair("AlarmToPlatformCounter", ss.getAlarmToPlatformCounter().toString())); 
		statisticRecords.add(new NameValuePair("AlarmViaSmsCounter", ss.getAlarmViaSmsCounter().toString())); 
		statisticRecords.add(new NameValuePair("AlarmNotDeliveredCounter", ss.getAlarmNotDeliveredCounter().toString())); 

		statisticRecords.add(new NameValuePair("CQ1ConnectCounter", ss.getCQ1ConnectCounter().toString())); 
        statisticRecords.add(new NameValuePair("CQ1DisconnectCounter", ss.getCQ1DisconnectCounter().toString()));

		statisticRecords.add(new NameValuePair("PairStartCounter", ss.getPairStartCounter().toString())); 
		statisticRecords.add(new NameValuePair("PairFailedCounter", ss.getPairFailedCounter().toString())); 

		statisticRecords.add(new NameValuePair("SendingPreAlarmCounter", ss.getSendingPreAlarmCounter().toString())); 
		statisticRecords.add(new NameValuePair("SendingPreAlarmSendAlarmCounter", ss.getSendingPreAlarmSendAlarmCounter().toString())); 
		statisticRecords.add(new NameValuePair("SendingPreAlarmSendResetCounter", ss.getSendingPreAlarmSendResetCounter().toString())); 

		statisticRecords.add(new NameValuePair("SendingAlarmCounter", ss.getSendingAlarmCounter().toString())); 

        statisticRecords.add(new NameValuePair("SendingAlarmSendResetCounter", ss.getSendingAlarmSendResetCounter().toString())); 

        statisticRecords.add(new NameValuePair("SendingAlarmResetCounter", ss.getSendingAlarmResetCounter().toString())); 
        statisticRecords.add(new NameValuePair("SendingAlarmResetSendPreAlarmCounter", ss.getSendingAlarmResetSendPreAlarmCounter().toString()));

		statisticRecords.add(new NameValuePair("SendingAlarmResetSendPreAlarmSendAlarmCounter", ss.getSendingAlarmResetSendPreAlarmSendAlarmCounter().toString()));

		statisticRecords.add(new NameValuePair("AppVersionCode", Integer.toString(54308)));

		statisticRecords.add(new NameValuePair("DevicePlatform", device.getPlatform())); 
		statisticRecords.add(new NameValuePair("DeviceModel", device.getModel())); 
		statisticRecords.add(new NameValuePair("DeviceProductName", device.getProductName())); 
		statisticRecords.add(new NameValuePair("DeviceOSVersion", device.getOSVersion())); 
		statisticRecords.add(new NameValuePair("DeviceSDKVersion", device.getSDKVersion()));

		statisticRecords.add(new NameValuePair("TelephonyNetworkOperatorName", RuntimeController.getInstance().getNetworkOperatorName())); 
		statisticRecords.add(new NameValuePair("TelephonySimOperatorName", RuntimeController.getInstance().getSimOperatorName())); 
		statisticRecords.add(new NameValuePair("TelephonySimCountryISO", RuntimeController.getInstance().getSimCountryIso())); 

		return statisticRecords;

	}

    /**
     * Each call replaces the codec, factory, session and listener fields, so it must run before
     * any send or clear.
     */
    public void connect(String host) {
        String id = getDeviceId();
		SessionFactory sessionFactory = SessionFactory.forType(new TransportType(3));

        messageCodec = new SmsCodec();
        messageFactory = new PersonalAlarmingMessageDataFactory(messageCodec);

        // Example: host H and device id D give H?protocolVersion=P&uuid=D, where P is the
        // factory's protocol name. The query is always started with '?'.
        HostOnlyEndpoint endpoint = new HostOnlyEndpoint(host + "?protocolVersion=" + messageFactory.getProtocolName() + "&uuid=" + id);

		session = sessionFactory.createSession(endpoint, messageFactory);

        // The listeners are attached only after the session exists. Incoming messages go to
        // DeviceTaskListener, and session log output goes to PollLoopListener.
        sessionListener = new DeviceTaskListener(this);
		session.setListener(sessionListener);
		session.setLogger(new PollLoopListener(this));
	}

	/**
	 * The (String, String, String, String, Date) overload builds ConversationStartedData, and the
	 * message is sent immediately.
	 */
	public void sendAlarm(String conversationId, String fromNumber, String toNumber, Date startTime) {

		String deviceId = getDeviceId();

		Message msg = session.getProtocol().createMessage(deviceId, conversationId, fromNumber, toNumber, startTime);

		applyDeviceTask(msg);

	}

	/**
	 * The (…, Date, Date) overload builds a ServerConversationEndedRequest with both the start and
	 * end times.
	 */
	public void sendTimedAlarm(String conversationId, String fromNumber, String toNumber, Date startTime, Date endTime) {

		String deviceId = getDeviceId();

		Message msg = session.getProtocol().createMessage(deviceId, conversationId, fromNumber, toNumber, startTime, endTime);

		applyDeviceTask(msg);

	}

	/**
	 * DeviceTaskListener sets this to true when a write result id is 2. No code here sets it to
	 * false.
	 */
	public void setActive(boolean value) {
        this.active = value;
    }

    public boolean getActive() {
        return active;
    }

	/**
	 * Drops whatever the session still has queued.
	 */
	public void clearSession() {
		RuntimeController.getInstance().debug(TAG, "Clearing session");
		session.clearQueue();
	}

	/**
	 * isQueued(null) checks for the same null message that applyDeviceTask(null) writes. This
	 * keeps repeated triggers, such as one after each handled task or one from a register reply,
	 * from queuing a second request.
	 */
	public void retrieveDeviceTasks() {
		boolean queued = session.isQueued(null);
		if (!queued) {
			RuntimeController.getInstance().debug(TAG, "Retrieving device tasks");
			applyDeviceTask(null);
		}
		else
		{
			RuntimeController.getInstance().debug(TAG, "Skipping retrieve device tasks because there already is such a request active");			
		}
	}

	/**
	 * Sends the app version, the stored config hash, the Bluetooth PnSn number (as the serial
	 * number), the Bluetooth address and the statistics. A RegisterOkResponse whose task id is 1
	 * starts retrieveDeviceTasks.
	 */
	public void registerDevice() {
		AlarmSettings as = (AlarmSettings)Configuration.getComponent(Component.ALARM);
		PeripheralSettings ps = (PeripheralSettings)Configuration.getComponent(Component.PERIPHERAL);

		RuntimeController.getInstance().info(TAG, "registering device");

		String appVersion = RuntimeController.getInstance().getAppVersionName();

		Message msg = session.getProtocol().createMessage(getDeviceId(), appVersion, as.getConfigHash(), ps.getBluetoothPnsnNumber(), ps.getBluetoothAddress(), buildStatistics());

		applyDeviceTask(msg);
	}

	/**
	 * Works even when no session exists. Afterwards session is null, so connect has to run again
	 * before the next send.
	 */
	public void destroy() {
		RuntimeController.getInstance().debug(TAG, "destroy called");
		if (session != null)
		{
			session.destroy();
		}
    	session = null;
    }

}
