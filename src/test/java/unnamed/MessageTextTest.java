package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import et.cqnl.cqmobile.CQTestRunner;

import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(CQTestRunner.class)
public class MessageTextTest {

    /** A message with a field of every kind, read by readFields as the app's messages are. */
    static final class Sample extends Request {
        String text = "";
        String empty = "";
        int count;
        double accuracy;
        boolean flag;
        Date when;
        Record record;
        Vector items = new Vector();
        String unnamed = "";

        Sample(MessageContext context) {
            super("PersonalAlarmServer", "Sample", context, new MessageDirection(0));
        }

        @Override
        protected void readFields(MessageReader reader) {
            text = reader.getString("Text", text);
            empty = reader.getString("Empty", empty);
            count = reader.getInt("Count", count);
            accuracy = reader.getDouble("Accuracy", accuracy);
            flag = reader.getBoolean("Flag", flag);
            when = reader.getDate("When", when);
            record = reader.getObject("Record", record, new LocationFactory());
            items = reader.getVector("Items", items, new NameValuePairFactory());
            unnamed = reader.getString(unnamed);
        }
    }

    @Test
    public void aMessageWrittenThenReadHasTheSameFields() throws Exception {
        Sample sent = new Sample(new MessageContext());
        sent.text = "a|b\\c\nd";
        sent.count = -7;
        sent.accuracy = 12.5;
        sent.flag = true;
        sent.when = new Date(1765000000123L);
        sent.record = new ContactEntry("Ann | neighbour", "0611111111");
        sent.items = new Vector(Arrays.asList(new NameValuePair("x", "1|2"), new NameValuePair("", "")));
        sent.unnamed = "chunk\r\ndata";
        StringBuffer text = new StringBuffer();
        sent.writeTo(new MessageWriter(text));

        MessageTokenizer tokens = new MessageTokenizer(text + "\n");
        assertEquals("PersonalAlarmServer", tokens.nextToken("|"));
        assertEquals("Sample", tokens.nextToken("|"));
        Sample read = new Sample(new MessageContext(tokens.nextToken("|")));
        read.decode(new MessagePayload(tokens, null));

        assertEquals(sent.getMessageId(), read.getMessageId());
        assertEquals(sent.text, read.text);
        assertEquals("", read.empty);
        assertEquals(-7, read.count);
        assertEquals(12.5, read.accuracy, 0);
        assertTrue(read.flag);
        assertEquals(sent.when, read.when);
        assertEquals("Ann | neighbour", ((ContactEntry) read.record).getName());
        assertEquals("0611111111", ((ContactEntry) read.record).getMobilePhoneNumber());
        assertEquals(2, read.items.size());
        assertEquals("1|2", ((NameValuePair) read.items.get(0)).getValue());
        assertEquals("chunk\r\ndata", read.unnamed);
    }

    @Test
    public void theParserMapsRepliesAndRejectsUnknownHeaders() throws Exception {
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
            new PersonalAlarmMessageFactory().parse("PersonalAlarmServer|Alarm.OKResponse|id-3|Accepted|b");
            throw new AssertionError("parsed a field without a value");
        } catch (MessageParseException expected) {
            // a field needs name, type and value
        }
    }
}
