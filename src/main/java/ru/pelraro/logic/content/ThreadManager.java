package ru.pelraro.logic.content;

/**
 * Operations of the data manager on threads.
 */
public interface ThreadManager {

    /** An editor of the threads with the given ids, in the current folder. */
    Editor<?> editThreads(String[] threadIds);
}
