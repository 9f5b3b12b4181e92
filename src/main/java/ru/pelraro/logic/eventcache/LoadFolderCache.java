/*
 * Caches the latest folder list for the folder-loading use case. A list is forwarded to the
 * listener only when it differs from the cached one, judged by a list descriptor built on
 * FolderDescriptor.
 */
package ru.pelraro.logic.eventcache;

import java.util.List;

import ru.pelraro.logic.eventcache.descriptor.FolderDescriptor;
import ru.pelraro.logic.eventcache.descriptor.ListFieldDescriptor;
import ru.pelraro.logic.usecase.LoadFoldersUseCase;
import ru.pelraro.util.log.Log;

public class LoadFolderCache implements EventDataCache<LoadFoldersUseCase.Listener> {

    private final CacheField cacheField = new CacheField<>(
            "folders",
            new ListFieldDescriptor(new FolderDescriptor()),
            (Updater<List, LoadFoldersUseCase.Listener>) LoadFoldersUseCase.Listener::onFoldersLoaded
    );

    private void updateFolders(Log log, LoadFoldersUseCase.Listener listener, List folders) {
        cacheField.update(log, listener, folders);
    }

    @Override
    public void clear(Log log) {
        cacheField.clear(log);
    }

    @Override
    public LoadFoldersUseCase.Listener wrap(Log log, LoadFoldersUseCase.Listener listener) {
        // The returned listener routes each folder list through the cache field instead of calling
        // the wrapped listener directly.
        return folders -> updateFolders(log, listener, folders);
    }

    @Override
    public void notifyCached(Log log, LoadFoldersUseCase.Listener listener) {
        cacheField.notifyCached(log, listener);
    }
}
