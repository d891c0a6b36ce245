/*
 * Error listener set on newly created players: it turns the error codes into labels, reports them
 * with the player's description, and leaves the error unhandled.
 */
package unnamed;

import android.media.MediaPlayer;

final class ErrorLogListener implements MediaPlayer.OnErrorListener {
        final String description;

        ErrorLogListener(String description) {
            this.description = description;
        }

        public boolean onError(MediaPlayer player, int what, int extra) {
            String whatMeaning;
            String extraMeaning;

            // Only 1 gets the Unknown label; every other what value, whatever it is, gets the
            // Server died label.
            switch (what) {
                case 1:
                    whatMeaning = "Unknown";
                    break;

                default:
                    whatMeaning = "Server died";
                    break;
            }

            switch (extra) {
                case -1010:
                    extraMeaning = "audio not supported";
                    break;

                case -1007:
                    extraMeaning = "Malformed";
                    break;

                case -1004:
                    extraMeaning = "IO Error";
                    break;

                case -110:
                    extraMeaning = "Time Error";
                    break;

                // Codes other than the four listed give an empty label in the report.
                default:
                    extraMeaning = "";
                    break;
            }

            RuntimeController.getInstance().reportError("SoundManager", String.format("device %s errored with %s. (%s)", whatMeaning, extraMeaning, description));

            // Returning false tells MediaPlayer the error was not handled, so it goes on to call
            // the completion listener.
            return false;
        }
    }
