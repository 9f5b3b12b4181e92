/*
 * Implements a BlockingQueue whose elements can change priority while queued. Each element is
 * wrapped in a FIFOEntry and stored in an unbounded PriorityBlockingQueue, so the smallest
 * priority leaves first and equal priorities leave in insertion order; public methods unwrap items
 * on the way out. The single-argument offer and put subscribe the queue to the item's priority
 * changes, and the no-argument poll and take unsubscribe it. onUpdate reacts to a change by
 * removing, re-prioritizing and re-inserting the item. Lookups wrap the probe in a fresh FIFOEntry
 * and rely on entries being equal by item.
 */
package ru.pelraro.utils.datastructures;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class UpdatablePriorityBlockingQueue<P extends Comparable<P>, E extends Prioritized<P> & PriorityUpdatable<P, E>> 
        implements PriorityUpdateListener<P, E>, BlockingQueue<E> {
    
    private PriorityBlockingQueue queue;

    public UpdatablePriorityBlockingQueue() {
        queue = new PriorityBlockingQueue();
    }

    /**
     * Orders entries by item priority, then by sequence number; the counter is static, so numbers
     * increase across every queue instance.
     */
    static class FIFOEntry<P extends Comparable<P>, E extends Prioritized<P> & PriorityUpdatable<P, E>>
            implements Comparable<FIFOEntry<P, E>> {
        final Prioritized<P> item;
        final long sequenceNumber;
        private static AtomicLong SEQUENCE = new AtomicLong(0);

        FIFOEntry(Prioritized<P> x) {
            sequenceNumber = SEQUENCE.getAndIncrement();
            item = x;
        }

        @Override
        public int compareTo(FIFOEntry<P, E> other) {
            // Example: A and B both with priority 1 and sequence numbers 0 and 1 compare with A
            // first. Entries holding different items never tie, while the same item instance
            // compares as 0.
            int res = item.getPriority().compareTo(other.item.getPriority());
            if (res == 0 && item != other.item) {
                res = (sequenceNumber < other.sequenceNumber ? -1 : 1);
            }
            return res;
        }

        public Prioritized getItem() {
            return item;
        }
        
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            FIFOEntry<?, ?> fifoEntry = (FIFOEntry<?, ?>) o;

            return item != null ? item.equals(fifoEntry.item) : fifoEntry.item == null;
        }

        @Override
        public int hashCode() {
            return item != null ? item.hashCode() : 0;
        }
    }

    @Override
    public boolean addAll(Collection c) {
        boolean result = false;
        // Each element is cast to Prioritized, so any other element fails with ClassCastException.
        for (Object o : c) {
            if (queue.add(new FIFOEntry<>((Prioritized<P>)o))) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean add(E el) {
        return queue.add(new FIFOEntry<>(el));
    }

    @Override
    public void clear() {
        queue.clear();
    }

    @Override
    public boolean contains(Object o) {
        // A non-Prioritized object returns false without searching the backing queue.
        return o instanceof Prioritized && queue.contains(new FIFOEntry<>((Prioritized<P>) o));
    }

    @Override
    public boolean containsAll(Collection c) {
        // An empty collection yields true.
        for (Object o : c) {
            if (!contains(o)) {
                return false;
            }
        }
        return true;

    }

    @Override
    public E element() {
        // On an empty queue element throws NoSuchElementException, unlike peek, which returns
        // null.
        FIFOEntry fe = (FIFOEntry) queue.element();
        if (fe != null) {
            return (E) fe.getItem();
        }
        return null;
    }

    @Override
    public int drainTo(Collection c) {
        return drainTo(c, Integer.MAX_VALUE);
    }

    @Override
    public boolean offer(E e) {
        E priorityUpdatable = (E) e;
        // Registering here lets onUpdate re-sort this item when its priority changes.
        priorityUpdatable.setPriorityUpdateListener(this);
        return queue.offer(new FIFOEntry<>(priorityUpdatable));
    }

    @Override
    public boolean offer(E e, long timeout, TimeUnit unit) {
        return queue.offer(new FIFOEntry<>(e), timeout, unit);
    }

    @Override
    public E peek() {
        FIFOEntry fe = (FIFOEntry) queue.peek();
        if (fe != null) {
            return (E) fe.getItem();
        } 
        return null;
    }

    @Override
    public E poll() {
        FIFOEntry fe = (FIFOEntry) queue.poll();
        if (fe != null) {
            ((PriorityUpdatable)fe.getItem()).removePriorityUpdateListener(this);
            return (E) fe.getItem();
        } 
        return null;
    }

    @Override
    public E poll(long timeout, TimeUnit unit) throws InterruptedException {
        // Waits up to the timeout; null means nothing arrived in time.
        FIFOEntry fe = (FIFOEntry) queue.poll(timeout, unit);
        if (fe != null) {
            return (E) fe.getItem();
        } 
        return null;
    }

    @Override
    public boolean isEmpty() {
        return queue.isEmpty();
    }

    @Override
    public Iterator iterator() {
        return new BlockingQueueIterator(queue.iterator());
    }

    @Override
    public void put(E e) {
        ((PriorityUpdatable) e).setPriorityUpdateListener(this);
        queue.put(new FIFOEntry<>(e));
    }

    @Override
    public E remove() {
        return (E) ((FIFOEntry) queue.remove()).getItem();
    }

    @Override
    public E take() throws InterruptedException {
        FIFOEntry fe = (FIFOEntry) queue.take();
        ((PriorityUpdatable)fe.getItem()).removePriorityUpdateListener(this);
        return (E) fe.getItem();
    }

    @Override
    public void onUpdate(P newPriority, E object) {
        // Removal must come before setPriority, because the heap places an entry by its priority
        // on insertion and a change in place would leave it misplaced. Re-offering assigns a new
        // sequence number, so the item goes behind others of equal priority. An item that was not
        // queued only gets its new priority.
        boolean queued = remove(object);
        object.setPriority(newPriority);
        if (queued) {
            offer(object);
        }
    }

    @Override
    public int remainingCapacity() {
        // The backing PriorityBlockingQueue is unbounded, so this is Integer.MAX_VALUE.
        return queue.remainingCapacity();
    }

    @Override
    public boolean removeAll(Collection c) {
        return removeEntries(c, true);
    }

    @Override
    public boolean retainAll(Collection c) {
        return removeEntries(c, false);
    }

    /**
     * Removes the entries whose item is in c (inCollection true) or is not in it (false), so both
     * compare items, not the FIFOEntry wrappers the queue holds.
     */
    private boolean removeEntries(Collection c, boolean inCollection) {
        boolean result = false;
        for (Iterator it = queue.iterator(); it.hasNext(); ) {
            if (c.contains(((FIFOEntry) it.next()).getItem()) == inCollection) {
                it.remove();
                result = true;
            }
        }
        return result;
    }

    @Override
    public int size() {
        return queue.size();
    }

    @Override
    public Object[] toArray() {
        // Replaces each wrapper with its item in the array the backing queue returns; order
        // follows that queue's iteration, not priority order.
        Object[] entries = queue.toArray();
        for (int i = 0; i < entries.length; i++) {
            entries[i] = ((FIFOEntry) entries[i]).getItem();
        }
        return entries;
    }

    @Override
    public int drainTo(Collection c, int maxElements) {
        // Entries drain into a temporary list first, then only their items reach c; the count
        // comes from the backing drain.
        Collection<FIFOEntry> tmp = new ArrayList<>();
        int result = queue.drainTo(tmp, maxElements);
        for (FIFOEntry entry : tmp) {
            c.add(entry.getItem());
        }
        return result;
    }

    @Override
    public boolean remove(Object o) {
        return o instanceof Prioritized && queue.remove(new FIFOEntry<>((Prioritized<P>) o));
    }

    @Override
    public Object[] toArray(Object[] a) {
        // Unwraps first, then lets Arrays.asList fill a, or allocate an array of a's runtime type
        // when a is too small.
        return Arrays.asList(toArray()).toArray(a);
    }

    /**
     * Unwraps entries from the backing iterator, in no guaranteed priority order; remove deletes
     * the current entry from the backing queue.
     */
    private class BlockingQueueIterator implements Iterator<E> {
        private Iterator delegate;

        public BlockingQueueIterator(Iterator delegate) {
            this.delegate = delegate;
        }

        @Override
        public E next() {
            FIFOEntry fe = (FIFOEntry) delegate.next();
            if (fe != null) {
                return (E) fe.getItem();
            }
            return null;
        }

        @Override
        public boolean hasNext() {
            return delegate.hasNext();
        }

        @Override
        public void remove() {
            delegate.remove();
        }
    }
}
