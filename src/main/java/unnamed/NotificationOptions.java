/*
 * Holds the settings used to present one notification: sound, vibration and timing patterns,
 * lights and LED settings, priority, visibility, repeat count and flags. Unset fields keep their
 * defaults: enabled true, visibility -1, repeat 1, onlyAlertOnce false, the rest zero, false or
 * null. NotificationOptionsFactory fills values in through the setters and callers read them
 * through the getters; toString lists every declared field by reflection.
 */
package unnamed;

import android.net.Uri;

import java.lang.reflect.Field;

public class NotificationOptions {
    private Uri sound;
    private boolean vibrate;
    /**
     * The pattern setters store the caller's array reference itself, so later changes to that
     * array show here.
     */
    private long[] vibratePattern;
    private long[] timingPattern;
    private boolean lights;
    private int priority;
    private LedSettings ledSettings;
    private boolean enabled = true;
    /**
     * -1 stays when no visibility is chosen, as for low and muted options.
     */
    private int visibility = -1;
    private boolean onlyAlertOnce = false;
    /**
     * Defaults to 1; normal and high options set 10.
     */
    private int repeat = 1;

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public void setSound(Uri sound) {
        this.sound = sound;
    }

    public void setLedSettings(LedSettings ledSettings) {
        this.ledSettings = ledSettings;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVibratePattern(long[] vibratePattern) {
        this.vibratePattern = vibratePattern;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Uri getSound() {
        return sound;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void setOnlyAlertOnce(boolean onlyAlertOnce) {
        this.onlyAlertOnce = onlyAlertOnce;
    }

    public void setTimingPattern(long[] timingPattern) {
        this.timingPattern = timingPattern;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void setLights(boolean lights) {
        this.lights = lights;
    }

    public boolean isOnlyAlertOnce() {
        return onlyAlertOnce;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public long[] getVibratePattern() {
        return vibratePattern;
    }

    public long[] getTimingPattern() {
        return timingPattern;
    }

    public int getRepeat() {
        return repeat;
    }

    public boolean isLights() {
        return lights;
    }

    public LedSettings getLedSettings() {
        return ledSettings;
    }

    /**
     * Each declared field becomes an indented "name: value" line between a "ClassName Object {"
     * header and a closing brace, in the order getDeclaredFields returns, which Java does not fix.
     * A field that cannot be read still shows "name: " before its newline, and any other failure
     * returns the text built so far.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        try {

            String newline = System.getProperty("line.separator");

            builder.append(
                    getClass().getName() +
                            " Object {" +
                            newline);

            for (Field field : getClass().getDeclaredFields()) {

                builder.append("  ");

                try {
                    builder
                            .append(field.getName())
                            .append(": ")
                            .append(field.get(this));
                } catch (IllegalAccessException ex) {
                    RuntimeController.getInstance().error("NotificationHandlingBehaviour", "An exception occurred while generating toString information", ex);
                }

                builder.append(newline);
            }

            builder.append("}");
        } catch (Exception ex) {

            RuntimeController.getInstance().error("NotificationHandlingBehaviour", "An exception occurred while generating toString information", ex);

        }

        return builder.toString();
    }
}
