/*
 * Supplies an empty DeviceEvent for a reader to fill field by field.
 */
package unnamed;

public final class DeviceEventFactory extends RecordFactory {

    @Override
    public Record create() {
        return new DeviceEvent();
    }

}
