/*
 * Presents a raw BlockingQueue as a BlockingQueue of Runnable. Each method forwards to the
 * delegate. Insertions first cast the task to PriorityRunnable, so a plain Runnable fails with
 * ClassCastException before the delegate sees it. Removals and reads cast the delegate's elements
 * back to Runnable. iterator wraps the delegate's iterator the same way, and its remove acts on
 * the delegate.
 */
package ru.pelraro.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import ru.pelraro.arbiter.PriorityRunnable;

public class PriorityQueueWrapper implements BlockingQueue<Runnable> {
    /**
     * Raw type, so it can hold PriorityRunnable elements while this class's interface speaks
     * Runnable; any ordering comes from the delegate.
     */
    private final BlockingQueue delegate;

    public PriorityQueueWrapper(BlockingQueue delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean addAll(Collection<? extends Runnable> collection) {
        boolean changed = false;
        for (Runnable task : collection) {
            if (add(task)) {
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public boolean add(Runnable runnable) {
        // BlockingQueue.add throws rather than returning false when a bounded delegate is full.
        return delegate.add((PriorityRunnable) runnable);
    }

    @Override
    public void clear() {
        delegate.clear();
    }

    @Override
    public boolean contains(Object o) {
        return delegate.contains(o);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return delegate.containsAll(collection);
    }

    @Override
    public Runnable element() {
        return (Runnable) delegate.element();
    }

    @Override
    public int drainTo(Collection<? super Runnable> collection) {
        // Moves the delegate's elements straight into collection without casting them.
        return delegate.drainTo(collection);
    }

    @Override
    public boolean offer(Runnable runnable) {
        return delegate.offer((PriorityRunnable) runnable);
    }

    @Override
    public boolean offer(Runnable runnable, long timeout, TimeUnit unit) throws InterruptedException {
        // Waits up to timeout for space and returns false if none frees up; interruption
        // propagates.
        return delegate.offer((PriorityRunnable) runnable, timeout, unit);
    }

    @Override
    public Runnable peek() {
        return (Runnable) delegate.peek();
    }

    @Override
    public Runnable poll() {
        return (Runnable) delegate.poll();
    }

    @Override
    public Runnable poll(long timeout, TimeUnit unit) throws InterruptedException {
        // Returns null when nothing arrives within timeout.
        return (Runnable) delegate.poll(timeout, unit);
    }

    @Override
    public boolean isEmpty() {
        return delegate.isEmpty();
    }

    @Override
    public Iterator<Runnable> iterator() {
        return new WrappedIterator(delegate.iterator());
    }

    @Override
    public void put(Runnable runnable) throws InterruptedException {
        // Blocks while a bounded delegate is full.
        delegate.put((PriorityRunnable) runnable);
    }

    @Override
    public Runnable remove() {
        return (Runnable) delegate.remove();
    }

    @Override
    public Runnable take() throws InterruptedException {
        // Blocks until an element is available.
        return (Runnable) delegate.take();
    }

    @Override
    public int remainingCapacity() {
        return delegate.remainingCapacity();
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        return delegate.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        return delegate.retainAll(collection);
    }

    @Override
    public int size() {
        return delegate.size();
    }

    @Override
    public Object[] toArray() {
        return delegate.toArray();
    }

    @Override
    public int drainTo(Collection<? super Runnable> collection, int maxElements) {
        return delegate.drainTo(collection, maxElements);
    }

    @Override
    public boolean remove(Object o) {
        return delegate.remove(o);
    }

    @Override
    public <T> T[] toArray(T[] array) {
        // Unchecked cast of the delegate's result to T[].
        return (T[]) delegate.toArray(array);
    }

    /**
     * Adapts the delegate's raw iterator to an Iterator of Runnable by casting each element.
     */
    private static class WrappedIterator implements Iterator<Runnable>{
        private final Iterator delegate;

        public WrappedIterator(Iterator delegate) {
            this.delegate = delegate;
        }

        @Override
        public Runnable next() {
            return (Runnable) delegate.next();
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
