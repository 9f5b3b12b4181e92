/*
 * Runs billing use cases only once the BillingClient is connected, and connects on demand. execute
 * runs a use case at once on the calling thread when the tracked state is READY and the client
 * also reports ready. Otherwise it queues the case and starts at most one connection attempt. When
 * setup finishes, the queue is taken under the lock, and each case is then run on success or sent
 * notifyError on failure. The lock guards the state and the queue, but use cases run outside it.
 */
package ru.pelraro.logic.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class BillingUseCaseExecutor {

    private enum State {
        READY, DISCONNECTED, CONNECTING
    }

    private final BillingClient billingClient;

    /**
     * Use cases waiting for setup to finish, taken all at once by takePendingUseCases.
     */
    private final List pendingUseCases = new ArrayList<>();

    private final Lock lock = new ReentrantLock();

    private State state = State.DISCONNECTED;

    BillingUseCaseExecutor(BillingClient billingClient) {
        this.billingClient = billingClient;
    }

    public void execute(PlayBillingUseCase useCase) {
        if (executeOrQueue(useCase)) {
            useCase.run();
        }
    }

    private boolean executeOrQueue(PlayBillingUseCase useCase) {
        lock.lock();
        try {
            // Both checks are needed: if state still reads READY while the client is not ready,
            // the case is queued and a reconnect starts, because state is not CONNECTING.
            if (state == State.READY && billingClient.isReady()) {
                return true;
            } else {
                queueUseCase(useCase);
                return false;
            }
        } finally {
            lock.unlock();
        }
    }

    private void queueUseCase(PlayBillingUseCase useCase) {
        pendingUseCases.add(useCase);
        // Start connecting only if no connection attempt is in progress
        if (state != State.CONNECTING) {
            // E.g. three executes while disconnected: the first switches to CONNECTING and
            // connects, the next two only queue, and one setup result serves all three.
            state = State.CONNECTING;
            startConnection();
        }
    }

    private void completeUseCases(List useCases, boolean success) {
        for (Object useCase1 : useCases) {
            PlayBillingUseCase useCase = (PlayBillingUseCase) useCase1;
            if (success) {
                useCase.run();
            } else {
                useCase.notifyError();
            }
        }
    }

    private List takePendingUseCases(boolean success) {
        lock.lock();
        try {
            state = (success) ? State.READY : State.DISCONNECTED;
            List list = new ArrayList<>(pendingUseCases);
            pendingUseCases.clear();
            return list;
        } finally {
            lock.unlock();
        }
    }

    private void startConnection() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                boolean success = result.getResponseCode() == BillingClient.BillingResponseCode.OK;
                // The queue is copied and cleared under the lock, so cases that arrive while this
                // batch runs do not change the list being looped over.
                List pendingUseCases = takePendingUseCases(success);
                completeUseCases(pendingUseCases, success);
            }

            @Override
            public void onBillingServiceDisconnected() {
                lock.lock();
                try {
                    state = State.DISCONNECTED;
                } finally {
                    lock.unlock();
                }
            }
        });
    }
}
