/*
 * Supplies an empty Coordinates record for a reader to fill.
 */
package unnamed;

public final class CoordinatesFactory extends RecordFactory {

    @Override
    public Record create() {
        return new Coordinates();
    }

}
