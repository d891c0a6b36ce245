/*
 * Turns a protocol name and message type from an incoming message into an empty message object of
 * the matching class, ready for its fields to be read. lookupResponse joins the two names with a
 * dot and walks one long chain of exact string matches covering the PersonalAlarmServer and
 * PersonalAlarm protocols, and the first match builds the object around the given context. Names
 * it does not match are passed on to the parent parser's lookup. getProtocolVersion reports a
 * fixed version string.
 */
package unnamed;

/**
 * Every class built here, requests and replies alike, is returned as a Request, so in this
 * hierarchy Response is a subtype of Request.
 */
public class PersonalAlarmMessageFactory extends ResponseParser {
	
	/**
	 * Static, so it can be read without building a factory; it returns the same fixed string on
	 * every call.
	 */
	public static String getProtocolVersion() {

        return "2";
    }

    /**
     * Precondition: messageType is the part after the protocol name, including any reply suffix,
     * so an OK reply is looked up with messageType 'GetLog.OKResponse'. Example: protocolName
     * 'PersonalAlarm' and messageType 'GetLog.OKResponse' give the key
     * 'PersonalAlarm.GetLog.OKResponse'. That key matches the GetLog OK branch and yields a new
     * GetLogOkResponse that holds the same context. The object holds only its field defaults until
     * its readFields runs.
     */
    @Override
    protected Request lookupResponse(String protocolName, String messageType, MessageContext context) {
        // Every branch assigns this, including the final fallback, so the single return below
        // never sees it unset.
        Request response;

        // Matching uses the joined key, so both parts must agree. 'PersonalAlarm' with 'Alarm'
        // gives 'PersonalAlarm.Alarm', which has no branch here even though
        // 'PersonalAlarmServer.Alarm' does, so it falls through to the parent. A null protocol
        // name becomes the text 'null' in the key, which matches nothing here.
        String fullMessageType = protocolName + "." + messageType;

        // compareTo returns zero only for exactly equal strings, so matching is case sensitive and
        // 'personalalarm.GetLog' finds nothing. Branches are tried from top to bottom and the
        // first hit wins, so a key repeated further down could never be reached, and a key near
        // the end costs one comparison for each earlier branch. Each PersonalAlarmServer type has
        // four keys: the bare type plus its OKResponse, ExceptionResponse and
        // NotAuthorizedResponse forms. Each PersonalAlarm type has three, with no
        // NotAuthorizedResponse key, so that form goes to the parent. A new message type needs its
        // keys added here, or its names are handed to the parent.
        if (fullMessageType.compareTo("PersonalAlarmServer.PreAlarm") == 0)
            response = new PreAlarmMessage(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.PreAlarm.OKResponse") == 0)
            response = new PreAlarmOkResponse(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.PreAlarm.ExceptionResponse") == 0)
            response = new PreAlarmEvent(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.PreAlarm.NotAuthorizedResponse") == 0)
            response = new PreAlarmRequest(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.Alarm") == 0)
            response = new ServerAlarmRequest(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.Alarm.OKResponse") == 0)
            response = new ServerAlarmOkResponse(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.Alarm.ExceptionResponse") == 0)
            response = new ServerAlarmExceptionResponse(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.Alarm.NotAuthorizedResponse") == 0)
            response = new ServerAlarmNotAuthorizedResponse(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.AlarmReset") == 0)
            response = new ServerAlarmResetRequest(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.AlarmReset.OKResponse") == 0)
            response = new ServerAlarmResetOkResponse(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.AlarmReset.ExceptionResponse") == 0)
            response = new ServerAlarmResetExceptionResponse(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.AlarmReset.NotAuthorizedResponse") == 0)
            response = new ServerAlarmResetNotAuthorizedResponse(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.ConversationStarted") == 0)
            response = new ConversationStartedData(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.ConversationStarted.OKResponse") == 0)
            response = new ConversationStartedOkResponse(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.ConversationStarted.ExceptionResponse") == 0)
            response = new ConversationStartedEvent(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.ConversationStarted.NotAuthorizedResponse") == 0)
            response = new ConversationStartedRequest(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.ConversationEnded") == 0)
            response = new ServerConversationEndedRequest(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.ConversationEnded.OKResponse") == 0)
            response = new ConversationEndedOkResponse(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.ConversationEnded.ExceptionResponse") == 0)
            response = new ServerConversationEndedExceptionResponse(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.ConversationEnded.NotAuthorizedResponse") == 0)
            response = new ConversationEndedRequest(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.Register") == 0)
            response = new RegisterMessage(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.Register.OKResponse") == 0)
            response = new RegisterOkResponse(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.Register.ExceptionResponse") == 0)
            response = new RegisterEvent(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.Register.NotAuthorizedResponse") == 0)
            response = new RegisterRequest(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.UnRegister") == 0)
            response = new UnRegisterMessage(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.UnRegister.OKResponse") == 0)
            response = new UnRegisterOkResponse(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.UnRegister.ExceptionResponse") == 0)
            response = new UnRegisterEvent(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.UnRegister.NotAuthorizedResponse") == 0)
            response = new UnRegisterRequest(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.Status") == 0)
            response = new StatusMessage(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.Status.OKResponse") == 0)
            response = new StatusOkResponse(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.Status.ExceptionResponse") == 0)
            response = new StatusEvent(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.Status.NotAuthorizedResponse") == 0)
            response = new StatusRequest(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.BatteryStatus") == 0)
            response = new ServerBatteryStatusRequest(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.BatteryStatus.OKResponse") == 0)
            response = new ServerBatteryStatusOkResponse(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.BatteryStatus.ExceptionResponse") == 0)
            response = new ServerBatteryStatusExceptionResponse(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.BatteryStatus.NotAuthorizedResponse") == 0)
            response = new ServerBatteryStatusNotAuthorizedResponse(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.LoggingChunk") == 0)
            response = new LoggingChunkMessage(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.LoggingChunk.OKResponse") == 0)
            response = new LoggingChunkOkResponse(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.LoggingChunk.ExceptionResponse") == 0)
            response = new LoggingChunkEvent(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.LoggingChunk.NotAuthorizedResponse") == 0)
            response = new LoggingChunkRequest(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.Location") == 0)
            response = new LocationMessage(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.Location.OKResponse") == 0)
            response = new LocationOkResponse(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.Location.ExceptionResponse") == 0)
            response = new LocationEvent(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.Location.NotAuthorizedResponse") == 0)
            response = new LocationRequest(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.GetGpsSatelliteData") == 0)
            response = new GetGpsSatelliteDataMessage(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.GetGpsSatelliteData.OKResponse") == 0)
            response = new GetGpsSatelliteDataOkResponse(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.GetGpsSatelliteData.ExceptionResponse") == 0)
            response = new GetGpsSatelliteDataEvent(context);
        else if (fullMessageType.compareTo("PersonalAlarmServer.GetGpsSatelliteData.NotAuthorizedResponse") == 0)
            response = new GetGpsSatelliteDataRequest(context);
        else if (fullMessageType.compareTo("PersonalAlarm.AlarmReset") == 0)
            response = new AlarmResetRequest(context);
        else if (fullMessageType.compareTo("PersonalAlarm.AlarmReset.OKResponse") == 0)
            response = new AlarmResetOkResponse(context);
        else if (fullMessageType.compareTo("PersonalAlarm.AlarmReset.ExceptionResponse") == 0)
            response = new AlarmResetExceptionResponse(context);
        else if (fullMessageType.compareTo("PersonalAlarm.Configure") == 0)
            response = new ConfigureRequest(context);
        else if (fullMessageType.compareTo("PersonalAlarm.Configure.OKResponse") == 0)
            response = new ConfigureOkResponse(context);
        else if (fullMessageType.compareTo("PersonalAlarm.Configure.ExceptionResponse") == 0)
            response = new ConfigureExceptionResponse(context);
        else if (fullMessageType.compareTo("PersonalAlarm.Upgrade") == 0)
            response = new UpgradeRequest(context);
        else if (fullMessageType.compareTo("PersonalAlarm.Upgrade.OKResponse") == 0)
            response = new UpgradeOkResponse(context);
        else if (fullMessageType.compareTo("PersonalAlarm.Upgrade.ExceptionResponse") == 0)
            response = new UpgradeExceptionResponse(context);
        else if (fullMessageType.compareTo("PersonalAlarm.GetLog") == 0)
            response = new GetLogRequest(context);
        else if (fullMessageType.compareTo("PersonalAlarm.GetLog.OKResponse") == 0)
            response = new GetLogOkResponse(context);
        else if (fullMessageType.compareTo("PersonalAlarm.GetLog.ExceptionResponse") == 0)
            response = new GetLogExceptionResponse(context);
        else
            response = super.lookupResponse(protocolName, messageType, context);

        // Returns the new object from the matching branch, or the parent's result unchanged when
        // no key here matched.
        return response;
    }
}
