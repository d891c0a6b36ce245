/*
 * Lets Service subclasses take the application context from RuntimeController as their base
 * context when none has been set yet.
 */
package unnamed;

import android.app.Service;

public abstract class BaseService extends Service {
    // Attaches the application context as base context unless one is already present.
    public void attachBaseContextIfNeeded() {
        RuntimeController.getInstance().info( "SubService", String.format( "Attaching base context for service: %s", this.getClass().toString() ));
        // ContextWrapper accepts a base context only once and throws if one is already set, so
        // this check avoids attaching twice.
        if (  null == this.getBaseContext()  ) {
            this.attachBaseContext( RuntimeController.getInstance().getContext() );
        } else {
            RuntimeController.getInstance().debug( "SubService", String.format( "Not attaching base context for service, because it's already present: %s", this.getClass().toString() ));
        }
    }
}
