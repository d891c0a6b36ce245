/*
 * Names of the actions the peripheral plugin offers to its callers.
 */
package unnamed;

public enum PeripheralPluginAction {
    requestState,
    setLedEffect,
    pair,
    stopPair,
    unpair,
    disconnect,
    setCallback,
    enableBluetooth,
    hasCq1Support
}
