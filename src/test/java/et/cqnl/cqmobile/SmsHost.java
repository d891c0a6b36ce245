package et.cqnl.cqmobile;

import android.telephony.SmsManager;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * The phone's SMS service as the tests need it: Robolectric records sent texts, but divideMessage
 * asks a telephony service that the sandbox lacks; here it splits at 160 characters.
 */
@Implements(SmsManager.class)
public class SmsHost extends ShadowSmsManager {
    @Implementation
    protected ArrayList<String> divideMessage(String text) {
        ArrayList<String> parts = new ArrayList<String>();
        for (int start = 0; start < text.length(); start += 160) {
            parts.add(text.substring(start, Math.min(text.length(), start + 160)));
        }
        return parts;
    }
}
