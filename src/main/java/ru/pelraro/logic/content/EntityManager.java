package ru.pelraro.logic.content;

import ru.pelraro.data.cmd.server.RequestInitiator;

public interface EntityManager<T, ID> {

    /**
     * Builder for an entity load. Each setter returns T so that calls can be chained before load.
     */
    interface BaseEntityLoader<R, T extends BaseEntityLoader<R, ?>> extends ActionBuilder<T> {

        /**
         * Initiator of the request.
         */
        T requestInitiator(RequestInitiator requestInitiator);

        RequestInitiator getRequestInitiator();

        /**
         * Loads the entity or entities of this request.
         */
        R load() throws AccessibilityException;

        T limit(int limit);

        T resetNewEmailsCounter(boolean reset);

        T withCompleteCallback(DataManager.Callback<DataManager.HeaderEventListener> callback);
    }

    /**
     * Loader that can also count matching entities without loading them.
     */
    interface EntityLoader<R, T extends EntityLoader<R, ?>> extends BaseEntityLoader<R, T> {
        /**
         * Counts entities for this request.
         *
         * @throws AccessibilityException if access to the entities is denied
         */
        int countOf() throws AccessibilityException;
    }
}
