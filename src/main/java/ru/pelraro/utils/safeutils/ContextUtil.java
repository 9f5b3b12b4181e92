/*
 * Wraps receiver registration and unregistration on an Android Context as requests that swallow
 * runtime failures. from() holds the Context weakly, and each method reads it once when it builds
 * the request. Later, perform runs the call on that captured value, and if the call throws it
 * prints the stack trace and returns null.
 */
package ru.pelraro.utils.safeutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;

public class ContextUtil {

    public static RequestInitiator from(Context context) {
        return new RequestInitiatorImpl(context);
    }

    @SuppressWarnings({"MethodParameterNamingConvention"})
    private static class RequestInitiatorImpl implements RequestInitiator {

        // Weak so the initiator does not keep the Context alive; once the Context is collected,
        // getContext yields null.
        private final WeakReference contextRef;

        public RequestInitiatorImpl(Context context) {
            contextRef = new WeakReference(context);
        }

        @Override
        public Request<Void> unregisterReceiver(final BroadcastReceiver receiver) {
            // If the Context was already collected, the request's input is null, execute throws
            // NullPointerException, and perform returns null instead of unregistering.
            return new RequestImpl<Void, Context>(getContext()) {
                @Override
                protected Void execute(Context context) {
                    context.unregisterReceiver(receiver);
                    return null;
                }
            };
        }

        @SuppressWarnings({"unchecked"})
        protected Context getContext() {
            return (Context) contextRef.get();
        }

        @Override
        public Request<Intent> registerCustomActionReceiver(
                final BroadcastReceiver receiver,
                final IntentFilter filter,
                final int flags) {

            return new RequestImpl<Intent, Context>(getContext()) {
                @Override
                protected Intent execute(Context context) {
                    // ContextCompat applies the exported or not-exported receiver flags across
                    // Android versions; the result is the matching sticky broadcast or null.
                    return ContextCompat.registerReceiver(context, receiver, filter, flags);
                }
            };
        }

        @Override
        public Request<Intent> registerSystemActionReceiver(
                final BroadcastReceiver broadcastReceiver,
                final IntentFilter intentFilter) {

            return new RequestImpl<Intent, Context>(getContext()) {
                @Override
                protected Intent execute(Context context) {
                    // Registers without flags; a null result means no sticky broadcast matched,
                    // which is also what perform returns on failure, so the two cases cannot be
                    // told apart.
                    return context.registerReceiver(broadcastReceiver, intentFilter);
                }
            };
        }
    }

    public interface RequestInitiator {
        Request<Void> unregisterReceiver(BroadcastReceiver receiver);

        Request<Intent> registerCustomActionReceiver(
                BroadcastReceiver r,
                IntentFilter filter,
                int fromReorder);

        Request<Intent> registerSystemActionReceiver(
                BroadcastReceiver receiver,
                IntentFilter actionUserPresentFilter);
    }

    /**
     * Unlike BaseRequestImpl, this accepts error handlers and ignores them, so perform needs no
     * handler and every caught RuntimeException yields null.
     */
    private abstract static class RequestImpl<T, V> implements Request<T> {

        private final V input;

        public RequestImpl(V input) {
            this.input = input;
        }

        @Override
        public Request<T> setErrorHandler(Handler<Throwable, T> handler) {
            return this;
        }

        @Override
        public Request<T> onErrorReturn(T t) {
            return this;
        }

        @Override
        public T perform() {
            try {
                return (T) execute(input);
            } catch (RuntimeException e) {
                e.printStackTrace();
                return null;
            }
        }

        protected abstract T execute(V input);
    }
}
