/*
 * "Location" request with latitude, longitude, accuracy and alarm id, which stay zero or empty
 * until readFields loads them by key.
 */
package unnamed;

public class LocationMessage extends Request {

    private double latitude = 0.0;
    private double longitude = 0.0;
    private double accuracy = 0.0;
    private String alarmId = "";

    // Default constructor.
    public LocationMessage() {
        this( new MessageContext() );
    }

    public LocationMessage(  final MessageContext context  ) {
        super( "PersonalAlarmServer", "Location", context, new MessageDirection( 0 ) );
    }

    @Override
    protected void readFields( final MessageReader reader ) {
        // Reads latitude, longitude, accuracy and then alarm id, passing each field's current
        // value along with its key.
        this.latitude = reader.getDouble( "Latitude", this.latitude );
        this.longitude = reader.getDouble( "Longitude", this.longitude );
        this.accuracy = reader.getDouble( "Accuracy", this.accuracy );
        this.alarmId = reader.getString( "AlarmId", this.alarmId );
    }

}
