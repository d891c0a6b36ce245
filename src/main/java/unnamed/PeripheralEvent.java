package unnamed;

/**
 * Defines the event which are registered by the state machine to alter the current state
 */
public enum PeripheralEvent {
    INITIALIZED,        // Sent as soon as the device AND alarm refs are known in the engine
    START_PAIR,         // Enter pairing state for a client (disconnect first)
    STOP_PAIRING,       // Unused message for pairing termination initiated by application
    CONNECTED,          // Sent when the connection with the CQ-1 has been set up
    DISCONNECT,         // Sent to notify the state machine the CQ-1 may be disconnected
    /**
     * Usually fired with ignoreVoidMsg set, so states without a DISCONNECTED transition, such as
     * IDLE, drop it.
     */
    DISCONNECTED,       // Sent when the CQ-1 has been disconnected
    UNPAIR,             // Sent to unpair the stored CQ-1
    UNPAIRED,           // When the CQ-1 has been successfully unpaired
    PAIRING_FAILED,     // When the CQ-1 has not received pairing in time
    PAIRING_SUCCESS,    // When the CQ-1 has been paired
    SLEEP,              // Sent to the sleep state for transition to sleep state
    CONNECT,            // Sent to transition to connecting state
    CONNECT_FAILED,     // Sent when the connection failed.
    /**
     * BluetoothBrokenState and PairingFailedState fire this right after entry to move on to IDLE.
     */
    NEXT_STATE,         // Sent to the next state
    STATE_TIMEOUT,      // Sent when the state has timeout
    /**
     * GlobalState maps RESET to INIT from any state.
     */
    RESET,              // Sent when the state must be reset
    BLUETOOTH_BROKEN,   // When bluetooth is broken, and a CQ-1 is found connected elsewhere
    CANCEL,             // Sent when the pairing operation is canceled by the user
    BLUETOOTH_ENABLED,  // Bluetooth has been enabled
    BLUETOOTH_DISABLED, // BLuetooth has been disabled
}
