/*
 * Double-dispatch target for received messages: each message's accept calls visit(this), and the
 * compiler picks the overload for that class. An implementer must provide all 25 overloads. The
 * NotAuthorizedResponse overload also receives the Request-suffixed classes, because they extend
 * NotAuthorizedResponse and have no overload of their own.
 */
package unnamed;

public interface MessageVisitor {

    void visit(  final NotAuthorizedResponse message  );

    void visit(  final ServerAlarmExceptionResponse message  );

    void visit(  final ServerAlarmOkResponse message  );

    void visit(  final ServerAlarmResetExceptionResponse message  );

    void visit(  final ServerAlarmResetOkResponse message  );

    void visit(  final ServerBatteryStatusExceptionResponse message  );

    void visit(  final ServerBatteryStatusOkResponse message  );

    void visit(  final ServerConversationEndedExceptionResponse message  );

    void visit(  final ConversationEndedOkResponse message  );

    /**
     * Event overloads take ExceptionResponse subclasses, and OKResponse overloads take Response
     * subclasses.
     */
    void visit(  final ConversationStartedEvent message  );

    void visit(  final ConversationStartedOkResponse message  );

    void visit(  final GetGpsSatelliteDataEvent message  );

    void visit(  final GetGpsSatelliteDataOkResponse message  );

    void visit(  final LocationEvent message  );

    void visit(  final LocationOkResponse message  );

    void visit(  final LoggingChunkEvent message  );

    void visit(  final LoggingChunkOkResponse message  );

    void visit(  final PreAlarmEvent message  );

    void visit(  final PreAlarmOkResponse message  );

    void visit(  final RegisterEvent message  );

    void visit(  final RegisterOkResponse message  );

    void visit(  final StatusEvent message  );

    void visit(  final StatusOkResponse message  );

    void visit(  final UnRegisterEvent message  );

    void visit(  final UnRegisterOkResponse message  );

}
