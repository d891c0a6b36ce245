package unnamed;

/**
 * The superclass for {@code Notification} style builders.
 * @see NotificationBuilder2#setStyle(NotificationStyle)
 */
public abstract class NotificationStyle {
    NotificationBuilder2 builder;
    CharSequence title;
    CharSequence summaryText;

    boolean summaryTextSet = false;

    public void setBuilder(NotificationBuilder2 builder) {
        // The identity check stops the call from repeating if setStyle calls back here with the
        // same builder. Passing null detaches without notifying the old builder.
        if (this.builder != builder) {
            this.builder = builder;

            if (this.builder != null) {
                this.builder.setStyle(this);
            }
        }
    }
}
