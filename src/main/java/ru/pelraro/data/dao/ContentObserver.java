package ru.pelraro.data.dao;

/**
 * Listens for changes of the stored content of the given content types (the CONTENT_TYPE /
 * CONTENT_ITEM_TYPE values of the entities).
 */
public interface ContentObserver {

    String[] getContentTypes();

    void onContentChanged();
}
