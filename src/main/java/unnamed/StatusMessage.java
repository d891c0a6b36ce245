/*
 * "Status" request holding a Vector of status elements, built empty or from a given Vector.
 * readFields decodes the "StatusElements" list with a DeviceEventFactory.
 */
package unnamed;

import java.util.Vector;

public class StatusMessage extends Request {

    private Vector statusElements = new Vector();

    // Default constructor.
    public StatusMessage() {
        this( new MessageContext() );
    }

    public StatusMessage(  final MessageContext context  ) {
        super( "PersonalAlarmServer", "Status", context, new MessageDirection( 0 ) );
    }

    public StatusMessage(  final Vector statusElements  ) {
        this( new MessageContext() );
        // Keeps the caller's Vector itself, so later changes to that Vector show in this message.
        this.statusElements = statusElements;
    }

    @Override
    protected void readFields( final MessageReader reader ) {
        // A fresh DeviceEventFactory is passed to getVector along with the current list.
        final DeviceEventFactory element = new DeviceEventFactory();
        this.statusElements = reader.getVector( "StatusElements", this.statusElements, element );
    }

}
