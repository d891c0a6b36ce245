/*
 * Builds the JSON state message for the peripheral plugin's stored callback. The message always
 * carries the detected manufacturer type and the Android API level. It adds the pairing timeout,
 * state and device details only when a DeviceState is given, so a null DeviceState still yields a
 * message with just those two fields. Nothing is sent while no callback context is stored.
 */
package unnamed;

import static java.lang.String.format;

import android.os.Build;
import android.util.Log;

import et.cqnl.cqalert.CQPeripheralPlugin.CQPeripheralPlugin;

import java.text.SimpleDateFormat;

import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a DeviceState into JSON and sends it with status OK and true to the context returned by
 * getCallbackContext().
 */
public final class SignalStateReporter implements DeviceStateCallback {
    @Override
    public void onResult(final DeviceState result) {
        if (CQPeripheralPlugin.getCallbackContext() == null) return;

        JSONObject resultJson = new JSONObject();
        try {
            // The pattern has milliseconds and a numeric zone offset such as +0100. A new
            // formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ");


            resultJson.put("VersionType",DeviceUtils.detectManufacturer(CQPeripheralPlugin.getContext()).toString());
            resultJson.put("API",String.valueOf(Build.VERSION.SDK_INT));

            if (result != null) {
                if (result.pairingTimeout != null)
                    resultJson.put("BluetoothPairingTimeoutTimestamp", sdf.format(result.pairingTimeout));
                // JSONObject.put with a null value removes the key, so null device fields are
                // simply absent from the message.
                resultJson.put("State", result.state);

                resultJson.put("PnsnNumber", result.pnsnNumber);
                resultJson.put("BluetoothAddress", result.bluetoothAddress);
                resultJson.put("Manufacturer", result.manufacturer);
                resultJson.put("ModelNumber", result.modelNumber);
                resultJson.put("Firmware", result.firmware);
                resultJson.put("SoftwareRev", result.softwareRev);
                resultJson.put("BatteryValue", result.batteryValue);
                resultJson.put("Rssi", result.rssi);
            }
        } catch (JSONException ignored) {
            // A JSON failure is only logged; the fields added before it are still sent.
            Log.e(CQPeripheralPlugin.getLogTag(),"JSON exception");
        }
        RuntimeController.getInstance().debug(CQPeripheralPlugin.getLogTag(), format("Signal state change: %s", resultJson.toString()));

        CQPeripheralPlugin.sendJsonResult(CQPeripheralPlugin.getCallbackContext(), PluginResult.Status.OK, resultJson, true);
    }
}
