/*
 * Android service that keeps the alarm facade, its effects player, the Bluetooth peripheral engine
 * and four settings components in static fields. onStartCommand loads each setting once and
 * registers the service as its listener. It then creates the peripheral engine when Bluetooth is
 * available, restarts the facade if the saved flag says it runs, and registers the stop receiver.
 * startAlarmFacade and stopAlarmFacade build and tear down the facade and its effects player.
 * onServiceChanged passes setting changes on to whichever of them exists.
 */
package unnamed;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

public final class AlarmingService extends BaseService implements ServiceListener
{
    /**
     * Broadcast action that StopAlarmReceiver listens for, built in the app's namespace.
     */
    public static final String STOP_ACTION = RuntimeController.getInstance().getAppNamespace( "alarming.stopalarmfacade" );

    private final IBinder binder;
    private final String tag = "AlarmingService";

    private BroadcastReceiver stopReceiver;

    /**
     * Every static starts null. Each one is created lazily the first time a start command or
     * startAlarmFacade needs it.
     */
    static
    {
        peripheralHub = null;
        alarmController = null;
        alarmConfig = null;
        peripheralConfig = null;
        statisticsConfig = null;
        commonConfig = null;
        alarmHelper = null;
    }

    public AlarmingService()
    {
        binder = new AlarmingBinder( this );
    }

    public PeripheralEngine getPeripheralHub()
    {
        return peripheralHub;
    }

    /**
     * Acts only when the target object exists. It passes the stored settings object, not the
     * configuration argument.
     */
    @Override
    public void onServiceChanged( Component component, Configuration configuration )
    {
        if ( peripheralHub != null && component == Component.PERIPHERAL )
            peripheralHub.onDeviceFound( peripheralConfig );
        if ( alarmController != null && component == Component.ALARM )
            alarmController.onAlarmConfigChanged( alarmConfig );
    }

    public AlarmFacade getAlarmController()
    {
        return alarmController;
    }

    /**
     * Synchronized, as is stopAlarmFacade, so a start from a bound client and a stop from the
     * receiver cannot interleave. Relies on onStartCommand having already set alarmConfig.
     */
    public synchronized void startAlarmFacade()
    {
        final Context context = getApplicationContext();

        RuntimeController.getInstance().debug( "AlarmingService", "Starting alarm facade" );

        // The effects player comes first because the facade's constructor takes it. It drives
        // lights only if a peripheral engine already exists.
        if ( alarmHelper == null )
        {
            alarmHelper = new AlarmEffectsPlayer( getApplicationContext() );
            if ( peripheralHub != null )
            {
                alarmHelper.setLightController( peripheralHub );
            }
        }

        if ( alarmController == null )
        {
            // The facade is created with the platform's ANDROID_ID as its device id.
            String deviceId = Settings.Secure.getString ( getContentResolver (), android.provider.Settings.Secure.ANDROID_ID );
            alarmController = new AlarmFacade( context, deviceId, alarmHelper );

            if ( peripheralHub != null )
            {
                // Two-way link: the peripheral engine reports to the facade, and the facade reads
                // its device state.
                peripheralHub.setListener( alarmController );
                alarmController.setDeviceState ( peripheralHub );
            }

            AlarmSettings alarmSettings = (AlarmSettings) Configuration.getComponent( Component.ALARM );
            alarmController.initialize( alarmSettings.getUrl() );
        }

        // onStartCommand reads this flag to decide whether to restart the facade.
        alarmConfig.setAlarmingFacadeRunning( context, true );
        RuntimeController.getInstance().debug( "AlarmingService", "Started alarm facade" );
    }

    public synchronized void stopAlarmFacade()
    {
        final Context context = getApplicationContext();

        RuntimeController.getInstance().debug( "AlarmingService", "Stopping alarm facade" );

        // The listener is detached first so that peripheral events cannot reach a facade that is
        // being destroyed.
        if ( peripheralHub != null )
        {
            peripheralHub.setListener( null );
        }

        if ( alarmController != null )
        {
            alarmController.onDestroy();
            alarmController = null;
        }

        if  ( alarmHelper != null )
        {
            alarmHelper.release();
            alarmHelper = null;
        }

        // Persists the changed "url" setting.
        alarmConfig.saveChanged( context, new String[]{ "url" } );

        RuntimeController.getInstance().debug( "AlarmingService", "Stopped alarm facade" );
    }

