/*
 * Lets an attachment receive the path where its content was prefetched.
 */
package ru.pelraro.logic.content;

public interface PrefetchableAttach {
    void setPrefetchPath(String prefetchPath);
}
