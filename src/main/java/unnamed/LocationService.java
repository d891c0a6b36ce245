/*
 * Keeps three independent TimeoutLocationController slots: continuous, alarm and sms. Each slot is
 * filled by start and emptied by stop. onStartCommand registers the broadcast receiver once and
 * syncs the continuous slot with the settings. ActionReceiver fills or empties the alarm and sms
 * slots. Each controller is registered with LocationManager, and its HandlerFilter passes fixes to
 * a LocationHandler. Server replies come back through onResponse, which reapplies the settings and
 * reconciles the continuous reports. onDestroy empties all three slots and unregisters the
 * receiver.
 */
package unnamed;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Runs the location reports: continuous ones while LocationUpdatesEnabled, the alarm's between
 * ACTION_ENABLE_ALARM_LOCATION and ACTION_DISABLE_ALARM_LOCATION, and the SMS alarm's location SMS
 * between the SMS location actions of IntentActions.
 */
public class LocationService extends BaseService implements LocationResponseListener {
    public static final String ACTION_ENABLE_ALARM_LOCATION = "et.cqnl.cqnetalert.location.alarm.enable";
    public static final String ACTION_DISABLE_ALARM_LOCATION = "et.cqnl.cqnetalert.location.alarm.disable";
    public static final String EXTRA_ALARM_ID = "alarmId";

    private final String logTag = "LocationService";
    /**
     * Non-null once registered; keeps repeated onStartCommand calls from registering a second
     * receiver.
     */
    private BroadcastReceiver receiver;
    /**
     * Each slot is null when not running, is set from start's return value and is set back to null
     * by stop.
     */
    private TimeoutLocationController continuous;
    private TimeoutLocationController alarm;
    private TimeoutLocationController sms;

    /**
     * Hands every fix to the handler; a one-shot filter ends the updates after the first fix.
     */
    private final class HandlerFilter implements LocationFilter {
        final LocationHandler handler;
        final boolean oneShot;

        HandlerFilter(LocationHandler handler, boolean oneShot) {
            this.handler = handler;
            this.oneShot = oneShot;
        }

        @Override
        public boolean accepts(Location location) {
            handler.onLocationReceived(location);
            // Returning oneShot means only the SMS filter ends the updates after its first fix;
            // continuous and alarm filters keep receiving.
            return oneShot;
        }

        @Override
        public void reset() {
            RuntimeController.getInstance().info(logTag, String.format("No location in time for %s", handler.getClass().getSimpleName()));
        }
    }

    private final class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocationSettings settings = settings();
            String action = intent.getAction();
            RuntimeController.getInstance().info(logTag, String.format("Received %s", action));
            if (ACTION_ENABLE_ALARM_LOCATION.equals(action)) {
                // start stops any running alarm controller first, so a new alarm id replaces the
                // old one instead of adding a second.
                alarm = start(alarm, new SenderLocationHandler(intent.getStringExtra(EXTRA_ALARM_ID), settings, LocationService.this), "alarm", false);
            } else if (ACTION_DISABLE_ALARM_LOCATION.equals(action)) {
                alarm = stop(alarm);
            } else if (IntentActions.ACTION_ENABLE_ALARM_SMS_LOCATION.equals(action)) {
                sms = start(sms, new SmsAlarmLocationHandler(settings), "sms", true);
            } else if (IntentActions.ACTION_DISABLE_ALARM_SMS_LOCATION.equals(action)) {
                sms = stop(sms);
            }
        }
    }

    /**
     * Fetched and applied to the runtime context on every call, so each caller works with the
     * current values.
     */
    private LocationSettings settings() {
        LocationSettings settings = (LocationSettings) Configuration.getComponent(Component.LOCATION);
        settings.apply(RuntimeController.getInstance().getContext());
        return settings;
    }

    private TimeoutLocationController start(TimeoutLocationController current, LocationHandler handler, String tag, boolean oneShot) {
        // The previous controller's timeout is cancelled before a replacement is built.
        stop(current);
        LocationSettings settings = settings();
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The setting is in seconds; e.g. 30 gives 30000 ms.
        int networkTimeoutMs = settings.getLocationNetworkTimeout() * 1000;
        // Only the one-shot SMS case gets a timeout, of getAdjustedCount seconds (e.g. 45 → 45000
        // ms); the others pass 0.
        long timeoutMs = oneShot ? handler.getAdjustedCount() * 1000L : 0;
        TimeoutLocationController controller = new TimeoutLocationController(this, networkTimeoutMs, tag, manager, timeoutMs, new HandlerFilter(handler, oneShot));
        String provider = settings.isLocationUseGpsProvider() ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        try {
            // minTime is getMaxDelay seconds in milliseconds, and minDistance 0 means distance
            // moved does not throttle updates.
            manager.requestLocationUpdates(provider, handler.getMaxDelay() * 1000L, 0, controller);
        } catch (RuntimeException e) {
            RuntimeController.getInstance().error(logTag, String.format("Location updates from %s not available", provider), e);
        }
        // Returned even when the request failed, so a later stop can still cancel its timeout.
        return controller;
    }

    private TimeoutLocationController stop(TimeoutLocationController controller) {
        if (controller != null) {
            controller.cancelTimeout();
        }
        // Always null, so callers clear a slot with slot = stop(slot).
        return null;
    }

    /**
     * The platform's reply may carry the location settings; the continuous reports follow them at
     * once, on the main thread that runs the location updates.
     */
    @Override
    public void onResponse(JSONObject response) {
        RuntimeController.getInstance().debug(logTag, response != null ? "Location reported" : "Location not reported");
        settings().applySettings(RuntimeController.getInstance().getContext(), response);
        // The reply may arrive on a worker thread; posting to the main looper gives
        // requestLocationUpdates a Looper to deliver on.
        new Handler(Looper.getMainLooper()).post(this::updateContinuousReports);
    }

    /** Starts or stops the continuous reports to match LocationUpdatesEnabled. */
    private void updateContinuousReports() {
        LocationSettings settings = settings();
        // The null check keeps each reply from restarting a continuous controller that is already
        // running; disabling stops it in any case.
        if (settings.isLocationUpdatesEnabled() && continuous == null) {
            continuous = start(null, new ContinuousLocationHandler(settings, this), "continuous", false);
        } else if (!settings.isLocationUpdatesEnabled()) {
            continuous = stop(continuous);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (receiver == null) {
            IntentFilter filter = new IntentFilter(ACTION_ENABLE_ALARM_LOCATION);
            filter.addAction(ACTION_DISABLE_ALARM_LOCATION);
            filter.addAction(IntentActions.ACTION_ENABLE_ALARM_SMS_LOCATION);
            filter.addAction(IntentActions.ACTION_DISABLE_ALARM_SMS_LOCATION);
            receiver = new ActionReceiver();
            registerReceiver(receiver, filter);
        }
        updateContinuousReports();
        // With START_STICKY the system may restart the service and call onStartCommand again; the
        // intent is not read here, so a null one is fine.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        continuous = stop(continuous);
        alarm = stop(alarm);
        sms = stop(sms);
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
