/*
 * NotificationStyle subclass holding a package-visible text value, with no logic.
 */
package unnamed;

public class TextHolder extends NotificationStyle {
    CharSequence text;

    public TextHolder() {
    }
}
