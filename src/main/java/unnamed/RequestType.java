/*
 * Kinds of GATT operation that GattRequest.execute dispatches on.
 */
package unnamed;

public enum RequestType {
    READ_CHARACTERISTIC,
    READ_DESCRIPTOR,
    WRITE_CHARACTERISTIC,
    WRITE_DESCRIPTOR,
}
