package ru.pelraro.logic.content;

public class DataManagerAccessProcessor extends AccessProcessor<DataManagerAccessProcessor.Host> implements Runnable {

    private static final long serialVersionUID = -284481461774767955L;

    public interface Host {
        DataManager getDataManager();
    }

    @Override
    protected boolean isStateGoodEnoughForProblemResolve() {
        // Problem resolution also waits for the DataManager to be initialized, on top of the base
        // state check.
        return super.isStateGoodEnoughForProblemResolve() && getHost().getDataManager().isInitialized();
    }

    /**
     * The callback is queued before either branch, so the retry finds it whether it runs now or
     * after initialization.
     */
    public void onDataManagerNotReady(AccessCallBack callback, DataManager dataManager){
        addAccessCallback(callback);
        if (!dataManager.isInitialized()) {
            // if DataManager is not ready, subscribe on it and start it: off the launcher's path
            // (a share opened first) nothing else does
            dataManager.addInitializedListener(this);
            dataManager.initialize();
        } else {
            retryAccess();
        }
    }

    /**
     * Runs as the DataManager initialized listener registered in onDataManagerNotReady.
     */
    @Override
    public void run() {
        retryAccess();
    }
}
