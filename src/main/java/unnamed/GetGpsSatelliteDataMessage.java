/*
 * Field-less "GetGpsSatelliteData" request. The no-argument constructor supplies a new
 * MessageContext, and readFields has nothing to read.
 */
package unnamed;

public class GetGpsSatelliteDataMessage extends Request {

    // Default constructor.
    public GetGpsSatelliteDataMessage() {
        this( new MessageContext() );
    }

    public GetGpsSatelliteDataMessage(  final MessageContext context  ) {
        super( "PersonalAlarmServer", "GetGpsSatelliteData", context, new MessageDirection( 0 ) );
    }

    @Override
    protected void readFields( final MessageReader reader ) {
    }

}
