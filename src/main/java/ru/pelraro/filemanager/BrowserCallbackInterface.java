/*
 * Callback a browser fragment uses to report the folder that was picked.
 */
package ru.pelraro.filemanager;

public interface BrowserCallbackInterface<T> {
    void onFolderSelected(T item);
}
