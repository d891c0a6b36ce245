/*
 * Creates a new Cq5Configuration each time create is called.
 */
package unnamed;

public final class Cq5ConfigurationFactory extends RecordFactory {

    @Override
    public Record create() {
        return new Cq5Configuration();
    }
}
