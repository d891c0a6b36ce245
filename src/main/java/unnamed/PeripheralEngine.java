package unnamed;

import et.cqnl.cqmobile.R;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This will retrieve the current information from the CQ-1 and use this as its own register.
 */
@SuppressLint({"InlinedApi"})
public class PeripheralEngine implements PeripheralEventListener {
    // Shared by getInstance; the constructor is also public, so a caller can still create more
    // engines.
    private static PeripheralEngine instance = null;
    private final String logTag = "Peripheral";
    private final int priority = 5;
    // The listener and device are static, so every engine sees the most recent value set through
    // any instance.
    private static AlarmFacade listener = null;
    private static PeripheralSettings device = null;
    private BluetoothAdapter bluetoothAdapter;
    private DeviceState data = new DeviceState();
    private BluetoothManager bluetoothManager;
    private Context context;
    private StateMachine stateMachine;
    private DeviceStateCallback dataListener = null;
    private boolean connectedNotified = false;
    private final Uri connectedUri = ResourceUri.getResourceUri(R.raw.st_main_connect);
    private final Uri disconnectedUri = ResourceUri.getResourceUri(R.raw.st_main_disconnect);
    private Cq1Manager cq1Manager = null;
    private Peripheral peripheral = null;
    // Registered in the constructor and holds this engine; it fires state machine events on every
    // Bluetooth adapter state change.
    private BroadcastReceiver bluetoothReceiver = new BluetoothStateReceiver(this);
    // Set by resetBluetooth and cleared by BluetoothStateReceiver once the adapter reports
    // STATE_OFF and has been re-enabled.
    boolean resetting = false;

    /**
     * Creates a new peripheral engine (if not already created) and initializes it
     *
     * @param context The context to start bluetooth and other resources
     * @return The peripheral engine, using old or a new instance depending on instance value
     */
    public static PeripheralEngine getInstance(Context context) {
        // The first caller's context is kept; later calls ignore their context argument.
        if (instance == null) {
            instance = new PeripheralEngine(context);
        }
        return instance;
    }

    /**
     * Create a new peripheral engine and initialize
     *
     * @param context The context to access resources from
     */
    public PeripheralEngine(Context context) {
        // The receiver is registered before the state machine is built, so the machine starts in
        // INIT only after the receiver is listening.
        this.context = context;
        bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        registerPeripheralUris();
        registerBluetoothReceiver();
        setupStateMachine();
    }

    /**
     * Sets up the state machine
     */
    private void setupStateMachine() {
        RuntimeController.getInstance().debug("PeripheralEngine", "Setting up state machine");
        StateMachineBuilder builder = new StateMachineBuilder();

        List<State> states = new ArrayList<>();
        states.add(new BluetoothBrokenState());
        states.add(new ConnectedState());
        states.add(new ConnectingState());
        states.add(new DisconnectingState());
        states.add(new GlobalState());
        states.add(new IdleState());
        states.add(new InitState());
        states.add(new NoBluetoothState());
        states.add(new PairingState());
        states.add(new PairingFailedState());
        states.add(new PairingSuccessState());
        states.add(new PairingRunningState());
        states.add(new ScanningState());
        states.add(new SleepState());
        states.add(new UnpairingState());

        for (State state : states) {
            state.start(this, builder);
        }

        // Every state must have added its transitions to the builder before this point; the
        // machine starts in INIT.
        this.stateMachine = new StateMachine(PeripheralState.INIT, builder);
        RuntimeController.getInstance().debug("PeripheralEngine", "State machine setup");
    }

    /**
     * Check if the logic is initialized with both the device and alarm instances.
     */
    private void checkInitialized() {
        // INITIALIZED is fired only from INIT and only once both the listener and the device
        // settings are set, in either order.
        if (listener != null && device != null && stateMachine.isInState(PeripheralState.INIT)) {
            trigger(PeripheralEvent.INITIALIZED);
        }
    }

    /**
     * Register the connection sounds with the sound manager.
     */
    private void registerPeripheralUris() {
        // Both sound resources are handed over at construction so later connect and disconnect
        // notices can play them.
        SoundManager.playSounds(new Uri[]{
                this.disconnectedUri, this.connectedUri},
                priority, logTag);
    }

