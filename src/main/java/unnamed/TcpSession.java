/*
 * Connection over a TCP socket. handleConnect runs on the worker, opens the socket and releases
 * connectedSignal so the SocketReader started in the constructor begins reading. Writes go
 * straight from the worker to the socket output stream. closeTransport clears running, wakes the
 * reader, closes the stream and socket, and waits up to two seconds for the reader to end.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.Semaphore;

final class TcpSession extends Connection 
{
	Socket socket;
	private SocketReader readerThread;
	DataInputStream inputStream;
	/**
	 * Fair semaphore starting at zero; each successful connect adds one permit, so the reader
	 * reads one socket per permit.
	 */
	final Semaphore connectedSignal;
	volatile boolean running;
	
	TcpSession (final Endpoint endpoint, final MessageFactory protocol)
	{
		super(endpoint, protocol);
		
		this.socket = null;
		this.readerThread = null;
		this.inputStream = null;
		this.connectedSignal = new Semaphore(0, true);
		this.running = true;

		readerThread = new SocketReader(this);
		readerThread.start();
	}
	
	protected final void handleConnect(final ConnectRequest request)
	{
		final InetSocketAddress address = new InetSocketAddress(endpoint.getHost(), endpoint.getPort());
		socket = new Socket();
		
		// Attempts are counted on the request itself. A connect timeout keeps the same Socket
		// object for the next try, while any other IOException replaces it with a new one.
		while (request.getAttempts() < request.getMaxAttempts() && ! socket.isConnected())
		{
			try
			{
				request.setAttempts(request.getAttempts() + 1);
				socket.connect(address, request.getTimeoutMillis());
			}
			catch (SocketTimeoutException e)
			{
			}
			catch (IOException e)
			{
				logger.log("Socket connect", e);
				socket = new Socket();
			}
		}

		if (socket.isConnected())
		{
			// Lets the reader thread start reading this socket.
			connectedSignal.release();
			notifyStateChanged(CONNECTED);
		}
		else
		{
			try
			{
				socket.close();
			}
			catch (IOException e)
			{
				logger.log("Socket close", e);
			}
			finally
			{
				// With socket null, handleWrite sends nothing until a later connect succeeds.
				socket = null;
			}
			notifyStateChanged(DISCONNECTED);
		}
	}

	/**
	 * Closing the socket ends the reader's read loop, and the reader then waits for the next
	 * connect; DISCONNECTED is reported even if close throws.
	 */
	protected final void handleDisconnect(final DisconnectRequest request)
	{
		try
		{
			if (socket != null)
			{
				socket.close();
			}
		}
		catch (IOException e)
		{
			logger.log("Socket close", e);
		}
		finally
		{
			notifyStateChanged(DISCONNECTED);
		}
	}

	protected final void handleWrite(final WriteRequest request)
	{
		boolean writeSucceded = false;
		// With no connected socket, nothing is sent and no result is reported here.
		if (socket != null && socket.isConnected())
		{
			try
			{
				final DataOutputStream writer = new DataOutputStream(socket.getOutputStream());
				byte[] data = new byte[0];
				
				if (request.getMessage() != null)
				{
					data = request.getMessage().getData();
				}

				writer.write(data);
				writer.flush();
				writeSucceded = true;
			}
			catch (IOException e)
			{
				logger.log("Socket write", e);
			}
		}

		if (writeSucceded)
		{
			// Only success is reported here; FAILURE comes from QueueRunner for unanswered secure
			// writes.
			notifyWriteResult(SUCCESS);
		}
	}

	protected void closeTransport()
	{
		// Cleared before the release, so the woken reader sees false and returns.
		running = false;
		connectedSignal.release();

		try
		{
			if (inputStream != null)
			{
				inputStream.close();
			}
		}
		catch (IOException ignored)
		{
		}

		try
		{
			if (socket != null)
			{
				socket.close();
			}
		}
		catch (IOException ignored)
		{
		}

		try
		{
			// Waits at most 2000 ms for the reader thread to end.
			readerThread.join(2000);
		}
		catch (InterruptedException ignored)
		{
		}

		readerThread = null;
		inputStream = null;
		socket = null;	
	}
}
