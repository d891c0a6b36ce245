/*
 * Decodes the field layout that ParcelWriter produces: a header int, an optional size int, then
 * the value. readObjectEnd gives the position up to which a caller can read the object's fields.
 * Each value reader takes the field's header so that readSize can consume the size first. Readers
 * for sized values then jump to the field's end, so the parcel is left at the next header even if
 * fewer bytes were read.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reads the numbered fields that ParcelWriter writes.
 */
public final class ParcelReader {
    private ParcelReader() {
    }

    public static int readHeader(Parcel parcel) {
        return parcel.readInt();
    }

    public static int getFieldId(int header) {
        // Example: header 0xFFFF0003 gives id 3.
        return header & 0xFFFF;
    }

    private static int readSize(Parcel parcel, int header) {
        // When the high bits are all ones, the size is in the next int, which is the form
        // ParcelWriter writes. Otherwise the size is the high 16 bits and no int is read, so
        // header 0x00080003 gives size 8.
        return (header & 0xFFFF0000) == 0xFFFF0000 ? parcel.readInt() : header >>> 16;
    }

    /**
     * Reads the object's header and gives the position where its fields end.
     */
    public static int readObjectEnd(Parcel parcel) {
        int header = readHeader(parcel);
        int size = readSize(parcel, header);
        // This is the position after the header and size plus the size, which is the first byte
        // past the object's last field.
        return parcel.dataPosition() + size;
    }

    public static void skipUnknownField(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static int readInt(Parcel parcel, int header) {
        // The size is read only to step past it, and the int value follows directly.
        readSize(parcel, header);
        return parcel.readInt();
    }

    public static boolean readBoolean(Parcel parcel, int header) {
        return readInt(parcel, header) != 0;
    }

    public static String readString(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        String value = parcel.readString();
        // The jump to start + size relies on the stored size, not on how much readString consumed.
        parcel.setDataPosition(start + size);
        return value;
    }

    public static Parcelable readParcelable(Parcel parcel, int header, Parcelable.Creator creator) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        // A size of zero is the empty field that ParcelWriter writes for a null value when
        // writeNull is set.
        if (size == 0) {
            return null;
        }
        Parcelable value = (Parcelable) creator.createFromParcel(parcel);
        parcel.setDataPosition(start + size);
        return value;
    }

    public static Object[] readTypedArray(Parcel parcel, int header, Parcelable.Creator creator) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        int count = parcel.readInt();
        Object[] values = null;
        // A count of -1 marks a null array, and the read still ends at start + size. Each item
        // carries a 0/1 presence int before its data.
        if (count >= 0) {
            values = creator.newArray(count);
            for (int i = 0; i < count; i++) {
                values[i] = parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
            }
        }
        parcel.setDataPosition(start + size);
        return values;
    }

    public static ArrayList readTypedList(Parcel parcel, int header, Parcelable.Creator creator) {
        Object[] values = readTypedArray(parcel, header, creator);
        return values == null ? null : new ArrayList(Arrays.asList(values));
    }
}