    @Override
    public IBinder onBind ( Intent intent )
    {
        return binder;
    }


    @Override
    public void onCreate()
    {
        Log.i ( tag, "Create" );
    }

    @Override
    public void onDestroy()
    {

        RuntimeController.getInstance().debug( "AlarmingService", "Stopping Alarming service" );

        stopAlarmFacade();

        // The receiver registered in onStartCommand is removed so it does not outlive the service.
        if ( stopReceiver != null )
        {
            unregisterReceiver( stopReceiver );
            stopReceiver = null;
        }

        if ( alarmHelper != null )
        {
            alarmHelper.release();
        }

        RuntimeController.getInstance().debug( "AlarmingService", "Stopped Alarming service" );

    }

    @Override
    public int onStartCommand ( Intent intent, int flags, int startId )
    {
        RuntimeController.getInstance().debug( "AlarmingService", "Starting Alarming service" );

        // Initialised before any settings component is loaded.
        RuntimeController.getInstance().init( this );

        // Each settings block is guarded by null so that repeated start commands do not re-apply
        // settings or add duplicate listeners.
        if ( alarmConfig == null )
        {
            alarmConfig = (AlarmSettings) AlarmSettings.getComponent( Component.ALARM );
            alarmConfig.apply( this );
            alarmConfig.addListener( this );
        }

        if ( peripheralConfig == null )
        {
            peripheralConfig = (PeripheralSettings) Configuration.getComponent ( Component.PERIPHERAL );
            peripheralConfig.apply ( this );
            peripheralConfig.addListener( this );
        }

        if ( statisticsConfig == null )
        {
            statisticsConfig = (StatisticSettings) StatisticSettings.getComponent( Component.STATISTIC );
            statisticsConfig.apply ( this );
            statisticsConfig.addListener( this );
        }

        if ( commonConfig == null )
        {
            commonConfig = (CommonSettings) CommonSettings.getComponent( Component.COMMON );
            commonConfig.apply ( this );
            commonConfig.addListener( this );
        }

        RuntimeController.getInstance().debug( "AlarmingService", "Started Alarming service" );

        // The peripheral engine is created only once, and only on devices where Bluetooth is
        // available.
        if ( DeviceUtils.isBluetoothAvailable() && peripheralHub == null )
        {
            peripheralHub = PeripheralEngine.getInstance ( this );
            peripheralHub.setDevice ( peripheralConfig );
        }

        if ( alarmConfig.isAlarmingFacadeRunning() )
            startAlarmFacade();

        // One receiver at a time: a repeated start replaces the earlier one.
        if ( stopReceiver != null )
        {
            unregisterReceiver( stopReceiver );
        }
        stopReceiver = new StopAlarmReceiver( this );
        // From API 33, registering a receiver needs an export flag. NOT_EXPORTED keeps broadcasts
        // from other apps out.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU )
        {
            registerReceiver( stopReceiver, new IntentFilter( STOP_ACTION ), Context.RECEIVER_NOT_EXPORTED );
        }
        else
        {
            registerReceiver( stopReceiver, new IntentFilter( STOP_ACTION ));
        }

        // Sticky, so the system restarts the service after killing it and this method runs again.
        return Service.START_STICKY;
    }

    /**
     * Static, so these objects are shared by every instance of the service and survive its
     * recreation while the process lives.
     */
    private static PeripheralEngine peripheralHub;

    private static AlarmFacade alarmController;

    private static AlarmSettings alarmConfig;
    private static PeripheralSettings peripheralConfig;
    private static StatisticSettings statisticsConfig;
    private static CommonSettings commonConfig;

    private static AlarmEffectsPlayer alarmHelper;
}
