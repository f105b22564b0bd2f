package co.calralix.telkom.deviceclient.help.eventtracker.utils;

import android.text.TextUtils;

import java.util.LinkedList;

/**
 * The Class DeviceContextQueue.
 */
public class DeviceContextQueue {

    /** The linked list. */
    private LinkedList<String> linkedList = new LinkedList<String>();

    /** The size limit. */
    private int sizeLimit = Integer.MAX_VALUE;

    /**
     * Gets the size limit.
     *
     * @return the size limit
     */
    public int getSizeLimit() {
        return sizeLimit;
    }

    /**
     * Sets the size limit.
     *
     * @param sizeLimit the new size limit
     */
    public void setSizeLimit(final int sizeLimit) {
        // When the queue is shrunk, only the front (newest) items are kept. For example, a limit
        // of 2 on [c, b, a] keeps [c, b].
        this.sizeLimit = sizeLimit;
        if (linkedList.size() > sizeLimit) {
            final LinkedList<String> tempList = new LinkedList<String>();
            for (String item : linkedList) {
                if (tempList.size() >= sizeLimit) {
                    break;
                }
                tempList.add(item);
            }
            linkedList = tempList;
        }
    }

    /**
     * Checks if is empty.
     *
     * @return true, if is empty
     */
    public boolean isEmpty() {
        return linkedList.isEmpty();
    }

    /**
     * Enqueue.
     *
     * @param queueItem the queue item
     */
    public void enqueue(final String queueItem) {
        // Null and empty items are ignored. A duplicate is moved to the front instead of being
        // stored twice, and the oldest item at the tail is dropped once the limit is exceeded.
        if (!TextUtils.isEmpty(queueItem)) {
            if (linkedList.contains(queueItem)) {
                linkedList.remove(queueItem);
            }
            linkedList.addFirst(queueItem);
            if (linkedList.size() > sizeLimit) {
                linkedList.removeLast();
            }
        }
    }

    /**
     * Adds the item at the end of the queue.
     *
     * @param queueItem the queue item
     */
    public void add(final String queueItem) {
        // This appends at the tail and skips the duplicate check and the size limit.
        linkedList.add(queueItem);
    }

    /**
     * Dequeue.
     *
     * @return the string
     */
    public String dequeue() {
        // Returns the oldest item without removing it. On an empty queue it throws
        // NoSuchElementException.
        return linkedList.getLast();
    }

    /**
     * To string array.
     *
     * @return the string[]
     */
    public String[] toStringArray() {
        return linkedList.toArray(new String[linkedList.size()]);
    }

    @Override
    public String toString() {
        return linkedList.toString();
    }
}
