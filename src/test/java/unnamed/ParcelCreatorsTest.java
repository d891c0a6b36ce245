/*
 * Round-trips two sign-in objects through an android Parcel with the creators of this package. A
 * RecordConsentRequest is written with RecordConsentRequestCreator.writeRequest and read back
 * field for field. A CheckServerAuthResult is built by hand with ParcelWriter, with a field of an
 * unknown id ahead of the known ones, to show that the creator passes over it.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.os.Parcel;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.signin.internal.CheckServerAuthResult;
import com.google.android.gms.signin.internal.RecordConsentRequest;

import et.cqnl.cqmobile.CQTestRunner;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(CQTestRunner.class)
public class ParcelCreatorsTest {

    @Test
    public void recordConsentRequestReadsBackWhatWasWritten() {
        // The null entry checks that an empty slot in the scopes array comes back as null in the
        // same place.
        Scope[] scopes = {new Scope("email"), null, new Scope("profile")};
        RecordConsentRequest request = new RecordConsentRequest(3, new Account("user@example.org", "com.example"), scopes, "client-7");
        Parcel parcel = Parcel.obtain();
        RecordConsentRequestCreator.writeRequest(request, parcel, 0);
        // Rewinding to the start is needed before reading, since writing leaves the position at
        // the end of the data.
        parcel.setDataPosition(0);

        RecordConsentRequest read = (RecordConsentRequest) new RecordConsentRequestCreator().createFromParcel(parcel);

        assertEquals(3, read.a);
        assertEquals(request.a(), read.a());
        assertArrayEquals(scopes, read.b());
        assertEquals("client-7", read.c());
        // The read position equal to the data size proves the creator consumed exactly the bytes
        // written, with nothing left over or read past.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
    }

    @Test
    public void checkServerAuthResultReadsBackAndSkipsUnknownFields() {
        Parcel parcel = Parcel.obtain();
        int header = ParcelWriter.beginObjectHeader(parcel);
        // Field id 9 is not one the creator reads. It is written first so that reading ids 1 to 3
        // depends on skipping it.
        ParcelWriter.writeString(parcel, 9, "a field of a newer version", false);
        ParcelWriter.writeInt(parcel, 1, 2);
        ParcelWriter.writeBoolean(parcel, 2, true);
        ParcelWriter.writeTypedList(parcel, 3, Arrays.asList(new Scope("openid")), false);
        ParcelWriter.finishObjectHeader(parcel, header);
        parcel.setDataPosition(0);

        CheckServerAuthResult read = (CheckServerAuthResult) new CheckServerAuthResultCreator().createFromParcel(parcel);

        // Field ids 1, 2 and 3 land in a, b and c respectively.
        assertEquals(2, read.a);
        assertTrue(read.b);
        assertEquals(Arrays.asList(new Scope("openid")), read.c);
    }
}
