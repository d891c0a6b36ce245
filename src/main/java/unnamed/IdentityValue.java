package unnamed;

/**
 * A basic identity value
 */
public class IdentityValue {
    /**
     * The id for the value
     */
    protected int id;

    /**
     * Basic constructor
     *
     * @param id value identifier
     */
    protected IdentityValue(int id) {
        this.id = id;
    }

    /**
     * Getter for id
     *
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * Equality for value objects
     *
     * @return true if the object is of the same class and has the same id
     */
    @Override
    public boolean equals(Object object) {
        boolean equals = false;

        if (object != null) {
            if (object == this) equals = true;
            else if (object.getClass().equals(this.getClass())) {
                IdentityValue value = (IdentityValue)object;
                equals = (this.getId() == value.getId());
            }
        }

        return equals;
    }

    /**
     * Hash code
     *
     * @return hash code
     */
    @Override
    public int hashCode() {
        // Equal objects share an id, so this is consistent with equals. Changing id while the
        // object is in a hash collection breaks lookups.
        return getId();
    }
}
