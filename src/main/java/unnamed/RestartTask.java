/*
 * Runs on the main thread after a restart broadcast and restarts the common services only while
 * the stored crash counter is below the receiver's maxRestarts.
 */
package unnamed;

import android.content.Context;

import et.cqnl.cqmobile.util.CQApplication;

class RestartTask implements Runnable {

	final RestartReceiver receoiver;
	final Context context;

	RestartTask(RestartReceiver receiver, Context context) {
		this.receoiver = receiver;
		this.context = context;
	}

	@Override
	public void run() {
		// The counter comes from private shared preferences named after CQApplication's class; a
		// missing key gives -1, which is below any non-negative limit, so services restart.
		int counter = context
				.getApplicationContext()
				.getSharedPreferences(CQApplication.class.getName(),
						Context.MODE_PRIVATE)
				.getInt("crashCounter", -1);

		// With maxRestarts at 5, counters 0 to 4 restart the services; 5 or more only logs.
		if (counter < receoiver.maxRestarts) {
			RuntimeController.getInstance().startCommonServices(
                    RuntimeController.getInstance().getContext());
		} else {
			RuntimeController
					.getInstance()
					.debug("RestartBroadcastReceiver",
							String.format(
									"App restart more than %s in the last hour",
									receoiver.maxRestarts));
		}
	}

}
