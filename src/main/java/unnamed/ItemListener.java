package unnamed;

/**
 * Listener for when an item gets added / removed to / from a set
 */
public interface ItemListener {
    /**
     * Called when an item gets added to a set
     *
     * @param item The item being added
     */
    void onItemAdded(Object item);

    /**
     * Called when an item gets removed from a set
     *
     * @param item The item being removed
     */
    void onItemRemoved(Object item);
}
