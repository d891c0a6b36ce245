package unnamed;

import java.util.UUID;

public class UuidFilter {
    public UUID uuid;
    public UUID[] serviceUuids;

    /**
     * Instantiates a new Uuid filter.
     *
     * @param serviceUuid the service uuid
     * @param uuid        the uuid
     */
    public UuidFilter(UUID serviceUuid, UUID uuid) {
        // A single service is wrapped in an array, so both constructors leave the same shape.
        this.serviceUuids = new UUID[]{serviceUuid};
        this.uuid = uuid;
    }

    /**
     * Instantiates a new Uuid filter.
     *
     * @param serviceUuids the service uuids
     * @param uuid         the uuid
     */
    public UuidFilter(UUID[] serviceUuids, UUID uuid) {
        // The caller's array is stored as given.
        this.serviceUuids = serviceUuids;
        this.uuid = uuid;
    }
}
