/*
 * Android service that, on each start command, loads the shared settings, registers a
 * user-interface event listener, switches foreground mode to match the login state, then passes
 * the start on to a list of sub-services. The sub-services are built once, on the first start,
 * with an extra alarming sub-service only when the application name is "CQAlert". A start intent
 * can name a single sub-service by class. The settings object is static and shared, and this
 * service listens to it so that a change to COMMON re-checks the foreground state. onDestroy shuts
 * the sub-services down, removes both listeners and clears the static settings, so the next start
 * sets everything up again.
 */
package et.cqnl.mobile.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import et.cqnl.cqmobile.R;
import et.cqnl.cqmobile.connectivity.AlarmReceiver;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import unnamed.AlarmingService;
import unnamed.BaseService;
import unnamed.CommonService;
import unnamed.CommonSettings;
import unnamed.Component;
import unnamed.Configuration;
import unnamed.LocationService;
import unnamed.MessageDisplayPolicy;
import unnamed.CompatBuilder;
import unnamed.PushNotificationService;
import unnamed.RuntimeController;
import unnamed.ServiceBinder;
import unnamed.ServiceListener;
import unnamed.UserInterfaceEventController;
import unnamed.UserInterfaceEventListener;
import unnamed.UserInterfaceListener;

public class CQService extends Service implements ServiceListener {

	private final String logTag = "CQService";
	/**
	 * Returned by every onBind call; it is built with this service instance.
	 */
	private final IBinder binder = new ServiceBinder(this);

	/**
	 * Null until the first onStartCommand and again after onDestroy, so getSubService returns null
	 * during those times.
	 */
	private List<BaseService> subServices;
	private UserInterfaceListener commonConfigListener;
	/**
	 * Records whether startForeground is in effect, so updateForegroundState acts only when the
	 * login state changes.
	 */
	private boolean foregroundActive = false;
	/**
	 * Built once and reused each time the service goes back to the foreground.
	 */
	private Notification foregroundNotification = null;
	private final int notificationId = R.string.app_notification_id;

	/**
	 * Static so getConfiguration works without a service reference; it is null before the first
	 * start and after onDestroy.
	 */
	private static CommonSettings configuration = null;

	public static CommonSettings getConfiguration() {
		return configuration;
	}

	/**
	 * The list is built only on the first call, so the application-name check runs once for each
	 * lifetime of the list.
	 */
	private void dispatchStart(Intent intent, int flags, int startId) {
		if (subServices == null) {
			List<BaseService> services = new ArrayList<BaseService>();
			services.add(new CommonService());
			services.add(new PushNotificationService());
			services.add(new LocationService());

			if (RuntimeController.getInstance().getApplicationName()
					.equals("CQAlert")) {
				services.add(new AlarmingService());
			}
			// Base contexts are attached before the list is stored and before any sub-service gets
			// onStartCommand.
			initSubServices(services);
			subServices = services;
		}
		for (BaseService s : subServices) {
			dispatchStartTo(s, intent, flags, startId);
		}
	}

	private void dispatchStartTo(BaseService s, Intent intent, int flags,
			int startId) {
		// An intent may target a single subservice through the "subService" extra
		boolean dispatch = true;
		if (intent != null && intent.hasExtra("subService")) {
			// The match uses equals on the exact class, so a subclass does not match. For example,
			// an intent with subService set to LocationService.class starts only LocationService.
			dispatch = ((Class<?>) intent
					.getSerializableExtra("subService")).equals(s
					.getClass());
		}

		if (dispatch) {
			RuntimeController.getInstance().info(logTag,
					String.format("Starting subservice: %s", s.getClass()));
			s.onStartCommand(intent, flags, startId);
			RuntimeController.getInstance().info(logTag,
					String.format("Started subservice: %s", s.getClass()));
		}
	}

	private void initSubServices(List<BaseService> services) {
		if (services != null) {
			for (BaseService s : services) {
				s.attachBaseContextIfNeeded();
			}
		}
	}

	private void registerConfigListener() {
		// This guard keeps repeated start commands from adding the listener more than once.
		if (commonConfigListener == null) {
			commonConfigListener = new UserInterfaceEventListener(this);
			UserInterfaceEventController.getInstance().addListener(
					commonConfigListener);
		}
	}

	private void initConfiguration() {
		// Only the first start loads, applies and subscribes to the settings; later starts skip
		// this block.
		if (configuration == null) {
			configuration = (CommonSettings) CommonSettings
					.getComponent(Component.COMMON);
			configuration.apply((Context) this);
			configuration.addListener((ServiceListener) this);
		}
	}

