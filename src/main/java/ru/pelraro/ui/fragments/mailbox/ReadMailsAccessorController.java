package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.logic.folders.interactor.ItemsListParams;
import ru.pelraro.ui.fragments.adapter.EndlessAdapterLoader;

/**
 * Loads the message list behind the read screen's pager; the pager asks it for more items and
 * for a refresh.
 */
public interface ReadMailsAccessorController extends EndlessAdapterLoader.AdapterListener {

    void initialize(ItemsListParams params);

    /** The folder password was accepted: the list is loaded again. */
    void onFolderLoginCompleted();
}
