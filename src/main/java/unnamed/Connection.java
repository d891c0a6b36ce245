/*
 * Runs a session's connect, disconnect and write requests one at a time: public calls only add
 * tokens to a bounded queue, and one worker thread running QueueRunner takes them and calls the
 * subclass handlers handleConnect, handleDisconnect and handleWrite, with closeTransport at
 * shutdown. Queued requests wait until connect starts the worker thread. Incoming bytes go through
 * onDataReceived, which parses them with the MessageFactory and passes each message to the
 * listener. If the listener's reply equals the answer the worker is waiting for, onDataReceived
 * sets answerReceived and wakes the worker through lock.
 */
package unnamed;

import java.util.Arrays;
import java.util.Enumeration;

public abstract class Connection
{
	/**
	 * Only the reference matters: notifyStateChanged tells the two states apart with ==.
	 */
	protected static final SessionState DISCONNECTED = new SessionState(1);
	protected static final SessionState CONNECTED = new SessionState(2);

	protected static final WriteResult SUCCESS = new WriteResult(1);
	protected static final WriteResult FAILURE = new WriteResult(2);

	/**
	 * Set by QueueRunner to each token it takes and cleared only when processing throws, so it
	 * still holds the last finished request; isQueued checks it so an in-flight write counts as
	 * queued.
	 */
	Token currentRequest;

	private final String name;
	protected Endpoint endpoint;
	MessageFactory protocol;
	SessionListener listener;
	protected ConnectionLogger logger;

	protected Thread workerThread;
	protected QueueRunner queueRunner;

	// for write reply synchronisation
	Object lock;
	/**
	 * Guarded by lock: the worker clears it before each secure send, and onDataReceived sets it
	 * when the listener returns a string equal to expectedAnswer.
	 */
	boolean answerReceived;
	/**
	 * Name of the secure message whose reply the worker is waiting for, compared by equals with
	 * what the listener returns.
	 */
	String expectedAnswer;
	// Request queue, bounded to 20 entries
	BoundedBlockingQueue queue;
	
	protected Connection(final Endpoint endpoint, final MessageFactory protocol)
	{
		this.name = "Session";
		this.endpoint = null;
		this.protocol = null;
		this.listener = null;
		this.logger = null;

		this.workerThread = null;
		this.queueRunner = null;

		this.lock = null;
		this.answerReceived = false;
		this.expectedAnswer = null;

		this.endpoint = endpoint;
		this.protocol = protocol;

		lock = new Object();
		// QueueRunner keeps this reference and reads queue, lock, logger and the handlers
		// directly, rather than through its own copies.
		queueRunner = new QueueRunner(this);
		workerThread = new Thread(queueRunner);
		// Gives the worker the thread name "Session.workerThread".
		workerThread.setName(String.format("%s.workerThread", this.name));

		queue = new BoundedBlockingQueue(20);
		// No-op defaults let notifications and logging work before setListener or setLogger is
		// called.
		listener = new NoOpListener();
		logger = new NoOpLogger();
	}
	
	/**
	 * Matches the same Message instance, or two non-null messages whose data arrays hold equal
	 * bytes; e.g. two distinct messages both carrying {1, 2} match, and a null message matches
	 * only a request with a null message.
	 */
	private boolean matchesWrite(final WriteRequest compare, final Message message)
	{
		return compare.getMessage() == message || (compare.getMessage() != null && message != null && Arrays.equals(compare.getMessage().getData(), message.getData()));
	}
	
	/**
	 * Only queues the request; the transport is closed when the worker reaches it, after every
	 * earlier request.
	 */
	public final void disconnect()
	{
		queue.add(new DisconnectRequest());
		logger.log(String.format("Added disconnect to the queue. Current queue size: %s", queue.size()));
	}

	/**
	 * Synchronized so two concurrent first calls cannot both see the thread not alive and both
	 * call start.
	 */
	public final synchronized void connect(final int maxAttempts, final int timeoutMillis)
	{
		if (!workerThread.isAlive())
		{
			workerThread.start();
		}
		queue.add(new ConnectRequest(maxAttempts, timeoutMillis));
		logger.log(String.format("Added connect to the queue. Current queue size: %s", queue.size()));
	}

	protected abstract void handleConnect(final ConnectRequest request);
	protected abstract void handleDisconnect(final DisconnectRequest request);
	protected abstract void handleWrite(final WriteRequest request);

	public void setLogger(final ConnectionLogger logger)
	{
		this.logger = logger;
	}

	/**
	 * Only queues the request; QueueRunner's wait-and-retry loop uses the attempt limit and
	 * timeout only for secure messages with non-empty data.
	 */
	public final void write(final Message message, final int maxAttempts, final int timeoutMillis)
	{
		queue.add(new WriteRequest(message, maxAttempts, timeoutMillis));
		logger.log(String.format("Added write to the queue. Current queue size: %s", queue.size()));
	}
	
	public void setListener(final SessionListener listener)
	{
		this.listener = listener;
	}
	
	protected void notifyStateChanged(final SessionState state)
	{
		// Any state other than the CONNECTED instance is logged as DISCONNECTED.
		logger.log(String.format("Connection state changed to %s", state == CONNECTED ? "CONNECTED" : "DISCONNECTED"));
		listener.onConnectionStateChanged(this, state);
	}

	protected void notifyWriteResult(final WriteResult result)
	{
		listener.onWriteResult(this, result);
	}

	/**
	 * Runs on whichever thread delivers data: the socket reader for TCP, or the worker itself for
	 * HTTP. A null buffer, or a length of zero or less such as the -1 end-of-stream read, is
	 * ignored.
	 */
	protected void onDataReceived(final byte[] input, final int length)
	{
		if (input != null && length > 0)
		{
			for (final Enumeration received = protocol.parseMessages(input, length).elements(); received.hasMoreElements();)
			{
				final Message message = (Message) received.nextElement();
				logger.log("Signalling incoming data");
				// The listener runs outside the lock; only the comparison and the wake-up below
				// hold it.
				final String expectingAnswer = listener.processMessage(this, message);

				synchronized (lock)
				{
					if (expectingAnswer != null && expectingAnswer.equals(expectedAnswer))
					{
						answerReceived = true;
						lock.notifyAll();
					}
				}
			}
		}
	}

	public final boolean isQueued(final Message message)
	{
		if (currentRequest != null && currentRequest instanceof WriteRequest && matchesWrite((WriteRequest) currentRequest, message))
		{
			return true;
		}

		// Searches the array returned by toArray, so only write requests still waiting in the
		// queue are found here.
		for (final Object queued : queue.toArray())
		{
			if (queued instanceof WriteRequest && matchesWrite((WriteRequest) queued, message))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Drops pending requests only; the one the worker is handling finishes normally.
	 */
	public final synchronized void clearQueue()
	{
		queue.clear();
		logger.log(String.format("Cleared the queue. Current queue size: %s", queue.size()));
	}
	
	protected abstract void closeTransport();

	/**
	 * QueueRunner.stop clears the queue and queues a ShutdownRequest. The worker then closes the
	 * transport and nulls endpoint, protocol, listener, lock, queue and logger.
	 */
	public void destroy()
	{
		logger.log("destroy called");
		queueRunner.stop();
	}
	
	public MessageFactory getProtocol ()
	{
		return protocol;
	}
}
