/*
 * Reading-screen accessor for the messages of one thread: newInstance puts the thread id in the
 * arguments, and createItemsParams wraps it in ThreadItemsParams each time items are loaded.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;

import java.util.List;

import ru.pelraro.logic.folders.interactor.ItemsListParams;
import ru.pelraro.logic.folders.interactor.ThreadItemsParams;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;

public class ReadThreadMailsAccessorFragment extends ReadMailsAccessorFragment {

    @Override
    public BaseMailMessagesAdapter getMessagesAdapter() {
        return getRegularAdapter().getMailsAdapter();
    }

    private String getThreadId() {
        return getArguments().getString("thread_id");
    }

    public static ReadThreadMailsAccessorFragment newInstance(String threadId) {
        ReadThreadMailsAccessorFragment fragment = new ReadThreadMailsAccessorFragment();
        Bundle args = new Bundle();
        // The id is stored with putSerializable; since it is a String, getThreadId reads it back
        // with getString under the same key.
        args.putSerializable("thread_id", threadId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ItemsListParams createItemsParams() {
        final String threadId = getThreadId();
        return new ThreadItemsParams(threadId, false);
    }

    @Override
    protected void showMailItems(List items) {
        getMessagesAdapter().setMailItems(items);
    }
}
