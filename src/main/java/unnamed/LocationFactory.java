/*
 * Supplies an empty ContactEntry record whenever a reader needs one.
 */
package unnamed;

public final class LocationFactory extends RecordFactory{

    @Override
    public Record create() {
        return new ContactEntry();
    }
    
    

}