    /**
     * Setup the bluetooth state receiver, which will alert the peripheral engine about
     * bluetooth state changes.
     */
    private void registerBluetoothReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        // ACTION_FOUND is registered as well, but the receiver acts only on ACTION_STATE_CHANGED.
        context.registerReceiver(bluetoothReceiver, intentFilter);
    }

    /**
     * The CQ-1 has connected
     */
    @Override
    public void onConnected() {
        RuntimeController.getInstance().debug("PeripheralEngine", "CQ-1 peripheral connected");
    }

    /**
     * A byte has been received from the CQ-1. Interpret this byte as an alarm or reset result.
     *
     * @param console The byte received
     */
    @Override
    public void setBatteryLevel(byte console) {
        // Only the latest byte is kept, and it is pushed to the data listener straight away.
        data.batteryValue = console;
        notifyDataChanged();
    }

    /**
     * The value of the peripheral has changed
     *
     * @param value The value to pass on to the peripheral
     */
    public void setPeripheralValue(int value) {
        if (peripheral != null) {
            peripheral.displayLedEffect(value);
        }
    }

    /**
     * Sets the listener for alarm and reset notifications
     *
     * @param listener The listener to use
     */
    public void setListener(AlarmFacade listener) {
        // Setting the listener may complete initialization if the device settings were already
        // set.
        PeripheralEngine.listener = listener;
        checkInitialized();
    }

    /**
     * The CQ-1 registered an event that needs to be handled
     *
     * @param typeId The type of the event
     */
    @Override
    public void onButtonPressed(AlarmType typeId) {
        // The app is restarted and woken before the listener is called, so the press is handled
        // even when no activity is attached.
        RuntimeController.getInstance().restartAppAndWake(
                context, RuntimeController.getInstance().isActivityAttached(), false);
        // When no listener is set the press is dropped; alarm types other than ALARM and RESET are
        // also ignored.
        if (listener != null) {
            switch (typeId) {
                case ALARM:
                    listener.onAlarm();
                    break;
                case RESET:
                    listener.onReset();
                    break;
            }
        }
    }

    /**
     * A new data item is notified from the connected CQ-1.
     *
     * @param record The record that was read from the CQ-1
     */
    @Override
    public void onDeviceInfo(AlarmRecord record) {
        // The record's priority is stored under the CQ1ResetCounter statistic.
        StatisticsHelper.setStatistic(context, "CQ1ResetCounter", record.getPriority());

        data.manufacturer = record.getPhoneNumber();
        // The message is trimmed before it is both stored and saved as the PNSN number in the
        // settings below.
        data.pnsnNumber = record.getMessage().trim();
        data.firmware = record.getTitle();
        data.modelNumber = record.getAlarmText();
        data.softwareRev = record.getName();
        device.setBluetoothPnsnNumber(context, data.pnsnNumber);

        notifyDataChanged();
    }

    /**
     * Sets the peripheral, if applicable
     *
     * @param peripheral The peripheral to use to communicate with the CQ-1, valid for the scanning operation
     */
    public void setPeripheral(Peripheral peripheral) {
        this.peripheral = peripheral;
    }

    /**
     * Sets the CQ-1 manager to use.
     *
     * @param cq1Manager The CQ-1 manager to use to communicate with the CQ-1, used during
     *                   pair requests
     */
    public void setCq1Manager(Cq1Manager cq1Manager) {
        this.cq1Manager = cq1Manager;
    }

    /**
     * Sets the listener.
     *
     * @param listener The listener to notify of new data changes
     */
    public void setDataListener(DeviceStateCallback listener) {
        this.dataListener = listener;
    }

    /**
     * Trigger the state machine to start the logic in the peripheral engine. The event is
     * always passed on to the state machine.
     *
     * @param event The event to trigger
     */
    public void trigger(PeripheralEvent event) {
        // With ignoreVoidMsg false, the event goes to fire() even when the current state has no
        // transition for it.
        this.triggerEvent(event, false);
    }

    /**
     * Trigger the state machine to start the logic in the peripheral engine.
     * Allow suppressing the transition when not possible to transition for the current state.
     *
     * @param event         The event to trigger as the state machine stimulus
     * @param ignoreVoidMsg Whether to ignore trigger events when the event is not possible in
     *                      the current state.
     */
    public synchronized void triggerEvent(PeripheralEvent event, boolean ignoreVoidMsg) {
        RuntimeController.getInstance().debug("PeripheralEngine",
                String.format("Trigger: %s in state %s", event, this.stateMachine.getCurrentState()));
        // With ignoreVoidMsg true, an event the current state cannot handle is skipped. The method
        // is synchronized so the main thread and timer threads fire one at a time. Java monitors
        // are reentrant, so an onEnter that triggers again on the same thread does not block.
        boolean execute = !ignoreVoidMsg || this.stateMachine.canFire(event);
        if (execute) {
            this.stateMachine.fire(event);
        }
    }

    /**
     * A bluetooth device has been found. Marks the data as found and stores the bluetooth
     * address from the settings.
     *
     * @param settings The settings from which the bluetooth address is stored as the result
     */
    public void onDeviceFound(PeripheralSettings settings) {
        data.found = true;
        if (settings.getBluetoothAddress() != data.bluetoothAddress) {
            data.bluetoothAddress = settings.getBluetoothAddress();
        }
    }

    /**
     * The device has disconnected from the peripheral bluetooth channel.
     *
     * @param reason The reason the connection was closed.
     */
    @Override
    public void onDisconnected(String reason) {
        RuntimeController.getInstance().debug("PeripheralEngine",
                String.format("CQ-1 peripheral disconnected. Reason: %s.", reason));
        // When the CQ-1 disconnects, always register this as an event we need to process
        this.triggerEvent(PeripheralEvent.DISCONNECTED, true);
    }

    /**
     * The connect has failed.
     */
    @Override
    public void onConnectionFailed() {
        RuntimeController.getInstance().debug("PeripheralEngine", "CQ-1 peripheral connect failed");
        // Nothing to do, since there is no connection yet.
    }

    /**
     * Stores the device for specific CQ-1 related settings, i.e. which profile to use
     * for individual alarms.
     *
     * @param device The device containing the CQ-1 settings
     */
    public void setDevice(PeripheralSettings device) {
        PeripheralEngine.device = device;
        checkInitialized();
    }

    /**
     * The data has been changed. Update all the listeners.
     */
    public void notifyDataChanged() {
        if (dataListener != null) {
            dataListener.onResult(data);
        }
    }

    /**
     * Disconnects the CQ-1. This will actively break a connection if existing, and gracefully
     * stick to the rest if no connection was established.
     */
    public void disconnectPeripheral() {
        if (peripheral != null) {
            RuntimeController.getInstance().debug("PeripheralEngine", "A cq1 peripheral was found. Disconnecting/ closing it.");
            // Always disconnect a found peripheral, even if we are in a failure mode
            peripheral.disconnect();
            // Clearing the reference stops the keep-alive task and later disconnects from touching
            // the closed peripheral.
            peripheral = null;
        } else {
            RuntimeController.getInstance().debug("PeripheralEngine", "No connected CQ-1 found, triggering disconnect.");
        }
        // Inform the state machine, since peripheral is set to null (if available)
        this.triggerEvent(PeripheralEvent.DISCONNECTED, true);
    }

    /**
     * Checks for incorrectly connected peripherals by looking at all connected peripherals to
     * the phone. If the phone is not connected to the CQ-1 by this app, someone else must have
     * connected to it, i.e. another application on this device (such as Bluetooth Terminal).
     */
    public void checkUnexpectedDevices() {
        RuntimeController.getInstance().debug("PeripheralEngine", "Checking for any unexpected CQ-1 connected devices.");
        // This runs after IdleState has closed this app's own peripheral, so any GATT device still
        // named CQ-1 was connected by something else.
        List<BluetoothDevice> devices = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
        for (int i = 0; i < devices.size(); i++) {
            BluetoothDevice bluetoothDevice = devices.get(i);
            // The name of a connected device may be unknown
            if ("CQ-1".equals(bluetoothDevice.getName())) {
                RuntimeController.getInstance().reportError("PeripheralEngine",
                        String.format("Unexpected connected device CQ-1 found (%s)",
                                bluetoothDevice.getAddress()));

                // This causes a paradoxical situation where we detect the device, but also that bluetooth
                // is potentially broken as we cant receive data from it. Assume bluetooth is broken
                // when we find a connected device which is not controlled by this app.
                trigger(PeripheralEvent.BLUETOOTH_BROKEN);
                // A single BLUETOOTH_BROKEN is enough; further matches would only fire the same
                // event again.
                break;
            }
        }
    }


    /**
     * Notifies the user for every connection established.
     */
    public void updateConnectionUris() {
        // Notify the user of every connect, if allowed
        boolean notify = this.device.isNotifyPeripheralConnectionStateChange();
        // The connectedNotified flag limits sounds to one per edge: a connect sound on entering
        // CONNECTED, and a disconnect sound only after a connect sound was played.
        if (notify) {
            if (this.stateMachine.getCurrentState() == PeripheralState.CONNECTED
                    && !this.connectedNotified) {
                // Always notify on trigger flags
                this.connectedNotified = true;
                SoundManager.playSound(connectedUri, priority, logTag, null, null);
            } else if (this.stateMachine.getCurrentState() != PeripheralState.CONNECTED
                    && this.connectedNotified) {
                // Only notify when we have confirmed the connection
                this.connectedNotified = false;
                SoundManager.playSound(disconnectedUri, priority, logTag, null, null);
            }
        }
    }

    /**
     * Sent by the UI to notify the logic that the CQ-1 must be disconnected when possible. This will
     * only terminate an established connection to the CQ-1.
     */
    public void disconnect() {
        this.triggerEvent(PeripheralEvent.DISCONNECT, true);
    }

    /**
     * Update notifies the data listeners.
     */
    public void refreshData() {
        this.notifyDataChanged();
    }

    /**
     * Sent by the user when it cancels pairing in a running pairing process.
     */
    public void cancelPairing() {
        // Cancel does nothing unless pairing is running and a manager is still held. The manager
        // is stopped before CANCEL moves the machine to PAIRING_FAILED.
        if (this.stateMachine.isInState(PeripheralState.PAIRING_RUNNING) && cq1Manager != null) {
            cq1Manager.stop();
            cq1Manager = null;
        } else {
            return;
        }
        this.triggerEvent(PeripheralEvent.CANCEL, true);
    }

    /**
     * Starts the pairing procedure. The pairing times out after 75 seconds.
     */
    public void startPairing() {
        // Pairing cannot start while Bluetooth is off.
        if (this.stateMachine.getCurrentState() == PeripheralState.NO_BLUETOOTH) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // This deadline matches the 75-second timeout in PairingRunningState; a call at 10:00:00
        // gives 10:01:15.
        calendar.add(Calendar.SECOND, 75);
        this.data.pairingTimeout = calendar.getTime();
        this.data.bluetoothAddress = device.getBluetoothAddress();
        // Closing any connection first fires DISCONNECTED. That returns a connected engine toward
        // IDLE, the only state that accepts START_PAIR.
        disconnectPeripheral();
        // trigger does not skip events, so START_PAIR is fired even if the current state has no
        // transition for it.
        this.trigger(PeripheralEvent.START_PAIR);
    }

    /**
     * Unpairs the device.
     */
    public void unpair(){
        trigger(PeripheralEvent.UNPAIR);
    }

    // Enable and disable bluetooth
    public void resetBluetooth() {
        // Only an enabled adapter is reset. BluetoothStateReceiver turns it back on when STATE_OFF
        // arrives, because the resetting flag is set.
        if (this.bluetoothAdapter.isEnabled()) {
            this.resetting = true;
            disableBluetooth();
        } else {
            RuntimeController.getInstance().debug("PeripheralEngine",
                    "Didn't reset bluetooth because it wasn't enabled");
        }
    }

    public void enableBluetooth() {
        if (!this.bluetoothAdapter.isEnabled()) {
            // enable() and disable() only start the change; the outcome arrives later through
            // ACTION_STATE_CHANGED.
            this.bluetoothAdapter.enable();
            RuntimeController.getInstance().debug("PeripheralEngine", "Enabled bluetooth");
        } else {
            RuntimeController.getInstance().debug("PeripheralEngine",
                    "Didn't enable bluetooth because it was already enabled");
        }
    }

    public void disableBluetooth() {
        if (this.bluetoothAdapter.isEnabled()) {
            this.bluetoothAdapter.disable();
            RuntimeController.getInstance().debug("PeripheralEngine", "Disabled bluetooth");
        } else {
            RuntimeController.getInstance().debug("PeripheralEngine",
                    "Didn't disable bluetooth because bluetooth is already disabled");
        }
    }

    // Getters and setters
    public DeviceState getData() {
        return data;
    }

    public PeripheralState getState() {
        // The cast assumes the current state is always a PeripheralState value.
        return (PeripheralState) this.stateMachine.getCurrentState();
    }

    public StateMachine getStateMachine() {
        return stateMachine;
    }

    public Cq1Manager getCq1Manager() {
        return cq1Manager;
    }

    public Peripheral getPeripheral() {
        return peripheral;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    public PeripheralSettings getDevice() {
        return device;
    }

    /**
     * Builds a byte packet with the default light effect for when the alarm buttons are pressed.
     * @return The byte packet to write to the CQ-1 during connection.
     */
    public BytePacket getLightEffects() {
        BytePacket packet = new BytePacket();
        JSONObject alarmObject = ((AlarmSettings) Configuration.getComponent(Component.ALARM))
                .getAlarmingEffect("CQ1_ALARM_PRESS");
        JSONObject resetObject = ((AlarmSettings) Configuration.getComponent(Component.ALARM))
                .getAlarmingEffect("CQ1_RESET_PRESS");

        // Both effects must be configured, otherwise the packet is returned unchanged.
        if(alarmObject != null && resetObject != null) {
            // Configure alarming effects
            if(alarmObject.has("light")) {
                try {
                    // The alarm light goes in the high byte and the reset light in the low byte.
                    // The cast keeps the low 8 bits, so 300 becomes 44.
                    packet.setHighByte((byte) alarmObject.getInt("light"));
                }catch (JSONException e) {
                    RuntimeController.getInstance().error("PeripheralEngine",
                            "Error parsing light effect for alarms",
                            e);
                }
            }
            if(resetObject.has("light")) {
                try {
                    // A parse failure in one effect is logged and leaves only that byte unset.
                    packet.setLowByte((byte) resetObject.getInt("light"));
                }catch (JSONException e) {
                    RuntimeController.getInstance().error("PeripheralEngine",
                            "Error parsing light effect for resets",
                            e);
                }
            }
        }
        return packet;
    }
}
