package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.ArrayList;

public class NotificationBuilder2
{
    Notification notification;

    public Notification notification2;
    public Context context;
    public CharSequence contentTitle;
    public NotificationStyle style;
    public CharSequence contentText;
    public ArrayList people;
    public CharSequence contentInfo;
    public int number;
    public Bitmap largeIcon;
    int ticker;
    public boolean autoCancel;
    public ArrayList actions;
    public CharSequence subText;
    PendingIntent contentIntent;
    PendingIntent deleteIntent;
    RemoteViews contentView;
    int priority;
    int progress;
    boolean progressIndeterminate;
    String groupKey;
    boolean groupSummary;
    String sortKey;
    String category;
    Bundle extras;
    boolean showWhen;
    boolean localOnly;
    int color;
    int visibility;

    /**
     * Sets or clears only the given bits of notification2.flags and leaves every other bit as it
     * was.
     */
    private void setFlag(int paramInt, boolean paramBoolean)
    {
        if (paramBoolean)
        {
            notification2.flags = (paramInt | notification2.flags);
            return;
        }
        notification2.flags = (notification2.flags & ~paramInt);
    }

    /**
     * Caps text at 5120 characters; null passes through unchanged. A 6000-character title keeps
     * only its first 5120.
     */
    protected static CharSequence limitLength(CharSequence paramCharSequence)
    {
        int i = 5120;
        if ((paramCharSequence != null) && (paramCharSequence.length() > i)) {
            paramCharSequence = paramCharSequence.subSequence(0, 5120);
        }
        return paramCharSequence;
    }

    /**
     * The builder hands itself and a fresh factory to the shared implementation, so fields set
     * after build() do not affect the returned notification.
     */
    public Notification build()
    {
        NotificationFactory localNotificationFactory = createExtender();
        return CompatHelper.impl.buildNotification(this, localNotificationFactory);
    }

    public NotificationBuilder2 setSmallIcon(int paramInt)
    {
        notification2.icon = paramInt;
        return this;
    }

    public NotificationBuilder2(Context paramContext)
    {
        notification2 = new Notification();

        actions = new ArrayList();
        localOnly = false;
        showWhen = true;
        color = 0;
        visibility = 0;
        this.context = paramContext;
        // The timestamp defaults to construction time; setWhen overrides it.
        notification2.when = System.currentTimeMillis();
        notification2.audioStreamType = -1;
        ticker = 0;
        people = new ArrayList();
    }
    /**
     * The lowest flag bit (Notification.FLAG_SHOW_LIGHTS) is always cleared first. It is set again
     * only when both the on and the off durations are non-zero, so setLights(c, 500, 0) turns it
     * off.
     */
    public NotificationBuilder2 setLights(int paramInt1, int paramInt2, int paramInt3)
    {
        notification2.ledARGB = paramInt1;
        notification2.ledOnMS = paramInt2;
        notification2.ledOffMS = paramInt3;
        boolean bool = (notification2.ledOnMS != 0) && (notification2.ledOffMS != 0);
        // 0xFFFFFFFE clears bit 1 and keeps all others.
        int i = notification2.flags & 0xFFFFFFFE;
        int j = bool ? 1 : 0;
        notification2.flags = (i | j);
        return this;
    }
    public NotificationBuilder2 setWhen(long paramLong)
    {
        notification2.when = paramLong;
        return this;
    }

    public NotificationBuilder2 setContentIntent(PendingIntent paramPendingIntent)
    {
        this.contentIntent = paramPendingIntent;
        return this;
    }

    public NotificationBuilder2 setSound(Uri paramUri)
    {
        notification2.sound = paramUri;
        // A new sound always resets the stream type to -1, the same value the constructor sets.
        notification2.audioStreamType = -1;
        return this;
    }
    public NotificationBuilder2 setStyle(NotificationStyle paramNotificationStyle)
    {
        // The style is rebound only when it differs from the current one. Passing null detaches it
        // without any callback.
        if (this.style != paramNotificationStyle)
        {
            this.style = paramNotificationStyle;
            if (this.style != null) {
                this.style.setBuilder(this);
            }
        }
        return this;
    }

    public NotificationBuilder2 setContentTitle(CharSequence paramCharSequence)
    {
        this.contentTitle = limitLength(paramCharSequence);
        return this;
    }
    public NotificationBuilder2 setAutoCancel(boolean paramBoolean)
    {
        // 16 is Notification.FLAG_AUTO_CANCEL.
        setFlag(16, paramBoolean);
        return this;
    }

    public NotificationBuilder2 setVibrate(long[] paramArrayOfLong)
    {
        notification2.vibrate = paramArrayOfLong;
        return this;
    }

    public NotificationBuilder2 setNumber(int paramInt)
    {
        this.number = paramInt;
        return this;
    }

    public NotificationBuilder2 setDeleteIntent(PendingIntent paramPendingIntent)
    {
        notification2.deleteIntent = paramPendingIntent;
        return this;
    }

    public NotificationBuilder2 setContentText(CharSequence paramCharSequence)
    {
        this.contentText = limitLength(paramCharSequence);
        return this;
    }
    protected NotificationFactory createExtender()
    {
        return new NotificationFactory();
    }

    public NotificationBuilder2 setDefaults(int paramInt)
    {
        notification2.defaults = paramInt;
        // 0x4 is Notification.DEFAULT_LIGHTS. It forces the show-lights flag on, and clearing it
        // later never removes that flag.
        if ((paramInt & 0x4) != 0) {
            notification2.flags |= 1;
        }
        return this;
    }

    public NotificationBuilder2 setTicker(CharSequence paramCharSequence)
    {
        notification2.tickerText = limitLength(paramCharSequence);
        return this;
    }

}
