/*
 * Binder that holds a CQService so that a bound client can reach it through getService.
 */
package unnamed;

import android.os.Binder;

import et.cqnl.mobile.service.CQService;

public class ServiceBinder extends Binder {
    final CQService service;
    
    public ServiceBinder( final CQService service ) {
        this.service = service;
    }
    
    public CQService getService() {
        return this.service;
    }
}
