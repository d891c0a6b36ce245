package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Provides a centralised way of translating UUIDs into useful display strings.
 */
public class UuidTranslator {
    private Map<UUID, String> translations = new HashMap<>();

    /**
     * Translates a UUID
     *
     * @param uuid UUID
     * @return Translated representation (if any) in form translation[UUID]
     */
    public String translate(UUID uuid) {
        // Known UUIDs print as "name[uuid]" and unknown ones as the plain UUID.
        return translations.containsKey(uuid) ? String.format("%s[%s]", translations.get(uuid), uuid.toString()) : uuid.toString();
    }

    /**
     * Translates multiple UUIDs into a concatenated string
     *
     * @param uuids UUIDs
     * @return Concatenated string
     */
    public String translateAll(UUID[] uuids) {
        // This local array shadows the field of the same name; translate still reads the map.
        String[] translations = new String[uuids.length];

        for (int i=0; i<uuids.length; i++) {
            translations[i] = translate(uuids[i]);
        }

        // An empty array gives an empty string.
        return TextUtils.join(" OR ", translations);
    }

    /**
     * Adds a UUID translation
     *
     * @param uuid UUID to translate
     * @param translation Display Name / Friendly name etc
     */
    public synchronized void register(UUID uuid, String translation) {
        // The first translation for a UUID wins. Later calls with the same UUID only log a
        // warning.
        if (!translations.containsKey(uuid)) {
            translations.put(uuid, translation);
        } else {
            RuntimeController.getInstance().warn("UUIDTranslator", "add translation called for already existing uuid");
        }
    }
}
