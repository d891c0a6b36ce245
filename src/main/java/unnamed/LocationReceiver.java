/*
 * Receiver that, on every broadcast, has its LocationSettings recompute and store the location
 * status, ignoring the intent's contents.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LocationReceiver extends BroadcastReceiver {
  final LocationSettings location;

  LocationReceiver(LocationSettings settings) {
    location = settings;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    location.updateLocationStatus(context);
  }
}
