/*
 * Connection over one DatagramSocket created in the constructor. connect fixes the peer address,
 * each write sends its message as one datagram, and disconnect or closeTransport closes the
 * socket. Nothing here reads replies, so this class never calls onDataReceived.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;

final class UdpSession extends Connection
{
	private DatagramSocket socket;

	UdpSession(final Endpoint endpoint, final MessageFactory protocol)
	{
		super(endpoint, protocol);
		this.socket = null;
		
		try
		{
			socket = new DatagramSocket();
		}
		catch (SocketException e)
		{
		}
	}

	protected final void handleDisconnect(final DisconnectRequest request)
	{
		socket.disconnect();
		socket.close();
		notifyStateChanged(DISCONNECTED);
	}

	/**
	 * Connecting a DatagramSocket only fixes the peer and sends nothing, so CONNECTED does not
	 * show that the peer is reachable. Only the attempt limit is read.
	 */
	protected final void handleConnect(final ConnectRequest request)
	{
		final InetSocketAddress address = new InetSocketAddress(endpoint.getHost(), endpoint.getPort());

		// Each attempt is counted on the request, and a SocketException just leads to the next
		// attempt until the limit is reached.
		while (request.getAttempts() < request.getMaxAttempts() && ! socket.isConnected())
		{
			try
			{
				request.setAttempts(request.getAttempts() + 1);
				socket.connect(address);
			}
			catch (SocketException e)
			{
			}
		}
		
		if (socket.isConnected())
		{
			notifyStateChanged(CONNECTED);
		}
		else
		{
			notifyStateChanged(DISCONNECTED);
		}
	}

	protected final void handleWrite(final WriteRequest request)
	{
		String data;
		byte[] buffer = null;
		try
		{
			if (request.getMessage() != null)
			{
				// Decodes the bytes with the platform charset and encodes them again as US-ASCII,
				// so each unmappable character becomes one '?' byte; e.g. "é" is sent as '?'.
				data = new String(request.getMessage().getData());
				buffer = data.getBytes("US-ASCII");
			}
			else
			{
				buffer = new byte[0];
			}
		}
		catch (UnsupportedEncodingException e)
		{
		}

		// buffer stays null only when the US-ASCII encoding throws UnsupportedEncodingException.
		if (buffer == null)
		{
			throw new RuntimeException("Content cannot be null");
		}

		final DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
		
		boolean writeSucceded = false;
		try
		{
			// The packet carries no address, so it can only go to the peer fixed by connect; an
			// unconnected socket sends nothing.
			if (socket.isConnected())
			{
				socket.send(packet);
				writeSucceded = true;
			}
		}
		catch (IOException e)
		{
		}

		// Only success is reported here; no result is sent for a datagram that was not sent.
		if (writeSucceded)
		{
			notifyWriteResult(SUCCESS);
		}
	}
	
	protected void closeTransport()
	{
		socket.close();
		socket = null;
	}
}
