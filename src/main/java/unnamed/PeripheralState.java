package unnamed;

/**
 * Defines the states used in the state machine
 */
public enum PeripheralState {
    /**
     * GLOBAL holds transitions that every state inherits, and PAIRING holds those shared by the
     * pairing substates.
     */
    GLOBAL,             // Not a real state, used for specifying global (overriding) transitions
    NO_BLUETOOTH,       // Bluetooth is disabled
    INIT,               // Initial state, before parameters are set
    IDLE,               // When parameters are set and bluetooth is enabled
    SCANNING,           // Looking for the CQ-1 before connecting
    CONNECTING,         // Connecting to the CQ-1
    CONNECTED,          // Connected to the CQ-1 and able to receive CQ-1 data
    DISCONNECTING,      // Disconnecting from the CQ-1 before returning to idle
    PAIRING_RUNNING,    // Pairing running with the CQ-1
    PAIRING_SUCCESS,    // Return state when Pairing succeeded
    PAIRING_FAILED,     // Return state when Pairing failed
    BLUETOOTH_BROKEN,   // State when Bluetooth is broken
    UNPAIRING,          // Unpair stored devices
    PAIRING,            // Parent state of the pairing substates
    SLEEP,              // State to sleep and wake up to connect
}
