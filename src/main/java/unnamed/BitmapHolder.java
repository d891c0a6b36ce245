/*
 * Extends NotificationStyle with two bitmap slots and a loaded flag.
 */
package unnamed;

import android.graphics.Bitmap;

public class BitmapHolder extends NotificationStyle {
    Bitmap primaryBitmap;
    Bitmap secondaryBitmap;
    boolean loaded;
}
