/*
 * Reading-screen accessor for the messages of one folder in one account. newInstance stores the
 * folder id and account name as arguments, createItemsParams turns them into folder item
 * parameters, and loaded items go to the mails adapter of the shared regular adapter.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;

import java.util.List;

import ru.pelraro.logic.folders.interactor.FolderItemsParams;
import ru.pelraro.logic.folders.interactor.ItemsListParams;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;

public class ReadCommonMailsAccessorFragment extends ReadMailsAccessorFragment {

    private Long getFolderId() {
        // Bundle.getLong yields 0 when the key is absent; the value is boxed to Long here and
        // unboxed again by the caller.
        return getArguments().getLong("folder_id");
    }

    private String getAccount() {
        return getArguments().getString("account_name");
    }

    public static ReadCommonMailsAccessorFragment newInstance(long folderId, String account) {
        ReadCommonMailsAccessorFragment fragment = new ReadCommonMailsAccessorFragment();
        Bundle args = new Bundle();
        args.putLong("folder_id", folderId);
        args.putString("account_name", account);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BaseMailMessagesAdapter getMessagesAdapter() {
        return getRegularAdapter().getMailsAdapter();
    }

    @Override
    protected ItemsListParams createItemsParams() {
        final long folderId = getFolderId();
        return new FolderItemsParams(folderId, getAccount(), false, false, false, false, false);
    }

    @Override
    protected void showMailItems(List items) {
        getMessagesAdapter().setMailItems(items);
    }
}
