package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the alarm server (the real one cannot be had here), the /alarm part of
 * StandInServer. It speaks the app's text protocol: "Protocol|Type|Id" then "|Name|type|value"
 * per field, '\' '|' and line breaks escaped as "\\", "\p", "\n", "\r". Each posted message is
 * decoded and recorded; a device message X is answered "PersonalAlarmServer|X.OKResponse|Id" with
 * the fields the real server sends back (or an exception, not-authorized or no answer, as set by
 * whoever runs it). An empty post is a poll: it gets the next queued device task.
 */
public class AlarmServer {
    /** How the server answers a message type. */
    public enum Outcome { OK, NOT_AUTHORIZED, SILENT, OTHER_ID }

    /** A decoded message: header and raw field values (a record's value is its own field text). */
    public static final class Message {
        public final String protocol;
        public final String type;
        public final String id;
        public final String query;
        public final Map<String, String> fields;

        Message(String protocol, String type, String id, String query, Map<String, String> fields) {
            this.protocol = protocol;
            this.type = type;
            this.id = id;
            this.query = query;
            this.fields = fields;
        }

        public String toString() {
            return protocol + "|" + type + "|" + id + " " + fields;
        }
    }

    private final List<Message> received = Collections.synchronizedList(new ArrayList<Message>());
    private final Map<String, Outcome> outcomes = new HashMap<String, Outcome>();
    private final LinkedList<String> tasks = new LinkedList<String>();
    private volatile int polls = 0;
    private volatile boolean available = true;
    private volatile boolean alarmAccepted = true;
    private volatile String requiredAction = "None";
    private volatile String currentAlarmId = "";

    public static String escape(String text) {
        return text.replace("\\", "\\\\").replace("|", "\\p").replace("\n", "\\n").replace("\r", "\\r");
    }

