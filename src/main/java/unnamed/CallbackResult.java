package unnamed;

import android.os.Bundle;

/**
 * An error code with its data, as ResultCallback hands them on.
 */
public class CallbackResult
{
	public final int errorCode;
	public final Bundle bundle;

	public CallbackResult( int errorCode, Bundle bundle )
	{
		this.errorCode = errorCode;
		this.bundle = bundle;
	}
}
