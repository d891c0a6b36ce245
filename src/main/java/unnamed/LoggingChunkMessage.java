/*
 * "LoggingChunk" request carrying one chunk of a named log: task id, log name, this chunk's
 * number, the total number of chunks and the payload text. readFields loads all of these.
 */
package unnamed;

public class LoggingChunkMessage extends Request {

    private String taskId = "";
    private String logName = "";
    private int chunkNumber = 0;
    private int numberOfChunks = 0;
    private String payload = "";

    // Default constructor.
    public LoggingChunkMessage() {
        this( new MessageContext() );
    }

    public LoggingChunkMessage(  final MessageContext context  ) {
        super( "PersonalAlarmServer", "LoggingChunk", context, new MessageDirection( 0 ) );
    }

    @Override
    protected void readFields( final MessageReader reader ) {
        this.taskId = reader.getString( "TaskId", this.taskId );
        this.logName = reader.getString( "LogName", this.logName );
        this.chunkNumber = reader.getInt( "ChunkNumber", this.chunkNumber );
        this.numberOfChunks = reader.getInt( "NumberOfChunks", this.numberOfChunks );
        // Unlike the other fields, the payload is read through the getString overload that takes
        // no key.
        this.payload = reader.getString( this.payload );
    }

}
