/*
 * Single-method callback that receives a NotificationEvent.
 */
package unnamed;

interface NotificationCallback {
    void handle(NotificationEvent event);
}
