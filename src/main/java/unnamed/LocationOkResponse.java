/*
 * Field-less "Location.OKResponse" reply. accept passes it to visit(LocationOkResponse) and
 * returns null.
 */
package unnamed;

public class LocationOkResponse extends Response {

    public LocationOkResponse(  final MessageContext context  ) {
        super( "PersonalAlarmServer", "Location.OKResponse", context, new MessageDirection( 0 ) );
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
    }

}
