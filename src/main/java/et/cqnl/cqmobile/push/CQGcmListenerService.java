package et.cqnl.cqmobile.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

import et.cqnl.mobile.service.CQService;

import unnamed.PushNotificationService;
import unnamed.RuntimeController;

/**
 * The service that receives downstream GCM messages and hands them to CQService.
 */
public class CQGcmListenerService extends GcmListenerService {

    /**
     * Called when a GCM message is received.
     *
     * @param from The string containing the sender id of the downstream GCM message.
     * @param data The payload of the GCM message.
     */
    @Override
    public void onMessageReceived(String from, final Bundle data) {
        // Initialised with this service before any other RuntimeController call, since a service can run
        // without the activity having started.
        RuntimeController.getInstance().init(this);
        String messageId = null;

        // An empty payload is ignored and no service is started.
        if (!data.isEmpty()) {
            // A payload without messageId throws on toString. It is logged with a null id below
            // and nothing is started.
            try {

                // Hand the message to CQService for handling
                messageId = data.get("messageId").toString();

                RuntimeController.getInstance().debug("CQGcmListenerService", String.format("Started handling notification (%s)", messageId));

                Context context = RuntimeController.getInstance().getContext();
                Intent service = new Intent(context, CQService.class);

                service.setAction("HandleNotification");
                service.putExtras(data);
                // The handler class travels as a Serializable extra next to the payload extras.
                service.putExtra("subService", PushNotificationService.class);

                context.startService(service);

            } catch (Exception ex) {
                RuntimeController.getInstance().error("CQGcmListenerService", String.format("An exception occurred while handling a notification (%s)", messageId), ex);
            }
        }
    }

}
