/*
 * Writes the field layout that ParcelReader decodes. Each value is framed by beginField and
 * finishField: the size slot is written as 0 and patched once the value's length is known, so no
 * size has to be worked out in advance. An object nests its fields between beginObjectHeader and
 * finishObjectHeader, which must be called in that order with the position the first one returns.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Writes an object as numbered fields: each field is a header int (the id in the low 16 bits,
 * 0xFFFF in the high ones) and an int size, then the value. An object is itself such a field
 * whose size covers all of its fields; ParcelReader reads the same form.
 */
public final class ParcelWriter {
    /**
     * This is the id given to the enclosing object's own field.
     */
    private static final int OBJECT_HEADER = 20293;

    private ParcelWriter() {
    }

    private static int beginField(Parcel parcel, int id) {
        // Setting the high 16 bits makes ParcelReader.readSize take the size from the following
        // int instead of from the header.
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        // Returns where the value begins, just past the size slot; finishField needs this exact
        // position.
        return parcel.dataPosition();
    }

    private static void finishField(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        // The size slot sits 4 bytes before start. For example, a value from 108 to 112 writes 4
        // at 104, and then the position goes back to 112 so writing continues after the value.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static int beginObjectHeader(Parcel parcel) {
        return beginField(parcel, OBJECT_HEADER);
    }

    public static void finishObjectHeader(Parcel parcel, int headerPosition) {
        finishField(parcel, headerPosition);
    }

    public static void writeInt(Parcel parcel, int id, int value) {
        int start = beginField(parcel, id);
        parcel.writeInt(value);
        finishField(parcel, start);
    }

    public static void writeBoolean(Parcel parcel, int id, boolean value) {
        writeInt(parcel, id, value ? 1 : 0);
    }

    public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
        if (value == null && !writeNull) {
            return;
        }
        int start = beginField(parcel, id);
        parcel.writeString(value);
        finishField(parcel, start);
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                // A null value with writeNull set becomes a field of size 0, which
                // ParcelReader.readParcelable reads back as null.
                finishField(parcel, beginField(parcel, id));
            }
            return;
        }
        int start = beginField(parcel, id);
        value.writeToParcel(parcel, flags);
        finishField(parcel, start);
    }

    private static void writeItem(Parcel parcel, Parcelable item, int flags) {
        // Each item gets a 0/1 presence flag, so null entries are kept in the array.
        parcel.writeInt(item == null ? 0 : 1);
        if (item != null) {
            item.writeToParcel(parcel, flags);
        }
    }

    public static void writeTypedArray(Parcel parcel, int id, Parcelable[] values, int flags, boolean writeNull) {
        if (values == null && !writeNull) {
            return;
        }
        int start = beginField(parcel, id);
        // A count of -1 stands for a null array, which keeps it apart from an empty array with
        // count 0.
        parcel.writeInt(values == null ? -1 : values.length);
        if (values != null) {
            for (Parcelable item : values) {
                writeItem(parcel, item, flags);
            }
        }
        finishField(parcel, start);
    }

    public static void writeTypedList(Parcel parcel, int id, List values, boolean writeNull) {
        // Every list element must be a Parcelable, or toArray throws ArrayStoreException; flags
        // are always 0 here.
        writeTypedArray(parcel, id, values == null ? null : (Parcelable[]) values.toArray(new Parcelable[0]), 0, writeNull);
    }
}
