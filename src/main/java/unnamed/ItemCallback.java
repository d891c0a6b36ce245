package unnamed;

/**
 * Callback for when an item gets added / removed to / from a set
 */
public interface ItemCallback {
    /**
     * Called when an item gets added to a set
     *
     * @param callback The callback for the addition
     */
    void onItemAdded(Object callback);

    /**
     * Called when an item gets removed from a set
     *
     * @param callback The callback for the removal
     */
    void onItemRemoved(Object callback);
}
