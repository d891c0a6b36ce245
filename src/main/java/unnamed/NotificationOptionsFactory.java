/*
 * Turns a NotificationMessage into NotificationOptions according to its type. A message whose text
 * contains the fallback id gets disabled low-priority options whatever its type; otherwise low,
 * normal and high each have a builder that sets priority from the enum ordinal, sound, lights, LED
 * colour and timing, vibration and repeat. Sounds come from getSoundUri, which looks up a raw
 * resource by name and falls back to a fixed resource or the system default sound. The pause and
 * pulse constants are the millisecond lengths the patterns are built from.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;

public class NotificationOptionsFactory {

    /**
     * shortPause appears only in the high timing pattern and longPause only in timing patterns;
     * mediumPause separates the vibration pulses.
     */
    private static long shortPause = 200l;  // ms
    private static long mediumPause = 300l;  // ms
    private static long longPause = 10000l;  // ms

    private static long shortPulse = 200l;  // ms
    private static long longPulse = 2000l;  // ms

    /**
     * A given name is lowercased and looked up as a raw resource of the app package; getIdentifier
     * returns 0 when no such resource exists, which picks fallbackResource. Without a name, the
     * system default notification sound is used while no activity is attached, and the same fixed
     * resource otherwise.
     */
    private static Uri getSoundUri(String resourceName) {

        Uri rval;

        int fallbackResource = 2131099660;
        Context context = RuntimeController.getInstance().getContext();

        if (resourceName != null) {

            resourceName = resourceName.toLowerCase();

            int resourceId = context
                    .getResources()
                    .getIdentifier(
                            resourceName,
                            "raw",
                            context.getPackageName());

            rval = ResourceUri.getResourceUri(resourceId != 0 ? resourceId : fallbackResource);
        } else if (!RuntimeController.getInstance().isActivityAttached()) {

            rval = Settings.System.DEFAULT_NOTIFICATION_URI;

        } else {

            rval = ResourceUri.getResourceUri(2131099660);
        }

        return rval;
    }

    /**
     * Throws IllegalArgumentException for a null message and for any type other than low, normal
     * and high. The fallback check runs first, so e.g. a high message containing the fallback id
     * still gets muted options.
     */
    public static NotificationOptions forNotification(NotificationMessage notification) {

        if (notification == null) {

            throw new IllegalArgumentException("notification is null");
        }

        NotificationOptions rval;

        if (notification.getMessage().contains(NotificationConstants.fallbackUuid)) {

            rval = buildMutedOptions(notification);
        } else {

            switch (notification.getType()) {
                case low: {

                    rval = buildLowOptions(notification);

                    break;
                }
                case normal: {

                    rval = buildNormalOptions(notification);
                    break;
                }
                case high: {

                    rval = buildHighOptions(notification);
                    break;
                }
                default: {

                    throw new IllegalArgumentException(String.format("unsupported notification type: %s", notification.getType()));
                }
            }
        }

        return rval;
    }

    /**
     * Only enabled and priority are set; sound, lights and vibration stay at their unset defaults.
     */
    private static NotificationOptions buildMutedOptions(NotificationMessage notification) {

        NotificationOptions rval = new NotificationOptions();

        rval.setEnabled(false);
        rval.setPriority(NotificationPriority.low.ordinal());

        return rval;
    }

    /**
     * Low messages ignore their own sound name and use getSoundUri(null); vibration is off with no
     * pattern, repeat and visibility keep 1 and -1, and LED settings are filled in although lights
     * is false.
     */
    private static NotificationOptions buildLowOptions(NotificationMessage notification) {

        NotificationOptions rval = new NotificationOptions();

        rval.setPriority(NotificationPriority.low.ordinal());

        rval.setLights(false);
        rval.setSound(getSoundUri(null));
        rval.setVibrate(false);
        rval.setOnlyAlertOnce(false);

        LedSettings ledSettings = new LedSettings();
        // Pure green with an alpha of 0, lit 500 ms and dark 200 ms.
        ledSettings.setColor(Color.argb(0, 0, 255, 0));
        ledSettings.setOnMillis(500);
        ledSettings.setOffMillis(200);

        rval.setLedSettings(ledSettings);
        rval.setVibratePattern(null);

        return rval;
    }

    private static NotificationOptions buildNormalOptions(NotificationMessage notification) {

        NotificationOptions rval = new NotificationOptions();

        rval.setPriority(NotificationPriority.normal.ordinal());

        rval.setLights(true);
        // The message's own sound name, or the fallback resource when that name is unknown.
        rval.setSound(getSoundUri(notification.getSound()));
        // 41 | 4 evaluates to 45, the value stored as visibility.
        int visibility = 41 | 4;
        rval.setVisibility(visibility);
        rval.setVibrate(true);
        rval.setOnlyAlertOnce(false);

        LedSettings ledSettings = new LedSettings();
        ledSettings.setColor(Color.argb(0, 250, 206, 10));
        ledSettings.setOnMillis(500);
        ledSettings.setOffMillis(500);

        rval.setLedSettings(ledSettings);
        rval.setRepeat(10);
        // A 0 ms first entry, then pulses long, short, short, long, short, short, each followed by
        // 300 ms; one pass spans 6600 ms.
        rval.setVibratePattern(new long[]{
                0l,
                longPulse,
                mediumPause,
                shortPulse,
                mediumPause,
                shortPulse,
                mediumPause,
                longPulse,
                mediumPause,
                shortPulse,
                mediumPause,
                shortPulse,
                mediumPause
        });
        // Three 200 ms pulses, each followed by a 10000 ms pause: 30600 ms in all.
        rval.setTimingPattern(new long[]{
                0l,
                shortPulse,
                longPause,
                shortPulse,
                longPause,
                shortPulse,
                longPause
        });

        return rval;
    }

    private static NotificationOptions buildHighOptions(NotificationMessage notification) {

        NotificationOptions rval = new NotificationOptions();

        rval.setPriority(NotificationPriority.high.ordinal());

        rval.setLights(true);
        rval.setSound(getSoundUri(notification.getSound()));
        int visibility = 54;
        rval.setVisibility(visibility);
        rval.setVibrate(true);
        rval.setOnlyAlertOnce(false);

        LedSettings ledSettings = new LedSettings();
        // Pure red, lit and dark 200 ms each, twice the flash rate of the normal 500/500.
        ledSettings.setColor(Color.argb(0, 255, 0, 0));
        ledSettings.setOnMillis(200);
        ledSettings.setOffMillis(200);

        rval.setLedSettings(ledSettings);
        rval.setRepeat(10);
        // After a 0 ms first entry, three short, three long, then three short pulses, each
        // followed by 300 ms; one pass spans 9900 ms.
        rval.setVibratePattern(new long[]{
                0l,
                shortPulse,
                mediumPause,
                shortPulse,
                mediumPause,
                shortPulse,
                mediumPause,
                longPulse,
                mediumPause,
                longPulse,
                mediumPause,
                longPulse,
                mediumPause,
                shortPulse,
                mediumPause,
                shortPulse,
                mediumPause,
                shortPulse,
                mediumPause
        });
        // Three groups of two 200 ms pulses 200 ms apart, each group followed by a 10000 ms pause:
        // 31800 ms in all.
        rval.setTimingPattern(new long[]{
                0l,
                shortPulse,
                shortPause,
                shortPulse,
                longPause,
                shortPulse,
                shortPause,
                shortPulse,
                longPause,
                shortPulse,
                shortPause,
                shortPulse,
                longPause
        });

        return rval;
    }
}
