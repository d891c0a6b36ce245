package unnamed;

/**
 * The configuration of a CQ5 device; a Configure task may carry it, and it has no fields that
 * this app reads.
 */
public class Cq5Configuration extends Record {

    @Override
    protected void readFields(MessageReader reader) {
    }
}
