/*
 * Lists by name the actions of the mobile plugin, from starting a Skype call to sending log files.
 */
package unnamed;

public enum MobileAction {
    skypeCall,
    setConfiguration,
    clearCache,
    clearCookies,
    startLocationUpdates,
    stopLocationUpdates,
    cancelNotification,
    getMessageId,
    setVolume,
    fireEvent,
    getApplicationNativeVersion,
    updateLogging,
    sendLoggingFiles
}
