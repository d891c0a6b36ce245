/*
 * Reads and writes CheckServerAuthResult in a tagged parcel layout. writeResult emits an object
 * header, three fields by id and the final length; readResult walks field headers up to the
 * recorded end. Android's Parcelable machinery reaches these through createFromParcel and
 * newArray.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.signin.internal.CheckServerAuthResult;

import java.util.ArrayList;

public class CheckServerAuthResultCreator
        implements Parcelable.Creator {
    public CheckServerAuthResultCreator() {
    }

    public static void writeResult(CheckServerAuthResult result, Parcel parcel, int flags) {
        // The header position is kept so finishObjectHeader can fill in the object's length once
        // all fields are written.
        int headerPosition = ParcelWriter.beginObjectHeader(parcel);
        // Field ids 1 to 3 must match the cases in readResult; the reader dispatches by id, so the
        // order of fields in the parcel does not matter.
        ParcelWriter.writeInt(parcel, 1, result.a);
        ParcelWriter.writeBoolean(parcel, 2, result.b);
        ParcelWriter.writeTypedList(parcel, 3, result.c, false);
        ParcelWriter.finishObjectHeader(parcel, headerPosition);
    }

    public CheckServerAuthResult readResult(Parcel parcel) {
        boolean flag = false;
        int end = ParcelReader.readObjectEnd(parcel);
        ArrayList scopes = null;
        int versionCode = 0;

        // Fields missing from the parcel keep the defaults 0, false and null; unknown ids are
        // skipped, so extra fields from another writer are tolerated.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    flag = ParcelReader.readBoolean(parcel, header);
                    break;
                case 3:
                    scopes = ParcelReader.readTypedList(parcel, header, Scope.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
            }
        }

        // The loop exits only at or past end, so a mismatch means the last field ran past the
        // object's recorded length.
        if (parcel.dataPosition() != end) {
            throw new ParcelOverreadException("Overread allowed size end=" + end, parcel);
        } else {
            return new CheckServerAuthResult(versionCode, flag, scopes);
        }
    }

    public CheckServerAuthResult[] newResultArray(int size) {
        return new CheckServerAuthResult[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.readResult(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newResultArray(size);
    }
}
