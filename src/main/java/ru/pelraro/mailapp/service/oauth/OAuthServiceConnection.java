/*
 * Binds to a service in the mail app package, runs one remote operation once it is connected, and
 * delivers the outcome to a callback. getBindIntent supplies the intent used for binding.
 * onServiceConnected converts the binder with getService, runs performServiceOperation on a
 * background thread shared by every instance, and hands the result to the caller's executor.
 * handleResult then turns the status read by extractOperationStatus into an OperationStatus for
 * the callback, and calls mapResult only on success. Subclasses supply those four abstract steps.
 */
package ru.pelraro.mailapp.service.oauth;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class OAuthServiceConnection<S, ServiceResult, ClientResult> implements ServiceConnection {

    /**
     * Static, so operations from all connections run one at a time, in the order they were
     * submitted.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Executor mResultExecutor;
    private ResultCallback<ClientResult> mCallback;

    public OAuthServiceConnection(ResultCallback<ClientResult> callback, Executor resultExecutor) {
        mCallback = callback;
        mResultExecutor = resultExecutor;
    }

    /**
     * A null result, or any status other than the three named cases, reaches the callback as
     * REMOTE_ERROR with no data.
     */
    private void handleResult(@Nullable ServiceResult result, @NonNull ResultCallback<ClientResult> callback) {
        if (result != null) {
            switch (OperationStatus.from(extractOperationStatus(result))) {
                case RESULT_OK:
                    callback.onResult(mapResult(result), OperationStatus.RESULT_OK);
                    break;
                case NO_ACCOUNTS:
                    callback.onResult(null, OperationStatus.NO_ACCOUNTS);
                    break;
                case ACCESS_DENIED:
                    callback.onResult(null, OperationStatus.ACCESS_DENIED);
                    break;
                default: {
                    callback.onResult(null, OperationStatus.REMOTE_ERROR);
                    break;
                }
            }
        } else {
            callback.onResult(null, OperationStatus.REMOTE_ERROR);
        }
    }

    /**
     * Switches to the executor given at construction, so the callback runs on the caller's chosen
     * thread and not on the shared worker.
     */
    private void postHandleResult(@Nullable final ServiceResult res) {
        mResultExecutor.execute(new Runnable() {
            @Override
            public void run() {
                handleResult(res, mCallback);
            }
        });
    }

    @NonNull
    protected String getAction() {
        return "ru.pelraro.mailapp.service.oauth.OAuthInfoServiceV2";
    }

    abstract ClientResult mapResult(ServiceResult result);

    abstract int extractOperationStatus(ServiceResult result);

    public Intent getBindIntent() {
        Intent intent = new Intent(getAction());
        intent.setPackage("ru.pelraro.mailapp");
        return intent;
    }

    abstract S getService(IBinder iBinder);

    @Override
    public void onBindingDied(ComponentName componentName) {
        Log.d("OAuthServiceConnection", "onBindingDied");
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Log.d("OAuthServiceConnection", "onServiceConnected");
        final S service = getService(iBinder);
        EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the worker because the remote call can block. Any exception,
                    // RemoteException included, is reported as a null result and therefore as
                    // REMOTE_ERROR.
                    final ServiceResult result = performServiceOperation(service);
                    postHandleResult(result);
                } catch (Exception e) {
                    postHandleResult(null);
                }
            }
        });
    }

    abstract ServiceResult performServiceOperation(S s) throws RemoteException;

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        Log.d("OAuthServiceConnection", "onServiceDisconnected");
    }
}
