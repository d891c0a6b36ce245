/*
 * Callback set for the four PersonalAlarm requests; each request's handle method calls its
 * matching method and then checks the returned response.
 */
package unnamed;

public interface PersonalAlarmRequestHandler {
	
	public AlarmResetOkResponse handleAlarmReset( AlarmResetRequest message );
	
	public ConfigureOkResponse handleConfigure( ConfigureRequest message );
	
	public GetLogOkResponse handleGetLog( GetLogRequest message );
	
	public UpgradeOkResponse handleUpgrade( UpgradeRequest message );
}
