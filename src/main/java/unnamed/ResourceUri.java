package unnamed;

import android.net.Uri;

public class ResourceUri {
	public static Uri getResourceUri(int id) {
		return Uri
                        .parse(String.format("android.resource://%s/%s", RuntimeController.getInstance().getContext().getPackageName(), id));
    }
	
}
