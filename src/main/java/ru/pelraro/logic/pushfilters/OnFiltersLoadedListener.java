/*
 * Wraps the current subscriber in a filters listener handed to DataManager's call, so each result
 * goes to whoever is subscribed when it arrives. After unsubscribe clears the field, later success
 * or error results are dropped.
 */
package ru.pelraro.logic.pushfilters;

import ru.pelraro.logic.content.DataManager;

/**
 * Receives the push filters that DataManager.loadUserInfo loads and hands them to its subscriber
 * until unsubscribe is called.
 */
public class OnFiltersLoadedListener implements DataManager.Callback<DataManager.LoadFiltersListener> {

    public interface Subscriber {
        void onFiltersLoaded(FilterAccessor accessor);

        void onFiltersLoadingFailed();
    }

    /**
     * Volatile, so a clear made by unsubscribe on one thread is seen by callbacks that run on
     * another.
     */
    private volatile Subscriber subscriber;

    public OnFiltersLoadedListener(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    public void unsubscribe() {
        subscriber = null;
    }

    @Override
    public void handle(DataManager.Call<DataManager.LoadFiltersListener> call) {
        call.call(new DataManager.LoadFiltersListener() {
            @Override
            public void onSuccess(FilterAccessor accessor) {
                // Read once into a local, so the null check and the call use the same subscriber
                // even if unsubscribe runs in between.
                Subscriber current = subscriber;
                if (current != null) {
                    current.onFiltersLoaded(accessor);
                }
            }

            @Override
            public void onError() {
                Subscriber current = subscriber;
                if (current != null) {
                    current.onFiltersLoadingFailed();
                }
            }
        });
    }
}
