/*
 * Log4j appender that writes each event to Android's Log, formatting the message with one layout
 * and the tag with another. Levels map to Log.v, d, i, w, e and wtf, and an attached throwable is
 * passed along so its stack trace is logged too.
 */
package unnamed;

import android.util.Log;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Layout;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.Priority;
import org.apache.log4j.spi.LoggingEvent;

public class LogcatAppender extends AppenderSkeleton
{
	/**
	 * Formats the event into the Log tag; the default "%c" yields the logger's category name.
	 */
	protected Layout categoryLayout;
	
	public LogcatAppender ()
	{
		// The default message pattern is the message plus a line separator.
		this( new PatternLayout( "%m%n" ) );
	}
	
	public LogcatAppender( Layout layout )
	{
		this( layout, new PatternLayout( "%c" ) );
	}
	
	public LogcatAppender (Layout layout, Layout categoryLayout )
	{
		this.categoryLayout = categoryLayout;
		// setLayout stores the message layout in AppenderSkeleton, and getLayout later returns it.
		setLayout( layout );
	}
	
	public Layout getCategoryLayout()
	{
		return this.categoryLayout;
	}

	@Override
	public void close()
	{
	}

	@Override
	protected void append( LoggingEvent event )
	{
		// Dispatches on the numeric level; any value without a case, such as ALL or OFF, logs
		// nothing.
		switch ( event.getLevel().toInt() )
		{
			case 5000: // trace level
				// Mapped to Log.v, the lowest Android priority.
				if ( event.getThrowableInformation() != null )
				{
					Log.v( getCategoryLayout().format( event ), getLayout().format( event ), event.getThrowableInformation().getThrowable() );
				}
				else
				{
					Log.v( getCategoryLayout().format( event ), getLayout().format( event ) );				
				}
				break;
	
			case Priority.DEBUG_INT:
			case Priority.INFO_INT:
			case Priority.WARN_INT:
			case Priority.ERROR_INT:
			case Priority.FATAL_INT:
				// With a throwable, the three-argument Log call appends its stack trace; the inner
				// switch repeats the level mapping for each branch.
				if ( event.getThrowableInformation() != null )
				{
					switch ( event.getLevel().toInt() )
					{
						case Priority.DEBUG_INT:
							Log.d( getCategoryLayout().format( event ), getLayout().format( event ), event.getThrowableInformation().getThrowable() );
							break;
				
						case Priority.INFO_INT:
							Log.i( getCategoryLayout().format( event ), getLayout().format( event ), event.getThrowableInformation().getThrowable() );
							break;
				
						case Priority.WARN_INT:
							Log.w( getCategoryLayout().format( event ), getLayout().format( event ), event.getThrowableInformation().getThrowable() );
							break;
				
						case Priority.ERROR_INT:
							Log.e( getCategoryLayout().format( event ), getLayout().format( event ), event.getThrowableInformation().getThrowable() );
							break;
				
						case Priority.FATAL_INT:
							Log.wtf( getCategoryLayout().format( event ), getLayout().format( event ), event.getThrowableInformation().getThrowable() );
							break;
					}
				}
				else
				{
					switch ( event.getLevel().toInt() )
					{
						case Priority.DEBUG_INT:
							Log.d( getCategoryLayout().format( event ), getLayout().format( event ) );
							break;
				
						case Priority.INFO_INT:
							Log.i( getCategoryLayout().format( event ), getLayout().format( event ) );
							break;
				
						case Priority.WARN_INT:
							Log.w( getCategoryLayout().format( event ), getLayout().format( event ) );
							break;
				
						case Priority.ERROR_INT:
							Log.e( getCategoryLayout().format( event ), getLayout().format( event ) );
							break;
				
						case Priority.FATAL_INT:
							Log.wtf( getCategoryLayout().format( event ), getLayout().format( event ) );
							break;
					}
				}
				break;
		}
	}
	
	@Override
	public boolean requiresLayout()
	{
		// True tells log4j that this appender needs a layout, since getLayout is used to format
		// every event.
		return true;
	}
}
