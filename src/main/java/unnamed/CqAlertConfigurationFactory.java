/*
 * Creates a new CqAlertConfiguration, holding only its defaults, on each create call.
 */
package unnamed;

public final class CqAlertConfigurationFactory extends RecordFactory {

    @Override
    public Record create() {
        return new CqAlertConfiguration();
    }
}
