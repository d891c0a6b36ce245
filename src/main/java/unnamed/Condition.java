package unnamed;

/**
 * Guards a transition: it is taken only while Bluetooth is not broken.
 */
interface Condition
{
  boolean isBluetoothNotBroken();
}