	private void updateForegroundState() {
		// Logged in but not in the foreground means startForeground is called; logged out while in
		// the foreground means stopForeground is called; any other case does nothing. In every
		// case the flag then equals the login state.
		final boolean shouldBeActive = configuration.isLoggedIn();

		if (shouldBeActive && !foregroundActive) {
			RuntimeController.getInstance().info(logTag,
					"Starting foreground service");
			if (foregroundNotification == null) {
				CompatBuilder builder = new CompatBuilder(this);
				// FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent before a new one
				// is made.
				builder.setContentIntent(PendingIntent.getBroadcast(this, 0,
						new Intent(this, AlarmReceiver.class),
						PendingIntent.FLAG_CANCEL_CURRENT));
				builder.setSmallIcon(R.drawable.ic_notification_icon);
				builder.setContentTitle(RuntimeController.getInstance()
						.getResourceString(R.string.app_notification_title));
				builder.setContentText(RuntimeController.getInstance()
						.getResourceString(R.string.app_notification_subtitle));
				foregroundNotification = builder.build();
			}
			startForeground(notificationId, foregroundNotification);
		} else if (!shouldBeActive && foregroundActive) {
			RuntimeController.getInstance().info(logTag,
					"Stopping foreground service");
			// Passing true also removes the ongoing notification.
			stopForeground(true);
		}

		foregroundActive = shouldBeActive;
	}

	/**
	 * Returns the first sub-service whose class equals the argument exactly, or null if there is
	 * none or none have been built yet.
	 */
	public BaseService getSubService(Class<?> service) {
		if (subServices != null) {
			for (BaseService s : subServices) {
				if (s.getClass() == service) {
					return s;
				}
			}
		}
		return null;
	}

	@Override
	public void onServiceChanged(Component id, Configuration newConfig) {
		// Changes to any other component are ignored here.
		if (id == Component.COMMON) {
			RuntimeController
					.getInstance()
					.info(logTag,
							"CommonConfiguration changed. Checking if the service should be running in as a foreground service");
			updateForegroundState();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public synchronized void onCreate() {
		// No setup is done here; all of it happens in onStartCommand.
		Log.i("CQService", "Create");
	}

	@Override
	public synchronized void onDestroy() {
		RuntimeController.getInstance().debug(
				logTag,
				"Stopping CQService (onDestroy)",
				EnumSet.of(MessageDisplayPolicy.TOAST_SHOW_SHORT));

		if (subServices != null) {
			for (BaseService s : subServices) {
				RuntimeController.getInstance().info(logTag,
						String.format("Destroying subservice: %s", s.getClass()));
				s.onDestroy();
				RuntimeController.getInstance().info(logTag,
						String.format("Destroyed subservice: %s", s.getClass()));
			}
		}
		// Cleared so that the next start builds new sub-services.
		subServices = null;

		// A later instance registers itself again in onStartCommand.
		UserInterfaceEventController.getInstance().removeListener(commonConfigListener);
		commonConfigListener = null;
		// The service unsubscribes before the static reference is cleared, so the shared settings
		// no longer call back into this destroyed instance.
		if (configuration != null) {
			configuration.removeListener(this);
			configuration = null;
		}
	}

	@Override
	public synchronized int onStartCommand(Intent intent, int flags, int startId) {
		// The runtime is initialized before any of its logging or resource calls are made.
		RuntimeController.getInstance().init(this);
		RuntimeController.getInstance().debug(
				logTag,
				String.format(
						"Starting CQService (%s)",
						RuntimeController.getInstance().getApplicationName()),
				EnumSet.of(MessageDisplayPolicy.TOAST_SHOW_SHORT));
		if (intent != null) {
			final Bundle extra = intent.getExtras();
			RuntimeController.getInstance().debug(
					logTag,
					String.format(
							"Intent found on start command %s (Action: %s, Extras: %s)",
							intent.toString(), intent.getAction(),
							extra == null || extra.isEmpty() ? null : extra
									.toString()));
		} else {
			RuntimeController.getInstance().debug(logTag,
					"No intent found on start command");
		}

		// Must run before updateForegroundState, which reads isLoggedIn from the settings.
		initConfiguration();

		registerConfigListener();

		updateForegroundState();

		// Sub-services are started after the foreground state has been decided.
		dispatchStart(intent, flags, startId);
		// START_STICKY asks the system to restart the service after it is killed, possibly with a
		// null intent, which the code above handles.
		return START_STICKY;
	}
}
