/*
 * Turns adapter state-change broadcasts into state machine events: STATE_ON becomes
 * BLUETOOTH_ENABLED and every other state becomes BLUETOOTH_DISABLED. Both are fired with
 * ignoreVoidMsg true, so an event the current state cannot take is dropped. It also finishes the
 * engine's bluetooth reset by turning bluetooth back on when the adapter reports off while the
 * engine's resetting flag is set.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Catches bluetooth receiver intents and will alert the state machine, so the
 * state machine can decide what to do.
 */
class BluetoothStateReceiver extends BroadcastReceiver {
    private final PeripheralEngine engine;

    BluetoothStateReceiver(PeripheralEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The engine also registers ACTION_FOUND for this receiver, so those intents arrive here
        // and are only logged.
        if (!action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            RuntimeController.getInstance().warn("PeripheralEngine",
                    String.format("Bluetooth state broadcast receiver received an unexpected intent: %s", action));
        } else {
            // ERROR is the fallback when the extra is missing; it is neither STATE_ON nor
            // STATE_OFF, so it ends up as BLUETOOTH_DISABLED.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                    BluetoothAdapter.ERROR);
            String description = BluetoothStates.getBluetoothStateName(state);
            RuntimeController.getInstance().debug("PeripheralEngine",
                    String.format("Bluetooth state broadcast receiver received an intent: %s, state: %s", action, description));
            // After resetting, bluetooth must be enabled again as soon as it is off
            if(engine.resetting && state == BluetoothAdapter.STATE_OFF) {
                engine.enableBluetooth();
                // Clearing the flag stops later OFF broadcasts from turning bluetooth back on.
                engine.resetting = false;
            }

            if(state == BluetoothAdapter.STATE_ON) {
                engine.triggerEvent(PeripheralEvent.BLUETOOTH_ENABLED, true);
            } else {
                engine.triggerEvent(PeripheralEvent.BLUETOOTH_DISABLED, true);
            }
        }
    }
}
