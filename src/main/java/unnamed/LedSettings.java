/*
 * Mutable holder for an LED colour and its on and off durations in milliseconds; all three stay 0
 * until set, as the option factory does for each priority.
 */
package unnamed;

public class LedSettings {
    private int color;
    private int onMillis;
    private int offMillis;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getOnMillis() {
        return onMillis;
    }

    public void setOnMillis(int onMillis) {
        this.onMillis = onMillis;
    }

    public int getOffMillis() {
        return offMillis;
    }

    public void setOffMillis(int offMillis) {
        this.offMillis = offMillis;
    }
}
