/*
 * Mutable holder for one alarm's details: priority, message, retry count, phone number, alarm
 * text, name and title. The setters perform no validation, and every field keeps its Java default
 * (0 or null) until its setter is called.
 */
package unnamed;

public class AlarmRecord {
    /**
     * Raw int with no enforced range, so any value, including negatives, is accepted.
     */
    private int priority;
    private String message;
    private int retries;
    private String phoneNumber;
    private String alarmText;
    private String name;
    private String title;


    public int getPriority(){
        return priority;
    }

    public void setPriority(int priority){
        this.priority = priority;
    }

    public void setMessage(String message){
        this.message = message;
    }

    public String getMessage(){
        return message;
    }

    public void setRetries(int retries){
        this.retries = retries;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public String getTitle(){
        return this.title;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setAlarmText(String alarmText) {
        this.alarmText = alarmText;
    }

    public String getAlarmText() {
        return alarmText;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName(){
        return this.name;
    }


}
