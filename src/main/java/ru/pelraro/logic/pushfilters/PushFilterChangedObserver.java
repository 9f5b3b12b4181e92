/*
 * Resource observer that re-subscribes a PushFiltersLoader whenever one of its watched content
 * types changes. Each factory chooses the watched types. createFiltersChangeObserver watches the
 * group filter and item filter types. createGroupFiltersChangeObserver watches only the group
 * filter types, so changes to items alone do not trigger it.
 */
package ru.pelraro.logic.pushfilters;

import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.ui.fragments.settings.PushFiltersLoader;

public class PushFilterChangedObserver extends ResourceObserver {

    private final PushFiltersLoader mLoader;

    public PushFilterChangedObserver(PushFiltersLoader loader, String... types) {
        super(types);
        mLoader = loader;
    }

    @Override
    public void onChanged() {
        // Each change calls subscribe again on the same loader.
        mLoader.subscribe();
    }

    public static PushFilterChangedObserver createFiltersChangeObserver(PushFiltersLoader loader) {
        return new PushFilterChangedObserver(loader, PushGroupFilterEntity.CONTENT_TYPE,
                PushGroupFilterEntity.CONTENT_ITEM_TYPE, PushFilterEntity.CONTENT_TYPE,
                PushFilterEntity.CONTENT_ITEM_TYPE);
    }

    public static PushFilterChangedObserver createGroupFiltersChangeObserver(PushFiltersLoader loader) {
        return new PushFilterChangedObserver(loader, PushGroupFilterEntity.CONTENT_TYPE,
                PushGroupFilterEntity.CONTENT_ITEM_TYPE);
    }

}
