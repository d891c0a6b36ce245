/*
 * Builds the JSON payload for an alarm state change: every variant carries a "state" string, with
 * either a reason or two formatted timestamps added.
 */
package unnamed;

import et.cqnl.cqalert.CQAlarmingPlugin.CQAlarmingPlugin;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class AlarmStateJson extends JSONObject {
  final CQAlarmingPlugin plugin;

  public AlarmStateJson(CQAlarmingPlugin pluginListener, String state)
      throws JSONException {
    super();
    this.plugin = pluginListener;

    put("state", state);
  }

  public AlarmStateJson(CQAlarmingPlugin pluginListener, String state,
      AlarmNotice reason) throws JSONException {
    super();
    this.plugin = pluginListener;

    put("state", state);
    // org.json drops the key when the value is null, so a null reason leaves only "state" in the
    // object.
    put("reason", reason);
  }

  public AlarmStateJson(CQAlarmingPlugin pluginListener, String state,
      Date requestTimestamp, Date activationTimestamp) throws JSONException {
    // Chains to the two-argument constructor so "state" is set first; both dates must be non-null
    // for format to succeed.
    this(pluginListener, state);

    // The pattern gives milliseconds and a numeric zone offset such as +0100; a new formatter per
    // call avoids sharing SimpleDateFormat, which is not thread-safe.
    SimpleDateFormat formatter = new SimpleDateFormat(
        "yyyy-MM-dd HH:mm:ss.SSSZ");

    put("requestTimestamp", formatter.format(requestTimestamp));
    put("activationTimestamp", formatter.format(activationTimestamp));
  }
}
