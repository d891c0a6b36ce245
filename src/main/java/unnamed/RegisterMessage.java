/*
 * "Register" request describing the app and device: app version, config hash, the serial numbers
 * and Bluetooth addresses of the device and its peripheral, a call-back number and a Vector of
 * extra info. It is built empty or from all eight values. readFields reloads each field by key and
 * decodes the last one as a list.
 */
package unnamed;

import java.util.Vector;

public class RegisterMessage extends Request {

    private String appVersion = "";
    private String configHash = "";
    private String peripheralSerialNumber = "";
    private String peripheralBluetoothMacAddress = "";
    private String serialNumber = "";
    private String bluetoothMacAddress = "";
    private String callBackNumber = "";
    /**
     * Raw Vector; readFields decodes its elements through a NameValuePairFactory.
     */
    private Vector additionalInfo = new Vector();

    // Default constructor.
    public RegisterMessage() {
        this( new MessageContext() );
    }

    public RegisterMessage(  final MessageContext context  ) {
        super( "PersonalAlarmServer", "Register", context, new MessageDirection( 0 ) );
    }
    
    public RegisterMessage(  final String appVersion,
                               final String configHash,
                               final String peripheralSerialNumber,
                               final String peripheralBluetoothMacAddress,
                               final String serialNumber,
                               final String bluetoothMacAddress,
                               final String callBackNumber,
                               final Vector additionalInfo    ) {
        // Chained first so that the superclass set-up runs before the arguments replace the
        // defaults; additionalInfo keeps the caller's Vector object itself.
        this( new MessageContext() );
        
        this.appVersion = appVersion;
        this.configHash = configHash;
        this.peripheralSerialNumber = peripheralSerialNumber;
        this.peripheralBluetoothMacAddress = peripheralBluetoothMacAddress;
        this.serialNumber = serialNumber;
        this.bluetoothMacAddress = bluetoothMacAddress;
        this.callBackNumber = callBackNumber;
        this.additionalInfo = additionalInfo;
    }
    

    @Override
    protected void readFields( final MessageReader reader ) {
        this.appVersion = reader.getString( "AppVersion", this.appVersion );
        this.configHash = reader.getString( "ConfigHash", this.configHash );
        // Reads under the key "PeripheralSerialnummer", whose spelling differs from the field
        // name.
        this.peripheralSerialNumber = reader.getString( "PeripheralSerialnummer", this.peripheralSerialNumber );
        this.peripheralBluetoothMacAddress = reader.getString( "PeripheralBluetoothMacAddress", this.peripheralBluetoothMacAddress );
        this.serialNumber = reader.getString( "SerialNumber", this.serialNumber );
        this.bluetoothMacAddress = reader.getString( "BluetoothMacAddress", this.bluetoothMacAddress );
        this.callBackNumber = reader.getString( "CallBackNumber", this.callBackNumber );
        
        // A new NameValuePairFactory is passed with the current list when AdditionalInfo is read.
        final NameValuePairFactory factory = new NameValuePairFactory();
        // getVector receives the key, the current Vector and the factory, and its result replaces
        // the list.
        this.additionalInfo = reader.getVector( "AdditionalInfo", this.additionalInfo, factory );
    }

}
