/*
 * Watches the group and item push filter content types. On any change it clears the builder's
 * stored FilterAccessor by setting it to null, dropping the accessor that LoadFiltersObserver
 * stores there after a successful load.
 */
package ru.pelraro.logic.pushfilters;

import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.logic.sync.DefaultSyncCommandBuilder;

public class PushFilterObserver extends ResourceObserver {

    private final DefaultSyncCommandBuilder mBuilder;

    public PushFilterObserver(DefaultSyncCommandBuilder builder) {
        super(PushGroupFilterEntity.CONTENT_TYPE, PushGroupFilterEntity.CONTENT_ITEM_TYPE, PushFilterEntity.CONTENT_TYPE,
                PushFilterEntity.CONTENT_ITEM_TYPE);
        mBuilder = builder;
    }

    @Override
    public void onChanged() {
        mBuilder.getFiltersAccessorWrapper().setFilterAccessor(null);
    }
}
