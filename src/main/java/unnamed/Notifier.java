/*
 * There are three overloads, one for each platform expanded style: big text, inbox lines and big
 * picture. Each one wraps the target's builder in a new style object, which binds the style to
 * that builder, and then sets the title and content. The style object is not kept.
 */
package unnamed;

import android.app.Notification;
import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Applies a NotificationStyle's content to the target's platform builder.
 */
class Notifier {
    static void dispatch(DispatchTarget target, CharSequence title, boolean summaryTextSet, CharSequence summaryText, CharSequence text) {
        Notification.BigTextStyle style = new Notification.BigTextStyle(target.getBuilder())
                .setBigContentTitle(title)
                .bigText(text);
        // The summary is set only when summaryTextSet is true, so a null summary can still be
        // applied on purpose.
        if (summaryTextSet) {
            style.setSummaryText(summaryText);
        }
    }

    static void dispatch(DispatchTarget target, CharSequence title, boolean summaryTextSet, CharSequence summaryText, ArrayList<CharSequence> texts) {
        Notification.InboxStyle style = new Notification.InboxStyle(target.getBuilder())
                .setBigContentTitle(title);
        if (summaryTextSet) {
            style.setSummaryText(summaryText);
        }
        // Lines are added in list order, and an empty list adds none.
        for (CharSequence text : texts) {
            style.addLine(text);
        }
    }

    static void dispatch(DispatchTarget target, CharSequence title, boolean summaryTextSet, CharSequence summaryText, Bitmap primaryBitmap, Bitmap secondaryBitmap, boolean loaded) {
        Notification.BigPictureStyle style = new Notification.BigPictureStyle(target.getBuilder())
                .setBigContentTitle(title)
                .bigPicture(primaryBitmap);
        // The large-icon override is applied only when loaded is true; otherwise secondaryBitmap
        // is ignored.
        if (loaded) {
            style.bigLargeIcon(secondaryBitmap);
        }
        if (summaryTextSet) {
            style.setSummaryText(summaryText);
        }
    }
}
