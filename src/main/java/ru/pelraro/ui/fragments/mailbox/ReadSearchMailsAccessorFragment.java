/*
 * Reading-screen accessor whose items come from a mailbox search rather than a folder. The search
 * is read from the arguments on first creation and from saved state after recreation, and it is
 * written back in onSaveInstanceState. It becomes SearchItemsParams whenever items are loaded. The
 * host must be a ReadSearchActivity, whose pager adapter supplies the mails adapter.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;

import java.util.List;

import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.event.LoadItemsEventReceiver;
import ru.pelraro.logic.folders.interactor.ItemsListParams;
import ru.pelraro.logic.folders.interactor.SearchItemsParams;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.ui.fragments.adapter.EndlessRegularAdapter;
import ru.pelraro.ui.readmail.ReadSearchActivity;

public class ReadSearchMailsAccessorFragment extends ReadMailsAccessorFragment implements LoadItemsEventReceiver {

    /**
     * Null until onCreate runs; createItemsParams passes it on as is.
     */
    private MailboxSearch mailboxSearch;

    @Override
    public BaseMailMessagesAdapter getMessagesAdapter() {
        return getRegularAdapter().getMailsAdapter();
    }

    @Override
    public EndlessRegularAdapter getRegularAdapter() {
        return ((ReadSearchActivity) getActivity()).getPagerAdapter().getWrappedAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A fresh fragment has no saved state, so the search comes from the newInstance arguments;
        // after recreation, the saved copy is used instead.
        if (savedInstanceState == null) {
            mailboxSearch = (MailboxSearch) getArguments().getSerializable("extra_mailbox_search");
        } else {
            mailboxSearch = (MailboxSearch) savedInstanceState.getSerializable("state_mailbox_search");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under a key different from the argument key, matching what onCreate reads back.
        outState.putSerializable("state_mailbox_search", mailboxSearch);
    }

    @Override
    protected ItemsListParams createItemsParams() {
        return new SearchItemsParams(mailboxSearch, false, false);
    }

    public static ReadSearchMailsAccessorFragment newInstance(MailboxSearch search) {
        ReadSearchMailsAccessorFragment fragment = new ReadSearchMailsAccessorFragment();
        Bundle args = new Bundle();
        args.putSerializable("extra_mailbox_search", search);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void showMailItems(List items) {
        getMessagesAdapter().setMailItems(items);
    }

}
