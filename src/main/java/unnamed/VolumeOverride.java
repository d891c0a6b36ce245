/*
 * Per-stream record that SoundManager keeps while a volume is overridden: the stream, its earlier
 * volume percent and ringer mode, and the players holding the override.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class VolumeOverride {
    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getOriginalVolume() {
        return originalVolume;
    }

    public void setOriginalVolume(int originalVolume) {
        this.originalVolume = originalVolume;
    }

    public int getOriginalRingerMode() {
        return originalRingerMode;
    }

    public void setOriginalRingerMode(int originalRingerMode) {
        this.originalRingerMode = originalRingerMode;
    }

    public List<CqMediaPlayer> getPlayers() {
        return players;
    }

    private int streamType;
    /**
     * A value of -1 marks that nothing is saved; restoreVolume resets both fields to -1 after
     * restoring.
     */
    private int originalVolume = -1;
    private int originalRingerMode = -1;

    /**
     * Returned as it is by getPlayers, so SoundManager's add and remove calls change this list
     * directly.
     */
    private List<CqMediaPlayer> players = new ArrayList<CqMediaPlayer>();
}
