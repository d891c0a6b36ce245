/*
 * Receives CallbackResult values, optionally with data, and builds them from an error code and
 * Bundle.
 */
package unnamed;

import android.os.Bundle;

public interface ResultCallback
{
	void deliverResult( CallbackResult result );
	void deliverResultWithData( CallbackResult result, Object data );
	
	CallbackResult obtainResult( int errorCode, Bundle bundle );
}
