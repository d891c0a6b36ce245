/*
 * Picks one notification-builder implementation at class load from the running SDK level. It also
 * offers two helpers that pass notification actions to a callback and unpack a notification style
 * into a Notifier.dispatch call.
 */
package unnamed;

import android.os.Build;

import java.util.ArrayList;

public class CompatHelper
{
    /**
     * The checks run from the newest level down, so the first match wins. For example, API 20
     * fails LOLLIPOP, matches KITKAT_WATCH and gets KitKatWatchNotificationBuilder.
     */
    static
    {
        if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP )
        {
            impl = new ExtendedNotificationBuilder();
        }
        else if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH )
        {
            impl = new KitKatWatchNotificationBuilder();
        }
        else if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT )
        {
            impl = new WearNotificationBuilder();
        }
        else if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN )
        {
            impl = new BundledNotificationBuilder();
        }
        else if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH )
        {
            impl = new IceCreamSandwichNotificationBuilder();
        }
        else if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
        {
            impl = new CompatNotificationBuilder();
        }
        else if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD )
        {
            impl = new GingerbreadNotificationBuilder();
        }
        else
        {
            // Used only on levels below GINGERBREAD.
            impl = new LegacyNotificationBuilder();
        }
    }

    static CompatImpl impl;

    /**
     * The list is raw, so each element must be a NotificationAction or the loop throws
     * ClassCastException. Actions are handled in list order.
     */
    static void dispatchItems( NotificationCallback callback, ArrayList list )
    {
        for ( NotificationAction action : (ArrayList<NotificationAction>) list )
        {
            callback.handle( action );
        }
    }

    /**
     * A null style returns at once. Any style that is not one of the three checked types also
     * passes nothing on.
     */
    static void dispatchPayload( DispatchTarget dispatchTarget, NotificationStyle style )
    {
        if ( style == null )
            return;

        if ( style instanceof TextHolder )
        {
            TextHolder txt = (TextHolder ) style;
            // TextHolder passes its single text, while TextBuilder passes its texts collection.
            Notifier.dispatch( dispatchTarget, txt.title, txt.summaryTextSet, txt.summaryText, txt.text );
        }
        else if ( style instanceof TextBuilder )
        {
            TextBuilder txt = (TextBuilder ) style;
            Notifier.dispatch( dispatchTarget, txt.title, txt.summaryTextSet, txt.summaryText, txt.texts );
        }
        else if ( style instanceof  BitmapHolder )
        {
            BitmapHolder txt = (BitmapHolder) style;
            Notifier.dispatch( dispatchTarget, txt.title, txt.summaryTextSet, txt.summaryText, txt.primaryBitmap, txt.secondaryBitmap, txt.loaded);
        }
    }

}
