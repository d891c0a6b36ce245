/*
 * Checks PersonalAlarmMessageFactory.parse on the pipe-separated text protocol. The header
 * "Protocol|Type|Id" is followed by name, type and value triplets. A known reply is mapped to its
 * class, an unknown type throws UnknownMessageException, and a field with no value throws
 * MessageParseException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import et.cqnl.cqmobile.CQTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(CQTestRunner.class)
public class MessageTextTest {

    @Test
    public void theParserMapsRepliesAndRejectsUnknownHeaders() throws Exception {
        // "Register.OKResponse" yields a RegisterOkResponse whose message type is "Register". Its
        // one field, RequiredAction of type s, reads "GetTasks".
        Request reply = new PersonalAlarmMessageFactory().parse("PersonalAlarmServer|Register.OKResponse|id-1|RequiredAction|s|GetTasks");
        assertTrue(reply instanceof RegisterOkResponse);
        assertEquals("GetTasks", ((RegisterOkResponse) reply).getRequiredAction());
        assertEquals("Register", reply.getMessageType());
        assertEquals("id-1", reply.getMessageId());

        try {
            new PersonalAlarmMessageFactory().parse("PersonalAlarmServer|Weather|id-2");
            throw new AssertionError("parsed an unknown message");
        } catch (UnknownMessageException expected) {
            // no such message
        }
        try {
            // "Accepted|b" gives a name and a type but no value, so the triplet is incomplete.
            new PersonalAlarmMessageFactory().parse("PersonalAlarmServer|Alarm.OKResponse|id-3|Accepted|b");
            throw new AssertionError("parsed a field without a value");
        } catch (MessageParseException expected) {
            // a field needs name, type and value
        }
    }
}
