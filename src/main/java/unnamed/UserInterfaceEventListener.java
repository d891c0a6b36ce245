/*
 * Logs each user interface event. For Login or Logout only, it also records the logged-in state in
 * CQService's configuration: true after Login, false after Logout. All other events are only
 * logged.
 */
package unnamed;

import et.cqnl.mobile.service.CQService;

public class UserInterfaceEventListener implements UserInterfaceListener {
    final CQService service;

    public UserInterfaceEventListener( final CQService service ) {
        this.service = service;
    }

    @Override
    public void onEvent( final UserInterfaceEvent event ) {
        RuntimeController.getInstance().info( "CQService", String.format( "User interface event received: %s", event ) );

        if ( event == UserInterfaceEvent.Login || event == UserInterfaceEvent.Logout )
            CQService.getConfiguration().setLoggedIn( RuntimeController.getInstance().getContext(), event == UserInterfaceEvent.Login );
    }

}
