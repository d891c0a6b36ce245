/*
 * Three accuracy levels; LocationSettings stores their names and parses them back.
 */
package unnamed;

public enum LocationAccuracy {
  HighAccuracy, 
  LowAccuracy, 
  Off
}
