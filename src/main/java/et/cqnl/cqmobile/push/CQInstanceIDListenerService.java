package et.cqnl.cqmobile.push;

import com.google.android.gms.iid.InstanceIDListenerService;

import et.cqnl.cqmobile.CQPushPlugin.CQPushPlugin;

import unnamed.PushRegistrationController;
import unnamed.CommunicationManager;
import unnamed.RuntimeController;

/**
 * The listener service for Instance ID to get notified of changes in Instance ID and
 * registration tokens.
 */
public class CQInstanceIDListenerService extends InstanceIDListenerService {
    /**
     * Called when the token is refreshed; registers for push again with the stored values.
     */
    @Override
    public void onTokenRefresh() {
        try {
            // activeWebView is null when no register request has run in this process, and it is
            // passed on as is.
            CommunicationManager storedValues = CommunicationManager.getInstance(CQPushPlugin.activeWebView);

            // No success or failure callbacks are given, because no JavaScript call is waiting on
            // a token refresh.
            PushRegistrationController.getInstance().registerPush(this, storedValues, null, null);
        } catch (Exception ex) {
            RuntimeController.getInstance().error("CQInstanceIDListenerService", "Failed to complete token refresh", ex);
        }
    }
}
