/*
 * Defers writes: put, remove and update wrap the change in an operation and queue it in a private
 * buffer instead of changing stored data. When the buffer applies its queue, each operation calls
 * the matching Internal method, which performs the real SimpleCacheImpl write. onBatchApplied then
 * runs once per non-empty batch. lock and unlock are forwarded to the buffer. Subclasses override
 * the Internal methods so that their own structures change together with the base data.
 */
package ru.pelraro.data.cache;

import java.util.List;

import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.logic.content.MailboxContext;

public abstract class BufferedCacheImpl<T, ID> extends SimpleCacheImpl<T, ID> {

    private final CacheOperationsBuffer operationsBuffer =
            new CacheOperationsBuffer();

    public BufferedCacheImpl(MailboxContext mailboxContext,
                             ResourceObservable resourceObservable) {
        super(mailboxContext, resourceObservable);
    }

    @Override
    public void unlock() {
        operationsBuffer.unlock();
    }

    @Override
    public void lock() {
        operationsBuffer.lock();
    }

    /**
     * These call SimpleCacheImpl directly, so calling them skips the buffer.
     */
    protected void removeInternal(ID id) {
        super.remove(id);
    }

    protected void updateInternal(T value) {
        super.update(value);
    }

    protected void putInternal(ID id, T value) {
        super.put(id, value);
    }

    protected abstract void onBatchApplied();

    public void remove(final ID id) {
        operationsBuffer.addOperation(new OperationsBuffer.Operation<BufferedCacheImpl<T, ID>>() {
            @Override
            public void apply(BufferedCacheImpl<T, ID> target) {
                target.removeInternal(id);
            }
        });
    }

    public void put(final ID id, final T value) {
        operationsBuffer.addOperation(new OperationsBuffer.Operation<BufferedCacheImpl<T, ID>>() {
            @Override
            public void apply(BufferedCacheImpl<T, ID> target) {
                target.putInternal(id, value);
            }
        });
    }

    public void update(final T value) {
        operationsBuffer.addOperation(new OperationsBuffer.Operation<BufferedCacheImpl<T, ID>>() {
            @Override
            public void apply(BufferedCacheImpl<T, ID> target) {
                target.updateInternal(value);
            }
        });
    }

    private class CacheOperationsBuffer extends OperationsBuffer<BufferedCacheImpl<T, ID>> {
        @Override
        protected void applyOperations(List<Operation<BufferedCacheImpl<T, ID>>> operations) {
            boolean hasWork = !operations.isEmpty();
            if (hasWork) {
                // Operations run in list order, so a put followed by a remove of the same id
                // leaves that id absent.
                for (Operation<BufferedCacheImpl<T, ID>> operation : operations) {
                    operation.apply(BufferedCacheImpl.this);
                }
            }
            if (hasWork) {
                onBatchApplied();
            }
        }
    }
}
