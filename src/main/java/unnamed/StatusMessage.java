package unnamed;

import java.util.Vector;

public class StatusMessage extends DataMessage {

    private Vector statusElements = new Vector();

    // Default constructor.
    public StatusMessage() {
        this( new MessageContext() );
    }

    public StatusMessage(  final MessageContext context  ) {
        super( "PersonalAlarmServer", "Status", context, new MessageFlags( 0 ) );
    }

    public StatusMessage(  final Vector statusElements  ) {
        this( new MessageContext() );
        // The given Vector is kept by reference, not copied.
        this.statusElements = statusElements;
    }

    @Override
    protected void readFields( final MessageReader reader ) {
        // A fresh StatusElement is passed to getVector along with the current list.
        final StatusElement element = new StatusElement();
        this.statusElements = reader.getVector( "StatusElements", this.statusElements, element );
    }

}
