/*
 * Three notification priority levels whose ordinals 0, 1 and 2 are used as numeric priorities, so
 * their order matters.
 */
package unnamed;

public enum NotificationPriority {
    low,
    normal,
    high
}
