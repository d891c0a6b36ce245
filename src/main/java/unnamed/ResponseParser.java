/*
 * Turns a "|"-separated meta string of protocol, type and direction into a decoded Request.
 * lookupResponse picks the object to decode into. Here it always returns null, so parse throws
 * UnknownMessageException unless a subclass overrides the lookup.
 */
package unnamed;

public class ResponseParser 
{
	public Request parse(String meta) throws UnknownMessageException, MessageDecodeException, ResponseException
	{
		return parse(meta, null);
	}
	
	protected Request lookupResponse(String protocol, String type, MessageContext direction)
	{
		return null;
	}
	
	/**
	 * If reading any of the first three tokens throws, the error reports the protocol and type
	 * read so far with an empty direction.
	 */
	public Request parse(String meta, byte[] originalPayload) throws UnknownMessageException, MessageDecodeException, ResponseException
	{
		MessageTokenizer stringTokenizer = new MessageTokenizer(meta);
		MessagePayload payload = new MessagePayload(stringTokenizer, originalPayload);
		
		String protocol = "";
		String type = "";
		String direction = "";
		
		try
		{
			protocol = stringTokenizer.nextToken("|");
			type = stringTokenizer.nextToken("|");
			direction = stringTokenizer.nextToken("|");
		}
		catch (Exception ex)
		{
			throw new UnknownMessageException(protocol, type, "");
		}
		
		Request response = lookupResponse(protocol, type, new MessageContext(direction));

		if (response == null)
		{
			throw new UnknownMessageException(protocol, type, direction);
		}

		try
		{
			response.decode(payload);
		}
		catch (Exception ex)
		{
			// A failed decode becomes ResponseException for Response objects and
			// MessageDecodeException for any other request.
			if (response instanceof Response)
			{
				throw new ResponseException(protocol, type, direction);
			}
			throw new MessageDecodeException(response);
		}
		
		return response;
	}
}
