/*
 * Drop-down adapter of domain suggestions. Its filter narrows the full list to entries matching
 * the typed text and caps how many are kept. Each filter run starts from the full list held in
 * suggestions and publishes its matches into items, which getCount, getItem and getView read. Rows
 * are inflated with the login theme and tagged.
 */
package ru.pelraro.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.Authenticator.R;

public class DomainSuggestionsAdapter extends ArrayAdapter<String> {
	
	private final String domainTag;

    private final ContextThemeWrapper themeContext;

	/**
	 * Holds the entries currently displayed; each filter result replaces it.
	 */
	private List items;
	private List suggestions;
	private int maxSuggestions;

	private Filter arrayFilter;

	public DomainSuggestionsAdapter(Context context, List items, Integer maxSuggestions) {
        super(context, android.R.layout.simple_spinner_dropdown_item);
        themeContext = new ContextThemeWrapper(context, R.style.LoginTheme);

		this.items = items;
		// The limit is unboxed here, so a null limit throws.
		this.maxSuggestions = maxSuggestions;
		// A read-only view over the list passed in, not a copy, so later changes to that list are
		// seen by filtering.
		this.suggestions = Collections.unmodifiableList(this.items);
		this.domainTag = context.getResources().getString(R.string.test_domain_suggestions_tag);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public String getItem(int position) {
		return (String) items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

    @Override
    public Filter getFilter() {
        // Created on first use and then reused for all filtering.
        if (arrayFilter == null)
            arrayFilter = new ArrayFilter();

        return arrayFilter;
    }    
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(themeContext);
            convertView = inflater.inflate(
                    android.R.layout.simple_spinner_dropdown_item,
                    null);
        }
       
        // Every row, reused or new, gets the same tag read from resources.
        convertView.setTag(domainTag);

        TextView tv = (TextView) convertView;
        tv.setText(getItem(position));
        // Long domains lose characters in the middle so that both ends stay visible.
        tv.setEllipsize(TextUtils.TruncateAt.MIDDLE);

        return convertView;
	}

    private class ArrayFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            ArrayList list = new ArrayList(suggestions);
            // Matching ignores case. An empty constraint matches every entry, so only the cap
            // limits the result.
            String search = constraint.toString().toLowerCase();

            ArrayList<String> items = new ArrayList<>(list);

            int num = items.size();
            List<String> matches = new ArrayList<String>();

            for (int i = 0 ; i < num; i++) {

                String domain = items.get(i);
                String matchingWith = domain.toLowerCase();

                // A domain matches if its whole text or any space-separated word starts with the
                // search; for example, "mail ru" matches "ru" through its second word. The else
                // branch and the break add each domain at most once.
                if (matchingWith.startsWith(search)) {
                    matches.add(domain);
                } else {
                    String[] parts = matchingWith.split(" ");
                    for (String part : parts) {
                        if (part.startsWith(search)) {
                            matches.add(domain);
                            break;
                        }
                    }
                }
            }

            limitResults(matches);
            results.values = matches;
            results.count = matches.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            items = (List) results.values;
            // An empty result invalidates the list instead of reporting a change.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

        private void limitResults(List<String> matches) {
            if (matches.size() > maxSuggestions) {
                // The sublist is taken from a copy, because a sublist of matches itself would be
                // emptied by the clear before it is re-added. With 8 matches and a cap of 5, the
                // first five are kept in their order.
                List<String> results = new ArrayList<String>(matches).subList(0, maxSuggestions);
                matches.clear();
                matches.addAll(results);
            }
        }
    }
}
