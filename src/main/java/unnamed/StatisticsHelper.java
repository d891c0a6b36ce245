/*
 * Static shortcuts that update one statistics entry through the StatisticSettings component.
 * incrementStatistic increments the counter for a key, and setStatistic stores a given integer for
 * it.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

public class StatisticsHelper {
	
	public static void incrementStatistic(Context context, String key) {
		StatisticSettings ss = (StatisticSettings)Configuration.getComponent(Component.STATISTIC);
		// These null checks only write a debug log under the bugtrace tag. Execution continues to
		// incrementCounter either way.
		if (ss == null) {
			Log.d("bugtrace", "configuration is null");
		}
		if (context == null) {
			Log.d("bugtrace", "context is null");
		}
		if (key == null) {
			Log.d("bugtrace", "key is null");
		}
		ss.incrementCounter(context, key);
	}
	
	public static void setStatistic(Context context, String key, Integer value) {
		StatisticSettings ss = (StatisticSettings)Configuration.getComponent(Component.STATISTIC);
		ss.setInteger(context, key, value);
	}
}
