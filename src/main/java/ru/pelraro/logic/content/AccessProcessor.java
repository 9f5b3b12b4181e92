/*
 * Queues access callbacks and resolves them all at once with either an access or a cancel outcome.
 * The outcome is dispatched only when the host state allows it, which by default means a host is
 * attached. Otherwise the outcome is kept as a pending action. Attaching a non-null host through
 * setHost, or calling notifyHostStateChanged, replays it. Only the pending action survives
 * serialization; the host and the callbacks are transient.
 */
package ru.pelraro.logic.content;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.util.log.Log;

public abstract class AccessProcessor<H> implements Serializable {

    private static final long serialVersionUID = -365528203830073937L;
    private static final transient Log LOG = Log.getLog("AccessProcessor");

    @Nullable
    private Action mPendingAction;
    private transient H mHost;
    private transient List<AccessCallBack> mCallBacks = new ArrayList<AccessCallBack>();

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Transient fields skip their initializer on deserialization, so the list must be rebuilt
        // here or later calls would hit null.
        mCallBacks = new ArrayList<AccessCallBack>();
    }

    private boolean performAction(Action action) {
        LOG.d("performAction, action = " + action);
        // Cleared first, and set again only on the deferred branch. With no callbacks the action
        // is dropped and reported as handled.
        mPendingAction = null;
        if (mCallBacks.isEmpty()) {
            LOG.d("performAction, mCallBacks.isEmpty");
            return true;
        }
        boolean stateGoodEnoughForProblemResolve = isStateGoodEnoughForProblemResolve();
        LOG.d("performAction, stateGoodEnoughForProblemResolve = " + stateGoodEnoughForProblemResolve);
        if (stateGoodEnoughForProblemResolve) {
            // Tried to resolve problem and WILL be notified in any case of outcome
            final ArrayList<AccessCallBack> localCallBacks = new ArrayList<AccessCallBack>(mCallBacks);
            mCallBacks.clear();
            for (AccessCallBack accessCallBack : localCallBacks) {
                LOG.d("performAction, callback = " + accessCallBack);
                action.perform(accessCallBack);
            }
            return true;
        } else {
            // Only the latest deferred action is kept; a later retryAccess or cancelAccess
            // replaces an earlier one.
            mPendingAction = action;
            // waiting for better times to attempt processing
            return false;
        }
    }

    protected void addAccessCallback(@Nullable AccessCallBack callback) {
        if (callback != null) {
            mCallBacks.add(callback);
        }
    }

    protected boolean cancelAccess() {
        return performAction(Action.CANCEL);
    }

    public void clear() {
        mCallBacks.clear();
    }

    protected H getHost() {
        return mHost;
    }

    public boolean hasPendingActions() {
        return mPendingAction != null;
    }

    /**
     * Subclasses may override this; by default any attached host is enough.
     */
    protected boolean isStateGoodEnoughForProblemResolve() {
        return mHost != null;
    }

    public void notifyHostStateChanged() {
        if (mPendingAction != null) {
            performAction(mPendingAction);
        }
    }

    protected boolean retryAccess() {
        return performAction(Action.ACCESS);
    }

    public void setHost(@Nullable H host) {
        LOG.d("setHost from " + mHost + " to " + host);
        mHost = host;
        // A null host only detaches. A non-null host replays any deferred action, for example a
        // CANCEL stored while no host was attached.
        if (host != null) {
            notifyHostStateChanged();
        }
    }

    private static enum Action {
        ACCESS {
            @Override
            public void perform(AccessCallBack callback) {
                callback.onAccessed();
            }
        },

        CANCEL {
            @Override
            public void perform(AccessCallBack callback) {
                callback.onCancelled();
            }
        };

        public abstract void perform(AccessCallBack callback);
    }
}
