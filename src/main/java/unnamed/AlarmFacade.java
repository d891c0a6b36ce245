/*
 * Drives the personal-alarm lifecycle. Events from broadcasts, timers and calls enter handleEvent,
 * which passes each one to the handler mapped to the current FacadeState, lets the then-current
 * handler enter its state, and sends the resulting signal to listeners. initialize must run first:
 * it wires the portal and SMS handlers, starts periodic device synchronization and leaves
 * NO_CONFIGURATION. Synchronization reschedules itself through AlarmManager and SyncReceiver,
 * re-registers when settings are dirty, and sends the device status when it has changed. The
 * handlers, receivers and call listener share this object's package-visible fields, and onDestroy
 * undoes the registrations.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.Map;
import java.util.Timer;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

public final class AlarmFacade {

    /**
     * AlarmActionReceiver routes these broadcast actions. Each is prefixed with the app namespace,
     * and registerActionReceiver filters on exactly these three.
     */
    public static final String LOCAL_RESET_ACTION =
            RuntimeController.getInstance().getAppNamespace("alarmingfacade.alarm.local.reset");
    public static final String REMOTE_RESET_ACTION =
            RuntimeController.getInstance().getAppNamespace("alarmingfacade.alarm.remote.reset");
    public static final String NEW_ALARM_ACTION =
            RuntimeController.getInstance().getAppNamespace("alarmingfacade.alarm.new.alarm");
    /**
     * Private actions for the periodic sync broadcast and the alarm timeout broadcast. Each has
     * its own receiver, registered on first use.
     */
    private final String synchronizeAction =
            RuntimeController.getInstance().getAppNamespace("alarmingfacade.synchronizedevice");
    private final String timeoutAction =
            RuntimeController.getInstance().getAppNamespace("alarmingfacade.alarmtimeout");
    final Integer unsetValue = Integer.MIN_VALUE;
    /**
     * Holds one handler per FacadeState and is filled in the constructor. handleEvent looks up the
     * current state here, so every state it can reach needs an entry.
     */
    final Map<FacadeState, AbstractAlarmState> stateHandlers = new EnumMap(FacadeState.class);
    /**
     * Guarded by listenersLock. notifyListeners iterates over a copy, so callbacks run outside the
     * lock.
     */
    private final ArrayList<AlarmFacadeListener> stateListeners = new ArrayList<>();
    private final Object listenersLock = new Object();
    /**
     * Serializes handle and enterState in handleEvent so that two events never interleave within
     * one transition.
     */
    private final Object stateLock = new Object();
    Context context;
    boolean synchronizing = false;
    /**
     * Assigned here only in the constructor. handleEvent re-reads it after each handler call.
     */
    FacadeState state;
    PortalHandler portalChannel;
    AlarmEffectsPlayer alarmEffects;
    private PeripheralEngine deviceState;
    Timer timer;
    /**
     * The window reported to listeners through onPreAlarm, both in notifications and in
     * sendCurrentState.
     */
    Date preAlarmStart;
    Date preAlarmEnd;
    int alarmCount;
    private BroadcastReceiver timeoutReceiver;
    private BroadcastReceiver actionReceiver;
    private BroadcastReceiver syncReceiver;
    private Intent syncIntent;
    private String deviceUuid;
    private MessageFactory messageChannel;
    private MessageCodec messageStore;
    /**
     * Pending broadcast of timeoutAction, replaced each time scheduleTimeout runs.
     */
    PendingIntent timeoutIntent;
    /**
     * The last status actually sent and the time it was sent. updateStatus compares against these,
     * and a null lastStatus forces the next send.
     */
    private DeviceStatus lastStatus;
    private DateTime lastStatusTime;
    /**
     * Set on the main thread by PhoneListenerRegistrar and cleared by stopPhoneListener. A
     * non-null value means the call listener is registered.
     */
    PhoneCallMonitor phoneStateListener;
    /**
     * Id of the current alarm. Remote resets must match it, and CallEventListener attaches it to
     * call reports.
     */
    String alarmId;

    /**
     * Every field gets an explicit start value. Then each FacadeState constant is mapped to a
     * fresh handler bound to this facade; IDLE and IDLE_ALARM_NOT_DELIVERED each get their own
     * PreAlarmState instance. No receivers or listeners are registered here; that waits for
     * initialize.
     */
    public AlarmFacade(Context context, String deviceUuid, AlarmEffectsPlayer effectsPlayer) {
        this.state = FacadeState.NO_CONFIGURATION;
        this.portalChannel = null;
        this.alarmEffects = null;
        this.deviceState = null;
        this.timer = null;
        this.preAlarmStart = null;
        this.preAlarmEnd = null;
        this.alarmCount = 0;
        this.deviceUuid = "";
        this.messageChannel = null;
        this.messageStore = null;
        this.lastStatus = null;
        this.lastStatusTime = null;
        this.context = context;
        this.alarmEffects = effectsPlayer;

        for (FacadeState state : FacadeState.values()) {
            switch (state) {
                case NO_CONFIGURATION:
                    this.stateHandlers.put(state, new ConfigurationState(this));
                    break;
                case IDLE:
                    this.stateHandlers.put(state, new PreAlarmState(this));
                    break;
                case ALARM:
                    this.stateHandlers.put(state, new ResetIdleState(this));
                    break;
                case PRE_ALARM:
                    this.stateHandlers.put(state, new AlarmDeliveringState(this));
                    break;
                case DELIVERING_ALARM:
                    this.stateHandlers.put(state, new AlarmDeliveryState(this));
                    break;
                case IDLE_ALARM_NOT_DELIVERED:
                    this.stateHandlers.put(state, new PreAlarmState(this));
                    break;
            }
        }
        this.deviceUuid = deviceUuid;
    }

    /**
     * Copies the listener list under the lock, so a listener added during dispatch neither blocks
     * nor disturbs the loop. It then maps the signal to one callback: the three SIGNAL_NO_ALARM
     * variants become onNoAlarm with the matching AlarmNotice, and SIGNAL_PRE_ALARM carries the
     * pre-alarm window. A signal not listed here reaches no listener.
     */
    private void notifyListeners(AlarmSignal signal) {
        ArrayList<AlarmFacadeListener> listeners;
        synchronized (this.listenersLock) {
            listeners = new ArrayList<>(this.stateListeners);
        }
        switch (signal) {
            case SIGNAL_NO_ALARM_NORMAL:
                RuntimeController.getInstance().debug("AlarmFacade", String.format("signalNoAlarmState called. # listeners: %d", listeners.size()));
                for (AlarmFacadeListener listener : listeners) {
                    listener.onNoAlarm(AlarmNotice.NORMAL);
                }
                break;
            case SIGNAL_PRE_ALARM:
                RuntimeController.getInstance().debug("AlarmFacade", String.format("signalPreAlarmState called. # listeners: %d", listeners.size()));
                for (AlarmFacadeListener listener : listeners) {
                    listener.onPreAlarm(this.preAlarmStart, this.preAlarmEnd);
                }
                break;
            case SIGNAL_NO_ALARM_NOT_AUTHORIZED:
                RuntimeController.getInstance().debug("AlarmFacade", String.format("signalNoAlarmState called. # listeners: %d", listeners.size()));
                for (AlarmFacadeListener listener : listeners) {
                    listener.onNoAlarm(AlarmNotice.NOT_AUTHORIZED);
                }
                break;
            case SIGNAL_NO_ALARM_ALARM_NOT_DELIVERED:
                RuntimeController.getInstance().debug("AlarmFacade", String.format("signalNoAlarmState called. # listeners: %d", listeners.size()));
                for (AlarmFacadeListener listener : listeners) {
                    listener.onNoAlarm(AlarmNotice.ALARM_NOT_DELIVERED);
                }
                break;
            case SIGNAL_ALARM:
                RuntimeController.getInstance().debug("AlarmFacade", String.format("signalAlarmState called. # listeners: %d", listeners.size()));
                for (AlarmFacadeListener listener : listeners) {
                    listener.onAlarm();
                }
                break;
        }
    }

    /**
     * Decides whether to push a fresh DeviceStatus. The first call always sends. Later calls send
     * when forced, when at least 60 minutes have passed since the last send, or when a watched
     * value has changed. Returns whether it sent.
     */
    private boolean updateStatus(boolean forceSend) {
        boolean shouldSend = true;
        DeviceStatus newStatus = collectStatus();
        if (this.lastStatus != null) {
            shouldSend = forceSend;
            DateTime now = new DateTime();
            // The minutes count from the last send, not the last check, because lastStatusTime
            // changes only when a status goes out.
            boolean hourSinceLastSend = new Period(this.lastStatusTime, now, PeriodType.minutes()).getMinutes() >= 60;
            if (hourSinceLastSend) {
                shouldSend = true;
            }

            // Battery levels are compared in steps of ten percent
            byte newBatteryBucket = (byte) (newStatus.batteryLevel / 10);
            byte oldBatteryBucket = (byte) (this.lastStatus.batteryLevel / 10);
            // Example: a drop from 59 to 50 stays in bucket 5 and sends nothing, while 50 to 49
            // moves from bucket 5 to 4 and sends.
            if (newBatteryBucket != oldBatteryBucket) {
                shouldSend = true;
            }
            if (newStatus.locationStatus != this.lastStatus.locationStatus) {
                shouldSend = true;
            }
            if (newStatus.hasCq1 != this.lastStatus.hasCq1) {
                shouldSend = true;
            }
            // Peripheral fields are compared only while the new status reports a peripheral. If
            // the peripheral has just gone, the hasCq1 check above has already forced a send.
            if (newStatus.hasCq1) {
                if (newStatus.bluetoothOff != this.lastStatus.bluetoothOff) {
                    shouldSend = true;
                }
                if (newStatus.cq1Connected != this.lastStatus.cq1Connected) {
                    shouldSend = true;
                }
                byte cq1newBatteryBucket = (byte) (newStatus.cq1BatteryLevel / 10);
                byte cq1oldBatteryBucket = (byte) (this.lastStatus.cq1BatteryLevel / 10);
                if (cq1newBatteryBucket != cq1oldBatteryBucket) {
                    shouldSend = true;
                }
            }
        }

        if (shouldSend) {
            PersonalAlarmingController.getInstance().sendDeviceStatus(newStatus);
            // The baseline is stored only after sending, so a skipped check never moves it and a
            // slow drift still adds up to a bucket change.
            this.lastStatus = newStatus;
            this.lastStatusTime = new DateTime();
        }
        return shouldSend;
    }

    /**
     * The next sync is scheduled first, so the periodic chain stays alive even if the registration
     * or status work throws. A registration forces the status send, so a status follows every
     * re-register.
     */
    final void synchronizeDevice() {
        RuntimeController.getInstance().info("AlarmFacade", "synchronize Device");

        RuntimeController.getInstance().info("AlarmFacade", "configure next device synchronization");
        scheduleDeviceSync();

        RuntimeController.getInstance().info("AlarmFacade", "synchronize Register");
        boolean register = registerIfNeeded();

        RuntimeController.getInstance().info("AlarmFacade", "synchronize Status");
        updateStatus(register);
    }

    /**
     * Four conditions each force registration: an empty config hash, the controller reporting
     * active (which is then cleared), and a dirty peripheral or alarm configuration (whose flag is
     * cleared before registering). All checks run, so every dirty flag is reset in one pass. If
     * none applies, only pending device tasks are fetched.
     */
    private boolean registerIfNeeded() {
        boolean needsRegistration = false;
        AlarmSettings alarmSettings = (AlarmSettings) Configuration.getComponent(Component.ALARM);

        if (alarmSettings.getConfigHash().equals("")) {
            RuntimeController.getInstance().debug("AlarmFacade", "empty config hash found, re-registering");
            needsRegistration = true;
        }

        PersonalAlarmingController controller = PersonalAlarmingController.getInstance();
        if (controller.getActive()) {
            RuntimeController.getInstance().debug("AlarmFacade", "write error found. re-registering");
            controller.setActive(false);
            needsRegistration = true;
        }

        PeripheralSettings config = (PeripheralSettings) Configuration.getComponent(Component.PERIPHERAL);
        if (config.isDirty()) {
            RuntimeController.getInstance().debug("AlarmFacade", "Peripheral configuration was dirty. re-registering");
            config.setDirty(context, false);
            needsRegistration = true;
        }

        if (alarmSettings.isDirty()) {
            RuntimeController.getInstance().debug("AlarmFacade", "Alarm configuration was dirty. re-registering");
            alarmSettings.setDirty(context, false);
            needsRegistration = true;
        }

        if (needsRegistration) {
            // The session is cleared before registering again.
            controller.clearSession();
            controller.registerDevice();
        } else {
            controller.retrieveDeviceTasks();
        }

        return needsRegistration;
    }

    /**
     * Peripheral fields keep their defaults unless Bluetooth is available and a peripheral address
     * is stored. Connected covers both CONNECTED and IDLE, and NO_BLUETOOTH marks Bluetooth as
     * off.
     */
    private DeviceStatus collectStatus() {
        DeviceStatus result = new DeviceStatus();
        Context currentContext = RuntimeController.getInstance().getContext();
        result.batteryLevel = getBatteryLevel();
        if (DeviceUtils.isBluetoothAvailable()) {
            PeripheralEngine deviceHandler = PeripheralEngine.getInstance(currentContext);
            String cq1Address = deviceHandler.getDevice().getBluetoothAddress();
            result.hasCq1 = cq1Address != null && !cq1Address.isEmpty();
            if (result.hasCq1) {
                DeviceState deviceData = deviceHandler.getData();
                PeripheralState state = deviceHandler.getState();
                result.cq1Connected = (state == PeripheralState.CONNECTED) || (state == PeripheralState.IDLE);
                result.bluetoothOff = (state == PeripheralState.NO_BLUETOOTH);
                result.cq1BatteryLevel = deviceData.batteryValue;
            }
        }
        LocationSettings ls = (LocationSettings) LocationSettings.getComponent(Component.LOCATION);
        result.locationStatus = ls.getLocationStatus();
        return result;
    }

    private void unregisterActionReceiver() {
        if (this.actionReceiver != null) {
            this.context.unregisterReceiver(this.actionReceiver);
            this.actionReceiver = null;
        }
    }

    /**
     * Registers at most once. The null check keeps repeated initialize calls from adding duplicate
     * receivers.
     */
    private void registerActionReceiver() {
        if (this.actionReceiver == null) {
            this.actionReceiver = new AlarmActionReceiver(this);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(LOCAL_RESET_ACTION);
            intentFilter.addAction(REMOTE_RESET_ACTION);
            intentFilter.addAction(NEW_ALARM_ACTION);

            registerAppReceiver(this.actionReceiver, intentFilter);
        }
    }

    /**
     * From Android 13 the receiver is registered as not exported, so only broadcasts from this app
     * reach it. Older releases lack that flag and use the two-argument form.
     */
    private Intent registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return this.context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        return this.context.registerReceiver(receiver, filter);
    }


    /**
     * An event mask of 0 stops all callbacks for the listener before the field is cleared.
     */
    private void stopPhoneListener() {
        if (phoneStateListener != null) {
            TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneStateListener, 0);
            phoneStateListener = null;
        }
    }

    /**
     * Registration is posted to the main looper, so the call listener is created there and its
     * callbacks arrive on the main thread. The registrar skips the work if a listener already
     * exists.
     */
    private void startPhoneListener() {
        PhoneListenerRegistrar registrar = new PhoneListenerRegistrar(this);
        new Handler(Looper.getMainLooper()).post(registrar);
    }

    /**
     * Cancels any pending sync and sets one new wake-up alarm on elapsed time, so only one sync is
     * ever pending. The interval comes from settings in seconds, with a separate value while in
     * ALARM; for example, 300 seconds gives 300000 ms. synchronized guards the lazy creation of
     * the intent and the receiver.
     */
    final synchronized void scheduleDeviceSync() {
        RuntimeController.getInstance().debug("AlarmFacade", "Configure Next Device Synchronization");

        if (this.syncIntent == null) {
            this.syncIntent = new Intent(this.synchronizeAction);
        }

        if (this.syncReceiver == null) {
            this.syncReceiver = new SyncReceiver(this);
            registerAppReceiver(this.syncReceiver, new IntentFilter(synchronizeAction));
        }

        AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_CANCEL_CURRENT with request code 0 replaces the earlier pending intent for the same
        // action, and cancel removes its alarm.
        PendingIntent pendingAlarmIntent = PendingIntent.getBroadcast(context, 0, this.syncIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(pendingAlarmIntent);

        long currentTime = SystemClock.elapsedRealtime();
        AlarmSettings alarmSettings = (AlarmSettings) Configuration.getComponent(Component.ALARM);
        int syncMillis = 1000;
        if (this.state == FacadeState.ALARM) {
            syncMillis *= alarmSettings.getSynchronizeDeviceIntervalInSecondsDuringAlarm();
        } else {
            syncMillis *= alarmSettings.getSynchronizeDeviceIntervalInSeconds();
        }

        RuntimeController.getInstance().debug("AlarmFacade", String.format("Device synchronization interval scheduled for(%dms)", syncMillis));
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, currentTime + syncMillis, pendingAlarmIntent);
    }

    /**
     * Arms an exact wall-clock wake-up for the alarm time-to-live; when it fires,
     * AlarmTimeoutReceiver sends RESET. Each call replaces the previous pending intent. Before
     * KitKat the plain set call is used, which those releases already deliver exactly.
     */
    final void scheduleTimeout() {
        if (this.timeoutReceiver == null) {
            this.timeoutReceiver = new AlarmTimeoutReceiver(this);
            registerAppReceiver(this.timeoutReceiver, new IntentFilter(this.timeoutAction));
        }

        int alarmTimeoutMilliseconds = 1000 * ((AlarmSettings) Configuration.getComponent(Component.ALARM)).getAlarmTimeToLiveInSeconds();
        AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);

        this.timeoutIntent = PendingIntent.getBroadcast(this.context.getApplicationContext(), 0, new Intent(timeoutAction), PendingIntent.FLAG_CANCEL_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                    + alarmTimeoutMilliseconds, this.timeoutIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                    + alarmTimeoutMilliseconds, this.timeoutIntent);
        }
    }


    /**
     * Undoes initialize and the scheduling methods: receivers, call listener, pending sync alarm,
     * controller, timer and registered handlers. Each receiver and the timer are released only if
     * they are present.
     */
    public void onDestroy() {
        RuntimeController.getInstance().debug("AlarmFacade", "onDestroy called");

        unregisterActionReceiver();

        stopPhoneListener();

        AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);

        // No sync was scheduled while the intent is still null.
        if (this.syncIntent != null) {
            // A newly built pending intent for the same action matches the scheduled one, which is
            // all that cancel needs.
            alarmManager.cancel(PendingIntent.getBroadcast(this.context, 0, this.syncIntent, PendingIntent.FLAG_CANCEL_CURRENT));
        }
        if (this.syncReceiver != null) {
            this.context.unregisterReceiver(this.syncReceiver);
            this.syncReceiver = null;
        }

        if (this.timeoutReceiver != null) {
            this.context.unregisterReceiver(this.timeoutReceiver);
            this.timeoutReceiver = null;
        }

        PersonalAlarmingController.getInstance().destroy();
        if (this.timer != null) {
            this.timer.cancel();
            this.timer.purge();
            this.timer = null;
        }
        HandlerRegistry.releaseAll();
    }

    /**
     * Null is rejected. A listener already present (by equals) is not added again and gets no
     * extra state callback. A new listener immediately receives the current state while the lock
     * is held.
     */
    public void addStateListener(AlarmFacadeListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("stateListener is null");
        }
        synchronized (this.listenersLock) {
            if (this.stateListeners.indexOf(listener) < 0) {
                this.stateListeners.add(listener);
                sendCurrentState(listener);
            }
        }
    }

    /**
     * The signal is sent after stateLock is released, so slow listener callbacks never hold up
     * other events.
     */
    public void handleEvent(AlarmEvent event) {
        AlarmSignal signal;
        synchronized (this.stateLock) {
            signal = this.stateHandlers.get(this.state).handle(event);
            // The event may have changed the state; enter the handler of the current one
            this.stateHandlers.get(this.state).enterState();
        }
        notifyListeners(signal);
    }

    public void setDeviceState(PeripheralEngine deviceState) {
        this.deviceState = deviceState;
    }

    public void onAlarmConfigChanged(AlarmSettings alarmSettings) {
    }

    /**
     * Only a reset for the current alarm id is acted on. When no alarm id is set, a non-null id
     * never matches and is ignored.
     */
    public void onRemoteReset(String remoteAlarmId) {
        RuntimeController.getInstance().debug("AlarmFacade", String.format("remoteReset called in state: %s for alarm: %s", this.state, remoteAlarmId));
        if (remoteAlarmId.equals(this.alarmId)) {
            handleEvent(AlarmEvent.REMOTE_RESET);
        } else {
            RuntimeController.getInstance().debug("AlarmFacade", String.format("Ignoring remote reset because Alarm Id(%s) does not match current Alarm Id(%s)", remoteAlarmId, this.alarmId));
        }
    }

    /**
     * Refreshes the portal handler from the registry before the PRE_ALARM event, so the state
     * handlers see the one currently registered.
     */
    public void onAlarm() {
        RuntimeController.getInstance().debug("AlarmFacade", String.format("alarm called in state: %s", this.state));
        this.portalChannel = HandlerRegistry.getHandler(HandlerType.Portal);
        handleEvent(AlarmEvent.PRE_ALARM);
    }

    /**
     * Replays the current state as the one matching callback; addStateListener uses this. IDLE and
     * IDLE_ALARM_NOT_DELIVERED both use onNoAlarm, with different notices.
     */
    public void sendCurrentState(AlarmFacadeListener listener) {
        if (listener == null) {
            RuntimeController.getInstance().debug("AlarmFacade", "requestState called with no stateListener");
            return;
        }

        RuntimeController.getInstance().debug("AlarmFacade", String.format("requestState called in state: %s", this.state));

        switch (this.state) {
            case NO_CONFIGURATION:
                listener.onConfigurationMissing();
                break;
            case IDLE:
                listener.onNoAlarm(AlarmNotice.NORMAL);
                break;
            case ALARM:
                listener.onAlarm();
                break;
            case PRE_ALARM:
                listener.onPreAlarm(this.preAlarmStart, this.preAlarmEnd);
                break;
            case DELIVERING_ALARM:
                listener.onAlarmDelivering();
                break;
            case IDLE_ALARM_NOT_DELIVERED:
                listener.onNoAlarm(AlarmNotice.ALARM_NOT_DELIVERED);
                break;
        }
    }

    /**
     * Receivers and the call listener are set up on every call, and both guard against duplicates.
     * Configuration continues only from NO_CONFIGURATION with a non-empty url; otherwise the
     * method logs and returns.
     */
    public void initialize(String url) {
        registerActionReceiver();
        startPhoneListener();
        if ((this.state != FacadeState.NO_CONFIGURATION) || (url.isEmpty())) {
            RuntimeController.getInstance().debug("AlarmFacade", "initialize in: " + this.state);
            return;
        }

        // Cleared so that the synchronizeDevice call below always sends a status.
        this.lastStatus = null;

        SessionFactory sessionFactory = SessionFactory.forType(new TransportType(3));

        // The codec is created first because both the message factory and the portal engine use
        // it.
        this.messageStore = new SmsCodec();
        this.messageChannel = new PersonalAlarmingMessageDataFactory(this.messageStore);

        // Example: url base, protocol P and uuid U give base?protocolVersion=P&uuid=U.
        String session = url + "?protocolVersion=" + this.messageChannel.getProtocolName() + "&uuid=" + this.deviceUuid;
        Connection entry = sessionFactory.createSession(new HostOnlyEndpoint(session), this.messageChannel);

        PersonalAlarmingController.getInstance().connect(url);

        // Synchronization starts before the portal and SMS handlers are registered.
        synchronizeDevice();

        HandlerRegistry.registerHandler(HandlerType.Portal, new PlatformAlarmingStateEngine(this.messageStore,
                this.deviceUuid, entry, new PlatformAlarmListener(this)));

        HandlerRegistry.registerHandler(HandlerType.SMS, new SmsAlarmEngine(this.context, new CounterAlarmListener(this)));

        // Read back from the registry after registration, so the field holds the portal handler
        // just registered.
        this.portalChannel = HandlerRegistry.getHandler(HandlerType.Portal);
        this.timer = new Timer();
        // This is the last step, so the NO_CONFIGURATION handler receives GOT_CONFIGURATION only
        // after everything above exists.
        handleEvent(AlarmEvent.GOT_CONFIGURATION);
    }

    public void onReset() {
        RuntimeController.getInstance().debug("AlarmFacade", String.format("reset called in state: %s", this.state));
        handleEvent(AlarmEvent.RESET);
    }

    /**
     * Reads the sticky battery broadcast without a receiver and scales it to percent: level 45 of
     * scale 50 gives 90. When either extra is missing it reports 100.
     */
    public byte getBatteryLevel() {
        Intent batteryStatus = RuntimeController.getInstance().getContext()
                .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        if ((level != -1) && (scale != -1)) {
            return (byte) (int) (level / (float) scale * 100.0F);
        }

        return 100;
    }
}
