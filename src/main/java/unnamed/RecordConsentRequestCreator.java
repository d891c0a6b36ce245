/*
 * Reads and writes RecordConsentRequest in the same tagged parcel layout as other sign-in types.
 * writeRequest emits an object header, four fields by id and the final length, and readRequest
 * rebuilds the object from whichever fields are present. createFromParcel and newArray expose
 * these to Android's Parcelable machinery.
 */
package unnamed;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.signin.internal.RecordConsentRequest;

public class RecordConsentRequestCreator
        implements Parcelable.Creator {
    public RecordConsentRequestCreator() {
    }

    public static void writeRequest(RecordConsentRequest request, Parcel parcel, int flags) {
        // Keeps the header position so finishObjectHeader can patch in the total length after the
        // fields.
        int headerPosition = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, request.a);
        // Ids 2 to 4 hold a parcelable, a typed array and a string; readRequest expects an
        // Account, Scope values and a string under the same ids.
        ParcelWriter.writeParcelable(parcel, 2, request.a(), flags, false);
        ParcelWriter.writeTypedArray(parcel, 3, request.b(), flags, false);
        ParcelWriter.writeString(parcel, 4, request.c(), false);
        ParcelWriter.finishObjectHeader(parcel, headerPosition);
    }

    public RecordConsentRequest readRequest(Parcel parcel) {
        String value = null;
        int end = ParcelReader.readObjectEnd(parcel);
        int versionCode = 0;
        Scope[] scopes = null;
        Account account = null;

        // Absent fields stay 0 or null; ids other than 1 to 4 are skipped using their encoded
        // size.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    account = (Account) ParcelReader.readParcelable(parcel, header, Account.CREATOR);
                    break;
                case 3:
                    scopes = (Scope[]) ParcelReader.readTypedArray(parcel, header, Scope.CREATOR);
                    break;
                case 4:
                    value = ParcelReader.readString(parcel, header);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
            }
        }

        // A position past end means a field consumed more bytes than the object's recorded length,
        // so the read is rejected.
        if (parcel.dataPosition() != end) {
            throw new ParcelOverreadException("Overread allowed size end=" + end, parcel);
        } else {
            return new RecordConsentRequest(versionCode, account, scopes, value);
        }
    }

    public RecordConsentRequest[] newRequestArray(int size) {
        return new RecordConsentRequest[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.readRequest(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newRequestArray(size);
    }
}
