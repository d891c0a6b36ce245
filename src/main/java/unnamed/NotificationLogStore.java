/*
 * Keeps a log of received notifications in one SQLite table through a single shared helper.
 * insertNotification adds a row whose delivery time and handled flag take the column defaults,
 * getUnhandledNotifications reads rows not yet handled, markAllHandled flags every row, and
 * purgeOldNotifications deletes rows older than 30 days. Each of these opens the database and
 * closes it in a finally block, logging failures instead of rethrowing. The helper's database file
 * is named by logTableName while the table itself is named notification, built by onCreate at
 * schema version 6.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class NotificationLogStore extends SQLiteOpenHelper {

    private static volatile NotificationLogStore instance = null;
    private static String logTableName = "notification_log";
    private static int databaseVersion = 6;
    private static String createTableSql = "CREATE TABLE notification ( logId INTEGER PRIMARY KEY AUTOINCREMENT, deliverTime TIMESTAMP DEFAULT CURRENT_TIMESTAMP, messageId Text, message Text, sound Text, handled int DEFAULT 0, priority int, type Text);";

    private NotificationLogStore() {
        super(RuntimeController.getInstance().getContext(),
                logTableName,
                null,
                databaseVersion);
    }

    /**
     * Builds the one instance lazily under the class lock; the constructor reads the context from
     * RuntimeController, so that must be available before the first call.
     */
    public static synchronized NotificationLogStore getInstance() {

        if (instance == null) {

            instance = new NotificationLogStore();
        }

        return instance;
    }

    /**
     * logId, deliverTime and handled are not set here and take the table defaults: an
     * autoincrement id, SQLite's current UTC timestamp and 0. A null type throws inside the try,
     * which is logged and leaves no row.
     */
    public void insertNotification(NotificationMessage notification) {

        SQLiteDatabase db = this.getWritableDatabase();

        try {

            ContentValues values = new ContentValues();
            values.put("message", notification.getMessage());
            values.put("messageId", notification.getMessageId());
            values.put("sound", notification.getSound());
            values.put("priority", notification.getPriority());
            values.put("type", notification.getType().toString());

            db.insert("notification", null, values);
        } catch (Exception ex) {
            RuntimeController.getInstance().error("CQMobile Notification", "Exception occured while creating notification log", ex);
        } finally {
            db.close();
        }
    }

    /**
     * Rows whose message equals the fallback id are left out; the rest come highest priority first
     * and newest first within a priority. An empty result gives an empty list, and an error part
     * way returns the rows read so far.
     */
    public List<NotificationMessage> getUnhandledNotifications() {

        List<NotificationMessage> rval = new ArrayList<>();
        String sql = String.format("SELECT messageId, message, type, sound, handled FROM notification WHERE handled = 0 and message != '%s' ORDER BY priority DESC, deliverTime DESC;", NotificationConstants.fallbackUuid);
        SQLiteDatabase db = this.getReadableDatabase();

        try {

            Cursor cursor = db.rawQuery(sql, null);

            if (cursor.moveToFirst()) {

                do {
                    // Column indexes follow the SELECT order: 0 messageId, 1 message, 2 type, 3
                    // sound, 4 handled.
                    String messageId = cursor.getString(0);
                    String messageText = cursor.getString(1);
                    String priorityString = cursor.getString(2);
                    String sound = cursor.getString(3);

                    // The type column's text is passed as the constructor's second argument.
                    NotificationMessage notification = new NotificationMessage(
                            messageId,
                            priorityString,
                            sound,
                            messageText);

                    // handled is stored as an int, so any value above 0 reads as true.
                    notification.setHandled(cursor.getInt(4) > 0);

                    rval.add(notification);
                } while (cursor.moveToNext());

            } else {

                RuntimeController.getInstance().debug("NotificationStore", "No notifications found");
            }

            cursor.close();

        } catch (Exception ex) {
            RuntimeController.getInstance().error("CQMobile Notification", "Exception occured while getting latest notification log", ex);
        } finally {
            db.close();
        }

        return rval;
    }

    /**
     * No WHERE clause: every row gets handled = 1, so getUnhandledNotifications returns nothing
     * until new rows are inserted.
     */
    public void markAllHandled() {

        String sql = String.format("update notification set handled = 1;");
        SQLiteDatabase db = getWritableDatabase();

        try {

            SQLiteStatement stmt = db.compileStatement(sql);
            stmt.executeUpdateDelete();
            stmt.close();

        } catch (Exception ex) {

            RuntimeController.getInstance().error("NotificationStore", "CQMobile purge error", ex);
        } finally {

            db.close();
        }
    }

    public void purgeOldNotifications() {

        // The same text form as SQLite's CURRENT_TIMESTAMP, so the two compare in time order.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        // 30 days.
        Date startDate = new Date(System.currentTimeMillis() - 2592000000L);
        // The cutoff is bound as a parameter; rows whose deliverTime text sorts before it are
        // deleted.
        String sql = String.format("DELETE FROM notification WHERE deliverTime < ?;");
        SQLiteDatabase db = getWritableDatabase();

        try {

            SQLiteStatement stmt = db.compileStatement(sql);
            stmt.bindString(1, formatter.format(startDate));

            stmt.executeUpdateDelete();
            stmt.close();
        } catch (Exception ex) {

            ex.printStackTrace();
            Log.e("CQMobile purge error", ex.getMessage());
        } finally {
            db.close();
        }
    }

    /**
     * The helper calls this only when the database does not exist yet.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(createTableSql);
    }

    /**
     * Existing rows are discarded: coming from a version below 6 the logging table is dropped,
     * otherwise the notification table is, and the current table is then created afresh.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        //rebuild it all:
        if (oldVersion < 6) {
            db.execSQL("DROP TABLE " + "logging" + ";");
        } else {
            db.execSQL("DROP TABLE " + "notification" + ";");
        }

        onCreate(db);
    }
}
