/*
 * Plays alarm feedback as sound, vibration and peripheral light from JSON effect steps held in the
 * alarm settings. Named one-shot effects go through playNamedEffect. playEffect walks a multi-step
 * effect one step per call and keeps its position in timeIndex and currentEffect. Each step plays
 * only the channels that are enabled in the settings, and light values do nothing until
 * setLightController has been called.
 */
package unnamed;

import et.cqnl.cqmobile.R;
import android.content.Context;
import android.net.Uri;
import android.os.Vibrator;

import java.util.EnumSet;

import org.json.JSONException;
import org.json.JSONObject;

public final class AlarmEffectsPlayer {
    private Context context = null;
    private Vibrator vibrator = null;
    private PeripheralEngine lightController = null;
    private int timeIndex = 0;
    /**
     * Index 0 is null and means no sound. A step's sound value picks an entry, and a value past
     * the end of the array is skipped.
     */
    private Uri[] soundUris = new Uri[]{
            null,
            ResourceUri.getResourceUri(R.raw.alarm1),
            ResourceUri.getResourceUri(R.raw.alarm2),
            ResourceUri.getResourceUri(R.raw.alarm3),
            ResourceUri.getResourceUri(R.raw.alarm4)
    };

    private String currentEffect = "";

    public AlarmEffectsPlayer(Context context) {
        this.context = context;
        this.vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);

        // Hands the whole list to SoundManager with the same numeric and tag arguments that
        // playEffectObject uses for playback.
        SoundManager.playSounds(soundUris, 4, "AlarmingEffects");
    }

    /**
     * A channel is read only when the step has its key and the matching settings switch is on;
     * otherwise it stays 0 and that channel is silent. A JSON error keeps the values read before
     * it and leaves the rest at 0. Sound plays with volume override and an audio focus request.
     * Vibrate is a duration in milliseconds, and only positive values vibrate.
     */
    private void playEffectObject(JSONObject effect) {
        AlarmSettings alarmSettings = (AlarmSettings) Configuration.getComponent(Component.ALARM);

        int soundIndex = 0;
        int vibrate = 0;
        int lightValue = 0;

        try {
            if ((effect.has("sound")) && (alarmSettings.isMobileAppSound())) {
                soundIndex = effect.getInt("sound");
            }

            if ((effect.has("vibrate")) && (alarmSettings.isMobileAppVibration())) {
                vibrate = effect.getInt("vibrate");
            }

            if ((effect.has("light")) && (alarmSettings.isMobilePeripheralVisual())) {
                lightValue = effect.getInt("light");
            }
        } catch (JSONException e) {
            RuntimeController.getInstance().error("AlarmingEffects", "JSON exception on: " + effect.toString(), e);
        }

        if (this.soundUris.length > soundIndex) {
            Uri uri = this.soundUris[soundIndex];
            if (uri != null) {
                SoundManager.playSound(uri, 4, "AlarmingEffects", -1,
                        EnumSet.of(SoundOption.OVERRIDE_VOLUME, SoundOption.REQUEST_AUDIO_FOCUS)
                        , null);
            }
        }

        // Any non-zero light value is sent, so negative values also reach the peripheral.
        if (this.lightController != null && lightValue != 0) {
            this.lightController.setPeripheralValue(lightValue);
        }

        if (this.vibrator != null && vibrate > 0) {
            this.vibrator.vibrate(vibrate);
        }

    }

    /**
     * Looks the effect up by name in the settings. A missing name is reported as an error and
     * nothing plays.
     */
    private void playNamedEffect(String effectName) {
        AlarmSettings alarmSettings = (AlarmSettings) Configuration.getComponent(Component.ALARM);
        JSONObject effect = alarmSettings.getAlarmingEffect(effectName);
        if (effect != null) {
            RuntimeController.getInstance().debug("AlarmingEffects", String.format("Playing effect: %s", effectName));
            playEffectObject(effect);
        } else {
            RuntimeController.getInstance().reportError("AlarmingEffects", String.format("Could not find effect: %s", effectName));
        }
    }

    public void playPreAlarmReset() {
        playNamedEffect("PRE_ALARM_RESET");
    }

    public void setTimeIndex(int timeIndex) {
        this.timeIndex = timeIndex;
    }

    public void setLightController(PeripheralEngine lightController) {
        this.lightController = lightController;
    }

    /**
     * Without a context nothing plays. The index advances before the step plays: a goto jumps,
     * otherwise it steps by one, and a missing step still advances. Example: steps 0 and 1 plus
     * step 2 with goto 0 play 0, 1, 2, 0, 1 on successive calls.
     */
    public void playEffect(String effect) {
        if (context == null) {
            return;
        }
        try {
            // A new effect starts again from the first time index
            if (!this.currentEffect.equals(effect)) {
                this.timeIndex = 0;
                this.currentEffect = effect;
            }

            RuntimeController.getInstance().debug("AlarmingEffects", String.format("Alarmeffect %s with time index %s.", effect, this.timeIndex));

            JSONObject step = ((AlarmSettings) Configuration.getComponent(Component.ALARM)).findEffectByIndex(effect, this.timeIndex);
            if (step != null) {
                RuntimeController.getInstance().debug("AlarmingEffects", "Effect played is: " + step.toString());

                if (step.has("goto")) {
                    setTimeIndex(step.getInt("goto"));
                } else {
                    this.timeIndex += 1;
                }
                playEffectObject(step);
            } else {
                this.timeIndex += 1;
                RuntimeController.getInstance().debug("AlarmingEffects", String.format("No effect for %s", effect));
            }
        } catch (JSONException e) {
            RuntimeController.getInstance().error("AlarmingEffects", "Exception while trying to play " + effect, e);
        }
    }

    public void playAlarmReset() {
        playNamedEffect("ALARM_RESET");
    }

    public void release() {
    }

    public void playNotDelivered() {
        playNamedEffect("ALARM_NOT_DELIVERED");
    }


    public void playRejected() {
        playNamedEffect("ALARM_REJECTED");
    }
}
