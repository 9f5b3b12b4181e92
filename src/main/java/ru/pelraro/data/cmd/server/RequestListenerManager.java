package ru.pelraro.data.cmd.server;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

/**
 * Hands each finished server request to the registered listeners, with the login it ran for and
 * its status. A listener added with notifyOnMainThread gets its calls on the main thread.
 */
public class RequestListenerManager {

    /** The requests the promo sheets wait for (PromoSheetRequestChecker): the only ones kept for a later listener. */
    private static final Set<String> REPLAYED = new HashSet<>(Arrays.asList(UserShortCommand.class.getName(),
            GolangUserShortCommand.class.getName(), UserSecurityCommand.class.getName()));

    private final CopyOnWriteArrayList<Entry> mListeners = new CopyOnWriteArrayList<>();
    /** The last finished request of each REPLAYED class and login, told to a listener as it is added. */
    private final Map<String, Object[]> mLastExecuted = new ConcurrentHashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * A listener also hears of the requests that finished before it came (the promo sheets start
     * waiting after the settings sync of their account has asked).
     */
    public void addListener(boolean notifyOnMainThread, RequestListener listener) {
        removeListener(listener);
        Entry entry = new Entry(listener, notifyOnMainThread);
        mListeners.add(entry);
        for (Object[] last : mLastExecuted.values()) {
            deliver(entry, (NetworkCommand) last[0], (ResponseStatus) last[1]);
        }
    }

    public void removeListener(RequestListener listener) {
        for (Entry entry : mListeners) {
            if (entry.mListener == listener) {
                mListeners.remove(entry);
            }
        }
    }

    public void notifyRequestExecuted(final NetworkCommand request, final ResponseStatus status) {
        if (REPLAYED.contains(request.getClass().getName())) {
            mLastExecuted.put(request.getClass().getName() + " " + status.getLogin(), new Object[]{request, status});
        }
        for (final Entry entry : mListeners) {
            deliver(entry, request, status);
        }
    }

    private void deliver(final Entry entry, final NetworkCommand request, final ResponseStatus status) {
        if (entry.mOnMainThread && Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    entry.mListener.onRequestExecuted(request, status);
                }
            });
        } else {
            entry.mListener.onRequestExecuted(request, status);
        }
    }

    public interface RequestListener {
        void onRequestExecuted(NetworkCommand request, ResponseStatus response);
    }

    public static class ResponseStatus {
        private final String mLogin;
        @Nullable
        private final CommandStatus<?> mStatus;

        public ResponseStatus(String login, @Nullable CommandStatus<?> status) {
            mLogin = login;
            mStatus = status;
        }

        public String getLogin() {
            return mLogin;
        }

        @Nullable
        public CommandStatus<?> getStatus() {
            return mStatus;
        }

        public boolean isOk() {
            return mStatus instanceof CommandStatus.OK;
        }
    }

    private static final class Entry {
        private final RequestListener mListener;
        private final boolean mOnMainThread;

        Entry(RequestListener listener, boolean onMainThread) {
            mListener = listener;
            mOnMainThread = onMainThread;
        }
    }
}
