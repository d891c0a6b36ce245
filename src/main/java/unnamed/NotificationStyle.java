/*
 * Base for style builders, holding title and summary text and a link to one CompatBuilder.
 */
package unnamed;

/**
 * The superclass for {@code Notification} style builders.
 * @see CompatBuilder#setStyle(NotificationStyle)
 */
public abstract class NotificationStyle {
    CompatBuilder builder;
    CharSequence title;
    CharSequence summaryText;

    boolean summaryTextSet = false;

    public void setBuilder(CompatBuilder builder) {
        // An unchanged builder returns early, so setting it again does not call setStyle; null
        // clears the link without a call.
        if (this.builder != builder) {
            this.builder = builder;

            if (this.builder != null) {
                this.builder.setStyle(this);
            }
        }
    }
}
