/*
 * Feeds a list section with the account's recent searches: getView inflates or reuses a
 * search_suggest_recent row, sets its text and reports the row to the suggest analytics. The list
 * is stored as given and swapped by setRecentSearches; a null list reads as empty.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.ui.fragments.mailbox.SearchMailsFragment;

/**
 * First section of the search suggestions list: the account's recent searches, one row each with
 * its search text. Every row shown is reported to the suggest analytics.
 */
public class RecentSearchesAdapter extends BaseAdapter {
    private final Context context;
    private final SearchMailsFragment.SuggestAnalytics suggestAnalytics;
    private List<RecentMailboxSearch> recentSearches;

    public RecentSearchesAdapter(Context context, List<RecentMailboxSearch> recentSearches,
                                 SearchMailsFragment.SuggestAnalytics suggestAnalytics) {
        this.context = context;
        this.recentSearches = recentSearches;
        this.suggestAnalytics = suggestAnalytics;
    }

    /**
     * Replaces the rows without notifying. The caller must call notifyDataSetChanged.
     */
    public void setRecentSearches(List<RecentMailboxSearch> recentSearches) {
        this.recentSearches = recentSearches;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view never asks for a position in it.
        return recentSearches != null ? recentSearches.size() : 0;
    }

    @Override
    public RecentMailboxSearch getItem(int position) {
        // Null only when there is no list; getView dereferences the item without a check and
        // relies on getCount being zero then.
        return recentSearches != null ? recentSearches.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.search_suggest_recent, parent, false);
        }
        RecentMailboxSearch item = getItem(position);
        TextView text = view.findViewById(R.id.suggestion);
        text.setText(item.getSearchText());
        // Runs on every bind, including rebinds when a row scrolls back into view, so the
        // analytics can see the same position more than once.
        suggestAnalytics.onHistoryItemShown(position, item);
        return view;
    }
}
