package ru.pelraro.data.cmd.server;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

/**
 * Hands each finished server request to the registered listeners, with the login it ran for and
 * its status. A listener added with notifyOnMainThread gets its calls on the main thread.
 */
public class RequestListenerManager {

    private final CopyOnWriteArrayList<Entry> mListeners = new CopyOnWriteArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public void addListener(boolean notifyOnMainThread, RequestListener listener) {
        removeListener(listener);
        mListeners.add(new Entry(listener, notifyOnMainThread));
    }

    public void removeListener(RequestListener listener) {
        for (Entry entry : mListeners) {
            if (entry.mListener == listener) {
                mListeners.remove(entry);
            }
        }
    }

    public void notifyRequestExecuted(final NetworkCommand request, final ResponseStatus status) {
        for (final Entry entry : mListeners) {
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
