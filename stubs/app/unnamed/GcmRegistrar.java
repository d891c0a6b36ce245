package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Google's instance-id API (not served by any reachable registry): getToken gives
 * this installation one token per sender id, kept in its own preferences; no network is used.
 */
public class GcmRegistrar {
    private final SharedPreferences tokens;

    private GcmRegistrar(Context context) {
        tokens = context.getApplicationContext().getSharedPreferences("GcmRegistrar", Context.MODE_PRIVATE);
    }

    public static GcmRegistrar getInstance(Context context) {
        return new GcmRegistrar(context);
    }

    public synchronized String getToken(String entity, String scope, Bundle options) throws IOException {
        if (entity == null || entity.isEmpty()) {
            throw new IOException("INVALID_SENDER");
        }
        String key = entity + "/" + scope;
        String token = tokens.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            tokens.edit().putString(key, token).commit();
        }
        return token;
    }
}
