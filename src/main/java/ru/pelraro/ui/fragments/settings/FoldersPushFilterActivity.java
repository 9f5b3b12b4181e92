/*
 * Lists push filters of the activity's filter type grouped by account, with one section per
 * account. Each time filters load, the group filter is refreshed and the items are regrouped into
 * a map. If the set of accounts changed, the adapter is rebuilt with new sections; otherwise each
 * existing section's items are replaced in place.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.collections4.Closure;
import org.apache.commons.collections4.IterableUtils;

import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterItem;
import ru.pelraro.ui.fragments.adapter.SectionedListAdapter;

public class FoldersPushFilterActivity extends SocialPushFilterActivity {
	private PushFilterSectionedAdapter adapter;
	/**
	 * Maps account to its list of filters; it is rebuilt from scratch on each load.
	 */
	private Map filtersByAccount;

	@Override
	protected void setupAdapter() {
		adapter = new PushFilterSectionedAdapter(this);
		setListAdapter(adapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate so it already exists for anything the parent's setup
		// calls.
		filtersByAccount = new HashMap();

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		adapter = null;
		super.onDestroy();
	}

	@Override
	public void onFiltersLoaded(FilterAccessor filterAccessor) {
		// Replaces the current filter with the group filter of the same type from the freshly
		// loaded accessor.
		filter = filterAccessor.getGroupFilter(filter.getFilterType());

		fillFilters(filterAccessor);

		refreshAdapter();

		updateVisibility();
	}

	private void fillFilters(FilterAccessor filterAccessor) {
		List<PushFilterItem> filters = filterAccessor.get(filter.getFilterType());

		filtersByAccount.clear();

		IterableUtils.forEach(filters, new Closure<PushFilter>() {
			@Override
			public void execute(PushFilter pushFilter) {
				PushFilterItem filter = (PushFilterItem) pushFilter;
				// Every item is cast to PushFilterItem to read its account, then added to that
				// account's list, which is created the first time the account is seen.
				List<PushFilter> filters = (List<PushFilter>) filtersByAccount.get(filter.getAccount());

				if (filters == null) {
					filters = new ArrayList<PushFilter>();
					filtersByAccount.put(filter.getAccount(), filters);
				}

				filters.add(filter);
			}
		});
	}

	private void refreshAdapter() {
		// The adapter from setupAdapter starts with no sections, so a first load with any accounts
		// rebuilds it; if there are no accounts, the empty key sets match and the update below
		// does nothing.
		if (adapter.isKeySetChanged(filtersByAccount.keySet())) {
			bindAdapter();
		} else {
			updateSections();
		}

		adapter.notifyDataSetChanged();
	}

	private void updateSections() {
		for (Object e : filtersByAccount.entrySet()) {
			String account = (String) ((Map.Entry) e).getKey();
			List<PushFilter> filters = (List<PushFilter>) ((Map.Entry) e).getValue();

			adapter.setSectionItems(account, filters);
		}
	}

	private void bindAdapter() {
		// A fresh adapter is built instead of removing sections, so sections for accounts that are
		// gone disappear with the old adapter.
		adapter = new PushFilterSectionedAdapter(this);

		for (Object e : filtersByAccount.entrySet()) {
			String account = (String) ((Map.Entry) e).getKey();
			List<PushFilter> filters = (List<PushFilter>) ((Map.Entry) e).getValue();

			adapter.addSection(account, filters);
		}

		setListAdapter(adapter);
	}

	private static class PushFilterSectionedAdapter extends SectionedListAdapter {
		/**
		 * Keys are account titles; Set.equals compares contents, so this TreeMap key set can be
		 * matched against the HashMap key set.
		 */
		private Map sectionAdapters = new TreeMap();

		private PushFilterSectionedAdapter(Context context) {
			super(context, true);
		}

		@Override
		protected View getHeaderView(String caption, int index, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(com.my.mail.R.layout.folder_push_preference_header, parent, false);
			}

			TextView title = (TextView) convertView.findViewById(com.vk.qr.R.id.title);
			title.setText(caption);

			return convertView;
		}

		private void addSection(String title, List<PushFilter> filters) {
			PushFilterSingleAdapter adapter = new PushFilterSingleAdapter(getContext(), filters);
			Section section = new Section(title, adapter, true);

			sectionAdapters.put(title, adapter);
			super.appendSection(section);
		}

		private boolean isKeySetChanged(Set<String> accounts) {
			return !sectionAdapters.keySet().equals(accounts);
		}

		private void setSectionItems(String account, List<PushFilter> filters) {
			// Reached only after isKeySetChanged returned false, so every account has an adapter
			// here.
			PushFilterSingleAdapter adapter = (PushFilterSingleAdapter) sectionAdapters.get(account);
			adapter.setFilters(filters);
		}
	}
}
