/*
 * Fixed-size circular FIFO of non-null objects guarded by a single monitor. offer and add append
 * at tail without blocking, and take removes from head, waiting while the queue is empty. offer's
 * notifyAll wakes waiting takers; nothing waits for free space, so a full queue simply rejects new
 * items.
 */
package unnamed;

public class BoundedBlockingQueue {

    /**
     * head is the oldest item's slot and tail the next free slot; count tells full from empty,
     * since head equals tail in both cases.
     */
    protected final Object[] items;
    private final Object     lock;

    private int              tail;
    private int              head;

    private int              count;

    public BoundedBlockingQueue(int capacity) {
        if (capacity <= 0)
            throw new IllegalArgumentException();

        this.items = new Object[capacity];
        lock = new Object();
        tail = 0;
        head = 0;
        count = 0;
    }

    /**
     * Wraps past the end to slot 0: with capacity 3, index 2 becomes 0.
     */
    private int nextIndex(int i) {
        return (++i == items.length) ? 0 : i;
    }

    /**
     * Called only with the lock held and only after offer has checked that count is below
     * capacity.
     */
    private void insert(Object obj) {
        items[tail] = obj;
        tail = nextIndex(tail);
        ++count;

    }

    private Object removeHead() {
        Object obj = items[head];
        // Clears the slot so the queue no longer keeps the removed object reachable.
        items[head] = null;
        head = nextIndex(head);
        --count;
        return obj;
    }

    public Object take() throws InterruptedException {
        synchronized (lock) {

            // This is a loop rather than an if, so a spurious or raced wakeup checks emptiness
            // again before removing.
            while (count == 0)
                lock.wait();

            return removeHead();
        }

    }

    public boolean add(Object o) {
        if (offer(o))
            return true;

        throw new IllegalStateException("Queue full");
    }

    public void clear() {
        synchronized (lock) {
            int index = this.head;
            // Nulls only the occupied slots, walking count steps from head.
            for (int cnt = count; cnt > 0; cnt--) {
                items[index] = null;
                index = nextIndex(index);
            }

            this.count = 0;
            this.tail = head = 0;
        }
    }

    public boolean offer(Object obj) {
        if (null == obj)
            throw new NullPointerException();
        synchronized (lock) {
            if (count == items.length)
                return false;

            insert(obj);

            lock.notifyAll();
            return true;
        }
    }

    public int size() {
        synchronized (lock) {
            return count;
        }
    }

    public Object[] toArray() {
        synchronized (lock) {
            Object[] array = new Object[count];
            // Copies in FIFO order: with capacity 3, head 2 and count 2, it copies slot 2 and then
            // slot 0.
            for (int index = head, cnt = 0; cnt < count; ++cnt) {
                array[cnt] = items[index];
                index = nextIndex(index);
            }
            return array;
        }
    }

}
