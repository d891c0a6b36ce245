/*
 * An immutable reply field for a notification action: the constructor fixes the result key and
 * label, and the getters return them unchanged.
 */
package unnamed;

public class ActionRemoteInput extends BaseRemoteInput {
    private final String resultKey;
    private final CharSequence label;

    public ActionRemoteInput(String resultKey, CharSequence label) {
        this.resultKey = resultKey;
        this.label = label;
    }

    @Override
    public String getResultKey() {
        return resultKey;
    }

    @Override
    public CharSequence getLabel() {
        return label;
    }
}
