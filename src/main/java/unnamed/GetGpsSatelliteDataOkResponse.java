/*
 * "GetGpsSatelliteData.OKResponse" reply carrying one string, which readFields loads. accept
 * passes the reply to the visitor's matching overload and returns null.
 */
package unnamed;

public class GetGpsSatelliteDataOkResponse extends Response {

    private String gpsSatelliteData = "";

    public GetGpsSatelliteDataOkResponse(  final MessageContext context  ) {
        super( "PersonalAlarmServer", "GetGpsSatelliteData.OKResponse", context, new MessageDirection( 0 ) );
    }

    @Override
    public Response accept(  final MessageVisitor handler  ) {
        if (  null == handler  )
            throw new IllegalArgumentException( "handler" );

        handler.visit( this );

        return null;
    }

    @Override
    protected void readFields( final MessageReader reader ) {
        // The field's current value, "" until the first read, goes to the reader along with the
        // key "GpsSatelliteData".
        this.gpsSatelliteData = reader.getString( "GpsSatelliteData", this.gpsSatelliteData );
    }

}
