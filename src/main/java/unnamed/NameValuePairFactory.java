/*
 * Supplies an empty NameValuePair for a reader to fill.
 */
package unnamed;

public final class NameValuePairFactory extends RecordFactory {

    @Override
    public Record create() {
        return new NameValuePair();
    }

}
