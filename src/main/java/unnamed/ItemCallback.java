package unnamed;

/**
 * Callback for the outcome of an asynchronous step
 */
public interface ItemCallback {
    /**
     * Called when the step failed
     *
     * @param detail What is known of the failure
     */
    void onFailed(Object detail);

    /**
     * Called when the step completed
     *
     * @param result The step's result
     */
    void onCompleted(Object result);
}
