/*
 * Fills its fields from a message in readFields and exposes each through a getter. Strings start
 * empty, switches false and both lists as empty vectors, and a key the message lacks keeps the
 * current value.
 */
package unnamed;

import java.util.Vector;

/**
 * The alarm configuration that a Configure device task carries.
 */
public class CqAlertConfiguration extends Record {

    private String alarmReason = "";
    private String configHash = "";
    private String clientName = "";
    private String clientPhoneNumber = "";
    private String alarmReasonTranslation = "";
    private boolean mobileAppSound = false;
    private boolean resetOnCallDisconnect = false;
    private boolean mobileAppVisual = false;
    private boolean mobilePeripheralVisual = false;
    private Vector contacts = new Vector();
    private Vector settings = new Vector();

    @Override
    protected void readFields(MessageReader reader) {
        this.alarmReason = reader.getString("AlarmReason", alarmReason);
        this.configHash = reader.getString("ConfigHash", configHash);
        this.clientName = reader.getString("ClientName", clientName);
        this.clientPhoneNumber = reader.getString("ClientPhoneNumber", clientPhoneNumber);
        this.alarmReasonTranslation = reader.getString("AlarmReasonTranslation", alarmReasonTranslation);
        this.mobileAppSound = reader.getBoolean("MobileAppSound", mobileAppSound);
        this.resetOnCallDisconnect = reader.getBoolean("ResetOnCallDisconnect", resetOnCallDisconnect);
        this.mobileAppVisual = reader.getBoolean("MobileAppVisual", mobileAppVisual);
        this.mobilePeripheralVisual = reader.getBoolean("MobilePeripheralVisual", mobilePeripheralVisual);
        // The factory passed to getVector sets the element type: Contacts entries are built by
        // LocationFactory and Settings entries by NameValuePairFactory.
        this.contacts = reader.getVector("Contacts", contacts, new LocationFactory());
        this.settings = reader.getVector("Settings", settings, new NameValuePairFactory());
    }

    public String getAlarmReason() {
        return alarmReason;
    }

    public String getConfigHash() {
        return configHash;
    }

    public String getClientName() {
        return clientName;
    }

    public String getClientPhoneNumber() {
        return clientPhoneNumber;
    }

    public String getAlarmReasonTranslation() {
        return alarmReasonTranslation;
    }

    public boolean getMobileAppSound() {
        return mobileAppSound;
    }

    public boolean getResetOnCallDisconnect() {
        return resetOnCallDisconnect;
    }

    public boolean getMobileAppVisual() {
        return mobileAppVisual;
    }

    public boolean getMobilePeripheralVisual() {
        return mobilePeripheralVisual;
    }

    /**
     * Returns the stored Vector itself rather than a copy, so changes the caller makes show up in
     * this configuration and in every later getContacts call.
     */
    public Vector getContacts() {
        return contacts;
    }

    /**
     * Like getContacts, this hands out the live Vector that readFields assigned.
     */
    public Vector getSettings() {
        return settings;
    }
}
