/*
 * Holds one shared instance whose register call starts push registration with the runtime context
 * and the communication manager of the active web view. subscribeToLoginEvents must be called
 * before logins can trigger register.
 */
package unnamed;

import et.cqnl.cqmobile.CQPushPlugin.CQPushPlugin;

/**
 * Registers the device for push with the stored sender id: on request and on each login.
 */
public class RegistrationController {
    private static final RegistrationController instance = new RegistrationController();

    private final UserInterfaceListener loginListener = new UserInterfaceListener() {
        @Override
        public void onEvent(final UserInterfaceEvent event) {
            // Events other than Login are ignored.
            if (event == UserInterfaceEvent.Login) {
                register();
            }
        }
    };

    public static RegistrationController getInstance() {
        return instance;
    }

    public void subscribeToLoginEvents() {
        UserInterfaceEventController.getInstance().addListener(loginListener);
    }

    public void register() {
        // The last two arguments are passed as null.
        PushRegistrationController.getInstance().registerPush(RuntimeController.getInstance().getContext(),
                CommunicationManager.getInstance(CQPushPlugin.activeWebView), null, null);
    }
}
