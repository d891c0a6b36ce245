/*
 * Enumerates five message display policy values; no behaviour is attached to them here.
 */
package unnamed;

public enum MessageDisplayPolicy {
    NONE,
    TOAST_SHOW_SHORT,
    TOAST_SHOW_LONG,
    TOAST_ALLOW_ALWAYS,
    LOG_ALWAYS,
}
