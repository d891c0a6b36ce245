/*
 * Collects a notification's settings and hands them to the platform-level builder. Some setters
 * write straight into the wrapped Notification (icon, time, sound, vibration, lights, defaults,
 * ticker, delete intent, flags). Others keep their value in builder fields (title, text, number,
 * style, content intent) for CompatHelper.impl to apply when build runs. Text values are cut to
 * 5120 characters on the way in. A style that is set is linked back to this builder.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.ArrayList;

public class CompatBuilder
{
    public Notification notification;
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
     * Sets or clears only the given bits of notification.flags and leaves every other bit as it
     * was.
     */
    private void setFlag(int mask, boolean value)
    {
        // Only the mask bits change: with flags 0x12 and mask FLAG_AUTO_CANCEL (0x10), clearing
        // gives 0x02 and setting again gives 0x12.
        if (value)
        {
            notification.flags = (mask | notification.flags);
            return;
        }
        notification.flags = (notification.flags & ~mask);
    }

    /**
     * Null passes through unchanged; a 6000-character text keeps its first 5120 characters.
     */
    protected static CharSequence limitLength(CharSequence text)
    {
        if ((text != null) && (text.length() > 5120)) {
            text = text.subSequence(0, 5120);
        }
        return text;
    }

    public Notification build()
    {
        // A new extender is made for each build, and the platform implementation reads both the
        // builder fields and the Notification filled so far.
        return CompatHelper.impl.buildNotification(this, createExtender());
    }

    public CompatBuilder setSmallIcon(int icon)
    {
        notification.icon = icon;
        return this;
    }

    public CompatBuilder(Context context)
    {
        // The notification's time starts as the moment of construction, so it shows that time
        // unless setWhen replaces it.
        notification = new Notification();

        actions = new ArrayList();
        localOnly = false;
        showWhen = true;
        color = 0;
        visibility = 0;
        this.context = context;
        notification.when = System.currentTimeMillis();
        notification.audioStreamType = Notification.STREAM_DEFAULT;
        ticker = 0;
        people = new ArrayList();
    }
    public CompatBuilder setLights(int argb, int onMs, int offMs)
    {
        notification.ledARGB = argb;
        notification.ledOnMS = onMs;
        notification.ledOffMS = offMs;
        // Lights show only when both durations are non-zero: setLights(color, 500, 0) clears
        // FLAG_SHOW_LIGHTS even if it was set before.
        boolean showLights = (notification.ledOnMS != 0) && (notification.ledOffMS != 0);
        notification.flags = (notification.flags & ~Notification.FLAG_SHOW_LIGHTS) | (showLights ? Notification.FLAG_SHOW_LIGHTS : 0);
        return this;
    }
    public CompatBuilder setWhen(long when)
    {
        notification.when = when;
        return this;
    }

    public CompatBuilder setContentIntent(PendingIntent intent)
    {
        this.contentIntent = intent;
        return this;
    }

    public CompatBuilder setSound(Uri sound)
    {
        notification.sound = sound;
        // A new sound always resets the stream type to STREAM_DEFAULT, the same value the
        // constructor sets.
        notification.audioStreamType = Notification.STREAM_DEFAULT;
        return this;
    }
    public CompatBuilder setStyle(NotificationStyle style)
    {
        // Passing the style already set does nothing, so setBuilder is not called twice; passing
        // null detaches it without telling the old style.
        if (this.style != style)
        {
            this.style = style;
            if (this.style != null) {
                this.style.setBuilder(this);
            }
        }
        return this;
    }

    public CompatBuilder setContentTitle(CharSequence text)
    {
        this.contentTitle = limitLength(text);
        return this;
    }
    public CompatBuilder setAutoCancel(boolean autoCancel)
    {
        setFlag(Notification.FLAG_AUTO_CANCEL, autoCancel);
        return this;
    }

    public CompatBuilder setVibrate(long[] pattern)
    {
        notification.vibrate = pattern;
        return this;
    }

    public CompatBuilder setNumber(int number)
    {
        this.number = number;
        return this;
    }

    public CompatBuilder setDeleteIntent(PendingIntent intent)
    {
        // Unlike the content intent, which stays in a builder field until build, this intent goes
        // straight into the Notification.
        notification.deleteIntent = intent;
        return this;
    }

    public CompatBuilder setContentText(CharSequence text)
    {
        this.contentText = limitLength(text);
        return this;
    }
    protected NotificationFactory createExtender()
    {
        return new NotificationFactory();
    }

    public CompatBuilder setDefaults(int defaults)
    {
        notification.defaults = defaults;
        // DEFAULT_LIGHTS forces the show-lights flag on, and clearing it
        // later never removes that flag.
        if ((defaults & Notification.DEFAULT_LIGHTS) != 0) {
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        }
        return this;
    }

    public CompatBuilder setTicker(CharSequence text)
    {
        notification.tickerText = limitLength(text);
        return this;
    }

}
