/*
 * Reader thread for a TcpSession: it blocks on connectedSignal until handleConnect opens a socket.
 * It then reads that socket in chunks of up to 256 bytes and passes each chunk to onDataReceived,
 * until end of stream, a read error or socket closure. After that it waits for the next connect.
 * It returns once the session's running flag is false, which closeTransport clears before
 * releasing the signal to wake it.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;

class SocketReader extends Thread
{
	final TcpSession session;
	
	SocketReader (final TcpSession session)
	{
		super();
		this.session = session;
	}

	public void run()
	{
		final byte[] read = new byte[256];
		int bytesRead;
		
		while (true)
		{
			try
			{
				final boolean running = session.running;
	
				if (running)
				{
					session.connectedSignal.acquire();
					
					// Checked again after acquire, because closeTransport also releases the signal
					// to wake this thread so it can return.
					if (session.running)
					{
						bytesRead = 0;
						final Socket socket = session.socket;
						
						try
						{
							session.inputStream = new DataInputStream(socket.getInputStream());
							
							while (bytesRead != -1 && socket.isConnected() && ! socket.isClosed () && ! socket.isInputShutdown())
							{
								try
								{
									bytesRead = session.inputStream.read(read, 0, read.length);
									// A -1 end-of-stream result is passed on as well;
									// onDataReceived ignores lengths of zero or less.
									session.onDataReceived(read, bytesRead);
								}
								catch (IOException e)
								{
									session.logger.log("Socket read", e);
									// A failed read ends this connection's loop like the end of
									// the stream does.
									bytesRead = -1;
								}
							}
						}
						catch (IOException e)
						{
							session.logger.log("InputStream create", e);
						}
						finally
						{
							try
							{
								if (session.inputStream != null)
								{
									session.inputStream.close();
								}
							}
							catch (IOException e)
							{
								session.logger.log("InputStream close", e);
							}
						}
					}
					else
					{
						return;
					}
				}
				else
				{
					return;
				}
			}
			catch (InterruptedException e)
			{
				session.logger.log("Reader interrupt", e);
			}
		}
	}
};
