/*
 * Record holding a latitude and longitude, both zero until readFields fills them from the Latitude
 * and Longitude fields.
 */
package unnamed;

public class Coordinates extends Record {
	
	//The latitude.
	private double latitude = 0d;
	
	//The longitude.
	private double longitude = 0d;

    @Override
    protected void readFields(MessageReader reader) {
        this.latitude = reader.getDouble("Latitude", this.latitude);
        this.longitude = reader.getDouble("Longitude", this.longitude);
    }

}
