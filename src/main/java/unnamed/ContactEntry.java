/*
 * A contact's name and mobile number, filled from a message's Name and MobilePhoneNumber keys.
 * Both fields start as empty strings.
 */
package unnamed;

/**
 * A contact who gets the alarm SMS.
 */
public class ContactEntry extends Record {

    private String name = "";
    private String mobilePhoneNumber = "";

    public ContactEntry() {
    }

    public ContactEntry(String name, String mobilePhoneNumber) {
        this.name = name;
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public String getName() {
        return name;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    @Override
    protected void readFields(MessageReader reader) {
        // Each read passes the current value as its default, so a key missing from the message
        // keeps the constructor's value.
        this.name = reader.getString("Name", name);
        this.mobilePhoneNumber = reader.getString("MobilePhoneNumber", mobilePhoneNumber);
    }
}
