package unnamed;

/**
 * A reply field of a notification action.
 */
public abstract class BaseRemoteInput {
    public abstract String getResultKey();

    public abstract CharSequence getLabel();
}
