/*
 * Shows plain-text suggestions in a list, one row per item of the list set by setSuggestions, with
 * rows recycled through a view holder.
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

import ru.pelraro.ui.fragments.mailbox.SearchSuggestion;

public class SimpleSearchSuggestionsAdapter extends BaseAdapter{
    private Context context;
    private List suggestions;

    private static class SuggestionHolder{
        private TextView text;
    }

    public SimpleSearchSuggestionsAdapter(Context context) {
        this.context = context;
    }

    public void setSuggestions(List suggestions) {
        this.suggestions = suggestions;
    }

    @Override
    public int getCount() {
        // With no list set the adapter reports zero rows, so the list never asks getView for one.
        return suggestions != null ? suggestions.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return suggestions != null ? suggestions.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SuggestionHolder holder;
        String text = ((SearchSuggestion)suggestions.get(i)).getText();
        // A new row is inflated and its TextView cached in the tag; recycled rows reuse the cached
        // holder.
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.search_suggest_message,null);
            holder = new SuggestionHolder();
            holder.text = view.findViewById(R.id.suggestion);
            view.setTag(holder);
        } else {
            holder = (SuggestionHolder) view.getTag();
        }
        if (text != null){
            holder.text.setText(text);
        } else {
            // A null text clears the row, so a recycled view never keeps the previous suggestion.
            holder.text.setText("");
        }
        return view;
    }
}
