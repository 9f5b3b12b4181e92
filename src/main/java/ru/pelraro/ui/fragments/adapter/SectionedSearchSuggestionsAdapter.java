/*
 * Builds a three-section search-suggestion list (recent searches, people, server suggestions) from
 * a typed query. The Filter runs on a background thread. It lowercases and trims the query, waits
 * on the server suggestion command and the recent-search database command, sorts server
 * suggestions by weight, and picks matching people from a list held locally. publishResults then
 * hands each list to its section adapter and reports the sizes to analytics. Section adapters are
 * fetched by index, so sections 0, 1 and 2 must hold the recent, people and simple adapters in
 * that order.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutionException;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailboxProfileExtKt;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.logic.cmd.GetSearchSuggestionsCmd;
import ru.pelraro.logic.cmd.SelectRecentSearchesCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.ui.fragments.mailbox.PeopleSearchSuggestion;
import ru.pelraro.ui.fragments.mailbox.SearchMailsFragment;
import ru.pelraro.ui.fragments.mailbox.SearchSuggestion;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;

public class SectionedSearchSuggestionsAdapter extends SectionedListAdapter implements Filterable {
	private static final Log log = Log.getLog("SectionedSearchSuggestionsAdapter");
	private final MailboxContext mailboxContext;

	/**
	 * Orders suggestions by weight, highest first: weights 3, 7, 5 sort as 7, 5, 3. Equal weights
	 * compare as 0, so Collections.sort keeps their existing order.
	 */
	static final Comparator<SearchSuggestion> descendingComparator = new Comparator<SearchSuggestion>() {
		@Override
		public int compare(SearchSuggestion o1, SearchSuggestion o2) {
			if (o1.getWeight() < o2.getWeight()){
				return 1;
			} else if (o1.getWeight() > o2.getWeight()){
				return -1;
			} else {
				return 0;
			}
		}
	};
	private final Context context;
	private final Filter filter;
    /**
     * Full list of people suggestions that filterPeople searches. It may be null until
     * updatePeopleSuggestions supplies one, and until then filtering yields no people.
     */
    private List suggestions;
	private final SearchMailsFragment.SuggestAnalytics suggestAnalytics;

	public SectionedSearchSuggestionsAdapter(Context context, List suggestions, MailboxContext mailboxContext, SearchMailsFragment.SuggestAnalytics suggestAnalytics) {
		super(context);
        // The application context is kept, and the filter hands it to commands on a background
        // thread.
        this.context = context.getApplicationContext();
		this.mailboxContext = mailboxContext;
		this.suggestions = suggestions;
		filter = new ArrayFilter();
		this.suggestAnalytics = suggestAnalytics;
	}


	private class ArrayFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// A null or blank query produces three empty sections and a count of 0 without running
			// any command.
			if (constraint == null) {
				return emptyResults();
			}
			final CharSequence lower = constraint.toString().toLowerCase().trim();
			if (TextUtils.isEmpty(lower.toString())) {
				return emptyResults();
			}

			GetSearchSuggestionsCmd cmd = MailboxProfileExtKt.createTransport(mailboxContext).createSearchSuggestionsCmd(context, mailboxContext, lower.toString());
			// getOrThrow blocks this filter thread until the command finishes. A failure is only
			// logged, and whatever the command holds is still read below.
			try {
				cmd.execute(Locator.locate(context, RequestArbiter.class)).getOrThrow();
			} catch (InterruptedException | ExecutionException e) {
				log.i("Unable to execute GetSearchSuggestions command", e);
			}
			List serverSuggestions = cmd.getSuggestions();

			Command<String, AsyncDbHandler.CommonResponse<RecentMailboxSearch, Integer>> selectRecentSearchesCommand =
					new SelectRecentSearchesCommand(context,TextUtils.isEmpty(lower) ? null : lower.toString());
			try {
				selectRecentSearchesCommand.execute(Locator.locate(context, RequestArbiter.class)).getOrThrow();
			} catch (ExecutionException | InterruptedException e) {
				log.i("Unable to execute SelectRecentSearchesCommand command", e);
			}

			List<RecentMailboxSearch> searches;
			// If the database command did not report success, the recent section is shown empty
			// and the filter carries on.
			if (DatabaseCommandBase.statusOK(selectRecentSearchesCommand.getResult())) {
				searches = selectRecentSearchesCommand.getResult().getList();
			} else {
				searches = new ArrayList<>();
			}
			if (!serverSuggestions.isEmpty()) {
				Collections.sort(serverSuggestions,descendingComparator);
			}
			return buildResults(filterPeople(lower.toString()), serverSuggestions, searches);
		}

		private FilterResults emptyResults() {
			return buildResults(new ArrayList<PeopleSearchSuggestion>(), new ArrayList<SearchSuggestion>(),
					new ArrayList<RecentMailboxSearch>());
		}

		// Sections are stored as recent searches, people, suggestions; the count leaves out recent searches
		private FilterResults buildResults(List people, List suggestions, List recent) {
			List<List> data = new ArrayList<>();
			data.add(recent);
			data.add(people);
			data.add(suggestions);
			FilterResults results = new FilterResults();
			results.values = data;
			results.count = people.size() + suggestions.size();
			return results;
		}

        @SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			List data = (List<List>) results.values;
			// buildResults always stores three lists, so reading index 2 holds for any results
			// this filter produced.
			if (data != null && data.size() > 1) {
                List<RecentMailboxSearch> recent = (List<RecentMailboxSearch>) data.get(0);
				List<PeopleSearchSuggestion> people = (List<PeopleSearchSuggestion>) data.get(1);
				List<SearchSuggestion> suggestions = (List<SearchSuggestion>) data.get(2);
                getRecentSearchesAdapter().setRecentSearches(recent);
				getPeopleSearchAdapter().setSuggestions(people);
				getSimpleSearchAdapter().setSuggestions(suggestions);
				suggestAnalytics.onHistoryShown(recent.size());
				suggestAnalytics.onSuggestsShown(suggestions.size());
				suggestAnalytics.onPeopleSuggestsShown(people);
			}
			// Adapters are notified even when nothing was published, so the list redraws in every
			// case.
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns at most five people whose search text contains the query, in source order. For
	 * example, with seven matches only the first five are kept, and the loop stops at the next
	 * item. Each source item is cast to PeopleSearchSuggestion, so the list must hold only that
	 * type.
	 */
	private List filterPeople(String lower) {
		List result = new ArrayList();
		if (suggestions != null && !TextUtils.isEmpty(lower)) {
			for (Object item : suggestions) {
				PeopleSearchSuggestion suggestion = (PeopleSearchSuggestion) item;
				if (suggestion.getSearchText().contains(lower) && result.size() < 5) {
					result.add(suggestion);
				} else if (result.size() >= 5) {
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Casts section 1; a different adapter at that index throws ClassCastException.
	 */
	private PeopleSearchSuggestionsAdapter getPeopleSearchAdapter() {
		return (PeopleSearchSuggestionsAdapter) getSectionAdapter(1);
	}

    @Override
	protected View getHeaderView(String title, int index, View convertView, ViewGroup parent) {
		View v = convertView;
		// A recycled header view is reused and only its text is replaced.
		if (v == null) {
			final LayoutInflater vi = LayoutInflater.from(getContext());
			v = vi.inflate(R.layout.search_suggest_header, parent, false);
		}

		TextView header = v.findViewById(com.vk.qr.R.id.text);
		header.setText(title);

		return v;
	}

	private RecentSearchesAdapter getRecentSearchesAdapter() {
		return (RecentSearchesAdapter) getSectionAdapter(0);
	}

	private SimpleSearchSuggestionsAdapter getSimpleSearchAdapter() {
		return (SimpleSearchSuggestionsAdapter) getSectionAdapter(2);
	}

	@Override
	public Filter getFilter() {
		return filter;
	}

@Override
	public void notifyDataSetChanged() {
		// Each section adapter is notified before the combined adapter's own observers.
		getSimpleSearchAdapter().notifyDataSetChanged();
		getPeopleSearchAdapter().notifyDataSetChanged();
		getRecentSearchesAdapter().notifyDataSetChanged();
		super.notifyDataSetChanged();
	}

	/**
	 * Returns what the people section currently shows: the filtered list after a filter pass, or
	 * the list last passed to updatePeopleSuggestions.
	 */
	public List getPeopleSuggestions() {
		return ((PeopleSearchSuggestionsAdapter)getSectionAdapter(1)).getSuggestions();
	}

	/**
	 * The source list for filterPeople is taken only while none is set. Later calls change only
	 * what the people section shows.
	 */
	public void updatePeopleSuggestions(List suggestions){
		if (this.suggestions ==null) {
			this.suggestions = suggestions;
		}
		getPeopleSearchAdapter().setSuggestions(suggestions);
	}
}
