/*
 * Callback for a settings component that has changed.
 */
package unnamed;

public interface ServiceListener
{
    void onServiceChanged( Component component, Configuration configuration );
}