    /** Splits at '|' (empty tokens kept) and undoes the escapes. */
    public static List<String> tokens(String text) {
        List<String> tokens = new ArrayList<String>();
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n' || c == '\r') {
                continue;
            }
            if (c == '|') {
                tokens.add(token.toString());
                token.setLength(0);
            } else if (c == '\\' && i + 1 < text.length()) {
                char next = text.charAt(++i);
                token.append(next == 'p' ? '|' : next == 'n' ? '\n' : next == 'r' ? '\r' : next);
            } else {
                token.append(c);
            }
        }
        tokens.add(token.toString());
        return tokens;
    }

    /** The fields of a record's text (or of a message's tokens after the header). */
    public static Map<String, String> fields(List<String> tokens, int start) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (int i = start; i + 2 < tokens.size(); i += 3) {
            fields.put(tokens.get(i), tokens.get(i + 2));
        }
        return fields;
    }

    public static Map<String, String> fields(String recordText) {
        return recordText.isEmpty() ? new LinkedHashMap<String, String>() : fields(tokens(recordText), 0);
    }

    /** The records of a vector field's value. */
    public static List<Map<String, String>> records(String vectorText) {
        List<Map<String, String>> records = new ArrayList<Map<String, String>>();
        if (!vectorText.isEmpty()) {
            for (String record : tokens(vectorText)) {
                records.add(fields(record));
            }
        }
        return records;
    }

    public synchronized void setOutcome(String type, Outcome outcome) {
        outcomes.put(type, outcome);
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setAlarmAccepted(boolean accepted) {
        this.alarmAccepted = accepted;
    }

    public void setRequiredAction(String requiredAction) {
        this.requiredAction = requiredAction;
    }

    /** How many empty posts (polls for device tasks) came in. */
    public int polls() {
        return polls;
    }

    public List<Message> received() {
        synchronized (received) {
            return new ArrayList<Message>(received);
        }
    }

    public List<Message> received(String type) {
        List<Message> typed = new ArrayList<Message>();
        for (Message message : received()) {
            if (message.type.equals(type)) {
                typed.add(message);
            }
        }
        return typed;
    }

    private static String field(String name, String type, String value) {
        return "|" + escape(name) + "|" + type + "|" + escape(value);
    }

    private synchronized void queueTask(String type, String fields) {
        tasks.add("PersonalAlarm|" + type + "|" + UUID.randomUUID() + fields);
    }

    /** Queues a remote reset of the alarm the server knows as current. */
    public void queueAlarmReset() {
        queueTask("AlarmReset", field("AlarmId", "s", currentAlarmId));
    }

    /** Queues a Configure task: settings as name/value pairs, contacts as name/number pairs. */
    public void queueConfigure(String temporaryHash, Map<String, String> configuration, Map<String, String> settings, Map<String, String> contacts) {
        StringBuilder record = new StringBuilder();
        for (Map.Entry<String, String> entry : configuration.entrySet()) {
            boolean flag = entry.getValue().equals("true") || entry.getValue().equals("false");
            record.append(field(entry.getKey(), flag ? "b" : "s", entry.getValue()));
        }
        record.append(field("Contacts", "v", vector(contacts, "Name", "MobilePhoneNumber")));
        record.append(field("Settings", "v", vector(settings, "Name", "Value")));
        queueTask("Configure", field("TemporaryHash", "s", temporaryHash) + field("CQAlertConfiguration", "r", record.substring(1))
                + field("CQ5Configuration", "r", ""));
    }

    private static String vector(Map<String, String> pairs, String nameField, String valueField) {
        StringBuilder items = new StringBuilder();
        for (Map.Entry<String, String> pair : pairs.entrySet()) {
            String record = (field(nameField, "s", pair.getKey()) + field(valueField, "s", pair.getValue())).substring(1);
            items.append(items.length() > 0 ? "|" : "").append(escape(record));
        }
        return items.toString();
    }

    public void queueUpgrade(String location) {
        queueTask("Upgrade", field("Location", "s", location));
    }

    public void queueGetLog(String taskId) {
        queueTask("GetLog", field("TaskId", "s", taskId));
    }

    void handle(HttpExchange exchange) throws IOException {
        String text = new String(StandInServer.readBody(exchange), StandardCharsets.UTF_8);
        if (!available) {
            StandInServer.reply(exchange, 503, new byte[0]);
            return;
        }
        String answer = "";
        if (text.isEmpty()) {
            synchronized (this) {
                polls++;
                answer = tasks.isEmpty() ? "" : tasks.removeFirst();
            }
        } else {
            List<String> tokens = tokens(text);
            Message message = new Message(tokens.get(0), tokens.get(1), tokens.get(2), exchange.getRequestURI().getQuery(), fields(tokens, 3));
            received.add(message);
            answer = answer(message);
        }
        StandInServer.reply(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
    }

    private synchronized String answer(Message message) {
        if (!message.protocol.equals("PersonalAlarmServer") || message.type.contains(".")) {
            return "";
        }
        Outcome outcome = outcomes.containsKey(message.type) ? outcomes.get(message.type) : Outcome.OK;
        String header = "PersonalAlarmServer|" + message.type;
        String id = outcome == Outcome.OTHER_ID ? UUID.randomUUID().toString() : message.id;
        switch (outcome) {
            case SILENT:
                return "";
            case NOT_AUTHORIZED:
                return header + ".NotAuthorizedResponse|" + message.id;
            default:
                break;
        }
        String fields = "";
        if (message.type.equals("Register")) {
            // device tasks wait for a poll: the reply asks for one while any is queued
            fields = field("RequiredAction", "s", tasks.isEmpty() ? requiredAction : "GetTasks");
        } else if (message.type.equals("PreAlarm") || message.type.equals("AlarmReset")) {
            currentAlarmId = message.fields.containsKey("AlarmId") ? message.fields.get("AlarmId") : currentAlarmId;
            fields = field("AlarmId", "s", currentAlarmId);
        } else if (message.type.equals("Alarm")) {
            currentAlarmId = message.fields.get("AlarmId");
            fields = field("AlarmId", "s", currentAlarmId) + field("Accepted", "b", String.valueOf(alarmAccepted));
        }
        return header + ".OKResponse|" + id + fields;
    }
}
