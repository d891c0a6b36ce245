package unnamed;

import android.os.Parcel;

/**
 * A field read that went past the end of its object.
 */
public class ParcelOverreadException extends RuntimeException {
    public ParcelOverreadException(String message, Parcel parcel) {
        super(message + " (parcel position " + parcel.dataPosition() + ", size " + parcel.dataSize() + ")");
    }
}
