/*
 * Records whether a pairing exists: Unpaired or Paired.
 */
package unnamed;

public enum PairingStatus {
    Unpaired,
    Paired
}
