/*
 * Callback that keeps its owner in a transient field, so after Java serialization it holds no
 * owner until onAttach sets one again. handle forwards a DataManager call to the owner's handler
 * only while an owner is set, and otherwise drops the call. onAttach refuses a different owner
 * while one is still attached, and onDetach clears the reference.
 */
package ru.pelraro.logic.content;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

import javax.annotation.CheckForNull;

import ru.pelraro.util.log.Log;

public abstract class DetachableCallback<T, C> implements Detachable<T>, DataManager.Callback<C>, Serializable {
    private static final long serialVersionUID = 5053442108203105419L;
    private static final transient Log LOG = Log.getLog("DetachableCallback");

    /**
     * Held as Object and cast to T on each read, and it is null whenever the callback is detached.
     */
    private @Nullable transient Object mOwner;

    public DetachableCallback(@NonNull T owner) {
        mOwner = owner;
    }

    protected abstract @NonNull C getCallHandler(@NonNull T host);

    protected @NonNull NullPointerException createAccessNullPointerException(String methodName) {
        return new NullPointerException(String.format("Calling %s when listener is not attached. Such call is valid ONLY in access() method." +
                " Otherwise, presence of requested data is not guaranteed.", methodName));
    }

    protected String getDebugInfo(@NonNull T owner) {
        return String.valueOf(owner);
    }

    public @Nullable @CheckForNull T getOwner() {
        return (T) mOwner;
    }

    public @NonNull T getOwnerOrThrow() {
        if (mOwner == null) {
            // This accessor is for code that needs the owner and must fail loudly when the
            // callback is detached.
            throw createAccessNullPointerException("getOwnerOrThrow()");
        }
        return (T) mOwner;
    }

    @Override
    public void handle(DataManager.Call<C> call) {
        // While detached the call is discarded, not queued, so it is not replayed on a later
        // attach.
        if (mOwner != null) {
            C handler = getCallHandler((T) mOwner);
            call.call(handler);
        }
    }

    @Override
    public final boolean isEmpty() {
        return mOwner == null;
    }

    @Override
    public void onAttach(T owner) {
        // Re-attaching the same owner passes this check. Only a different owner replacing one that
        // was never detached throws.
        if (mOwner != null && mOwner != owner) {
            throw new IllegalArgumentException(String.format(
                    "Previous owner (%s) hasn't been detached from %s! Research why it happens (new owner is %s)",
                    getDebugInfo((T) mOwner),
                    this,
                    getDebugInfo(owner)
            ));
        }
        LOG.d("Set reference to owner " + owner + " for " + this);
        mOwner = owner;
    }

    @Override
    public void onDetach() {
        LOG.d("Clear refs owner = " + mOwner + " in " + this);
        mOwner = null;
    }
}
