/*
 * Logs each audio focus change by name and, only on a permanent loss, gives up focus so a later
 * play can request it again.
 */
package unnamed;

import android.media.AudioManager;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
        @Override
        public void onAudioFocusChange(int focusChange) {
            RuntimeController.getInstance().debug("SoundManager", String.format("Audio focus changed: %s", SoundManager.describeAudioFocus(focusChange)));

            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                SoundManager.abandonAudioFocus();
            }
        }
    }
