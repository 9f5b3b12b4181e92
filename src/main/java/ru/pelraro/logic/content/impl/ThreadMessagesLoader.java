package ru.pelraro.logic.content.impl;

/**
 * Loader of a thread's letters bound to the data manager that creates it. The data manager only
 * constructs it; no other member is called on it.
 */
final class ThreadMessagesLoader {

    private final DefaultDataManagerImpl dataManager;

    ThreadMessagesLoader(DefaultDataManagerImpl dataManager) {
        this.dataManager = dataManager;
    }
}
