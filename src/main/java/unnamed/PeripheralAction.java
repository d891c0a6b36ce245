/*
 * Enumerates the two peripheral action names, get and setCallback.
 */
package unnamed;

public enum PeripheralAction {
  get,
  setCallback
}
