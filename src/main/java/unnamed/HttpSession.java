/*
 * Connection that sends each write as an HTTP POST of the message bytes, using the endpoint's host
 * string as the URL. A 200 or 201 response body is fed back through onDataReceived as incoming
 * data. Connect and disconnect open nothing and only report the state change. Each write builds a
 * fresh DefaultHttpClient, with the connect and read timeouts taken from the request.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

final class HttpSession extends Connection
{
	HttpSession(final Endpoint endpoint, final MessageFactory protocol)
	{
		super(endpoint, protocol);
	}
	
	protected void handleDisconnect(final DisconnectRequest request)
	{
		notifyStateChanged(DISCONNECTED);
	}

	protected void handleConnect(final ConnectRequest request)
	{
		notifyStateChanged(CONNECTED);
	}
	
	protected void handleWrite(final WriteRequest request)
	{
		// A null message is posted as an empty body.
		final byte[] data = request.getMessage() != null ? request.getMessage().getData() : new byte[0];
		String body = null;
		LineReader reader = null;
		StringBuffer buffer;
		
		try
		{
			HttpClient httpClient = new DefaultHttpClient();
			HttpParams httpParameters = httpClient.getParams();
			// The same request timeout limits both opening the connection and each socket read.
			HttpConnectionParams.setConnectionTimeout(httpParameters, request.getTimeout());
			HttpConnectionParams.setSoTimeout(httpParameters, request.getTimeout());
			HttpPost httpPost = new HttpPost(endpoint.getHost());
			httpPost.setEntity(new ByteArrayEntity(data));
			HttpResponse response = httpClient.execute(httpPost);

			// Any other status leaves body null, so nothing is reported from here.
			switch (response.getStatusLine().getStatusCode()) 
			{
			case HttpStatus.SC_OK: 	// 200...
			case HttpStatus.SC_CREATED: // or 201...
				buffer = new StringBuffer();
				reader = new LineReader(new InputStreamReader(response.getEntity().getContent()));
				
				// Each line is appended with "\n", so a non-empty body always ends in a newline.
				for (String line = reader.readLine(); line != null; line = reader.readLine())
				{
					buffer.append(line);
					buffer.append("\n");
				}

				body = buffer.toString();
				break;
				
			default:
				break;
			}
		}
		catch (final Exception e)
		{
			// Any failure, timeouts included, is only logged; body stays null, so SUCCESS is not
			// sent.
			logger.log("Failure to write data", e);
		}
		finally
		{
			if (reader != null) try {reader.close();} catch (IOException e) {}
		}
		
		if (body != null)
		{
			notifyWriteResult(SUCCESS);
			// Encodes with the platform default charset before the factory parses the bytes.
			final byte[] bytes = body.getBytes();
			// This runs on the worker inside its synchronized(lock) block, so a matching reply
			// sets answerReceived before the wait loop first checks it, and no wait happens.
			onDataReceived(bytes, bytes.length);
		}
	}

	protected void closeTransport()
	{
	}
}
