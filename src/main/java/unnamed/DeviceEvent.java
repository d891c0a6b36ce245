/*
 * Record describing one event reported by a device: its source, name, value, status and
 * description, all kept as strings. It is either built from values or created empty and then
 * filled by readFields.
 */
package unnamed;

public class DeviceEvent extends Record {
    private String source = "";

    private String name = "";

    private String value = "";

    private String status = "";

    private String description = "";

    public DeviceEvent() {
    }

    public DeviceEvent(String source, String name, String value, EventStatus status, String description) {
        super();

        this.source = source;
        this.name = name;
        this.value = value;
        // The status is stored as its name, so id 3 becomes Warning; a null status throws here.
        this.status = status.toString();
        this.description = description;
    }

    @Override
	protected void readFields(MessageReader reader) {
        this.source = reader.getString("Source", this.source);
        this.name = reader.getString("Name", this.name);
        this.value = reader.getString("Value", this.value);
        // Status is read as plain text here, with no check against the names EventStatus knows.
        this.status = reader.getString("Status", this.status);
        this.description = reader.getString("Description", this.description);
    }
}
