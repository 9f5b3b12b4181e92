/*
 * An accessor that hands out one fixed callback holder and ignores the callback passed to
 * createHolder. Errors go through that holder's error delegate.
 */
package ru.pelraro.logic.content;

public class PersistentHolderAccessor extends SimpleAccessor implements UseCaseAccessor {
    private final AccessCallBackHolder holder;

    public PersistentHolderAccessor(AccessCallBackHolder holder, DataManager dataManager) {
        super(holder.getErrorDelegate(), dataManager);
        this.holder = holder;
    }

    @Override
    public AccessCallBackHolder createHolder(AccessCallBack callback) {
        return holder;
    }
}
