/*
 * Handles requests sent from the server to the device. Each handler returns the OK response that
 * PersonalAlarmingMessageData signs and sends back. An alarm reset is forwarded as a broadcast,
 * and a configure request rewrites AlarmSettings and matching keys of every configuration
 * component. Upgrade and log requests are only acknowledged.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.apache.cordova.LOG;

public class PersonalAlarmingDeviceHandler implements PersonalAlarmRequestHandler {

    private static String TAG = "PersonalAlarmingDeviceHandler";

	@Override
	public AlarmResetOkResponse handleAlarmReset(AlarmResetRequest msg) {

		LOG.d(TAG ,String.format("AlarmResetMessage received (AlarmId: %s)", msg.getAlarmId()));
		// The reset is not done here. The broadcast carries the alarm id to whatever receiver
		// handles REMOTE_RESET_ACTION, and the OK response is returned immediately.
		Intent alarmResetIntent = new Intent(AlarmFacade.REMOTE_RESET_ACTION);
		alarmResetIntent.putExtra("AlarmId", msg.getAlarmId());
		RuntimeController.getInstance().getContext().sendBroadcast(alarmResetIntent);

		return msg.createOkResponse();
    }
    @Override
    public ConfigureOkResponse handleConfigure(ConfigureRequest msg) {
    	 LOG.d(TAG, "ConfigureMessage received");
         Context context = RuntimeController.getInstance().getContext();
         CqAlertConfiguration result = msg.getCqAlertConfiguration();
         AlarmSettings as = (AlarmSettings)Configuration.getComponent(Component.ALARM);

         // Every setting below is written between setEnabled(false) and setEnabled(true). If a
         // setter throws before the end, the re-enable is skipped.
         as.setEnabled(false);

         as.setAlarmReason(context, result.getAlarmReason());
         as.setConfigHash(context, result.getConfigHash());
         as.setClientName(context, result.getClientName());
         as.setClientPhoneNumber(context, result.getClientPhoneNumber());

         as.setMobileAppSound(context, result.getMobileAppSound());
         as.setResetOnCallDisconnect(context, result.getResetOnCallDisconnect());

         // Overwrites the config hash just stored from the configuration with the message's
         // temporary hash. The response then reports this stored value as the calculated hash.
         as.setConfigHash(context, msg.getTemporaryHash());

         as.setContacts(context, result.getContacts());

         as.setMobileAppVisual(context, result.getMobileAppVisual());
         as.setMobilePeripheralVisual(context, result.getMobilePeripheralVisual());
         as.setAlarmReasonTranslation(context, result.getAlarmReasonTranslation());

         applySettings(result.getSettings());

        as.setEnabled(true);

         ConfigureOkResponse response = msg.createOkResponse();
         response.setCalculatedHash(as.getConfigHash());
         return response;
     }

     /**
      * Applies each name/value pair. forceLogging goes to RuntimeController, any other key is
      * written to every component that has it and allows overriding, and unknown keys are logged
      * and skipped. A null list does nothing.
      */
     private void applySettings(Vector settings) {

 		Context context = RuntimeController.getInstance().getContext();
		Collection<Configuration> components = Configuration.getAllComponents();
 		Iterator<Configuration> iter;

 		if (settings != null) {
 			try {
 				// The outer catch ends the whole loop. A failure on one pair, such as an element
 				// that is not a NameValuePair, skips all remaining pairs.
 				for (Object setting : settings) {
 					NameValuePair nameValuePair = (NameValuePair) setting;
 					boolean found = false;
 					String key = nameValuePair.getName();
 					String value = nameValuePair.getValue();

 					// forceLogging is handled before the component search, and continue skips that
 					// search. So the value never reaches a component, even if a component has that
 					// key.
 					if (nameValuePair.getName().equals("forceLogging")==true) {
 						// handle logging change
 						try {
 							boolean logging = HtmlEntities.toBoolean(nameValuePair.getValue());
 							RuntimeController.getInstance().setForceLogging(logging);
 						} catch (Exception e) {
 							RuntimeController.getInstance().error(TAG, "An exception occurred while updating the force logging value", e);
 						}
 						continue;
 					}



 					// A new iterator is made for each pair, and the search does not stop at the
 					// first match. A key shared by several components is written to each one that
 					// allows it.
 					iter = components.iterator();
 					while (iter.hasNext()) {
 						Configuration c = iter.next();
 						if (c.hasKey(key)) {
 							found = true;
 							if (c.isSettingEnabled(key)) {
 								c.setString(context, key, value);
 							} else {
 								RuntimeController.getInstance().warn(TAG, String.format("Setting found (%s), however it's not allowed to override the value by the platform. Ignoring this value (%s)", key, value));
 							}

 						}
 					}

 					// found depends only on hasKey, so a known key that cannot be overridden gets
 					// only the override warning, not this one.
 					if (found == false)
 						RuntimeController.getInstance().warn(TAG, String.format("Unidentified setting found (%s). Ignoring this value (%s)", key, value));
 				}
 			} catch (Exception e) {
 				RuntimeController.getInstance().error(TAG, "error while saving settings", e);
 			}
 		}
 	}

     @Override
     public UpgradeOkResponse handleUpgrade(UpgradeRequest msg)
     {
         // The location is read but not used, and the upgrade is only acknowledged.
         msg.getLocation();
 		return msg.createOkResponse();
 	}

 	@Override
 	public GetLogOkResponse handleGetLog(GetLogRequest msg) {
 		return msg.createOkResponse();
    }
}
