/*
 * Lists people search suggestions, each row showing an avatar, a name and an email. The list can
 * be replaced with setSuggestions and may be null, which counts as no rows. Each getView inflates
 * a fresh row and starts an avatar load for that suggestion's email.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.imageloader.ContextWrapper;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.ui.fragments.mailbox.PeopleSearchSuggestion;
import ru.pelraro.utils.Locator;

public class PeopleSearchSuggestionsAdapter extends BaseAdapter {

    private List<PeopleSearchSuggestion> suggestions;

    private final Context context;

    public PeopleSearchSuggestionsAdapter(Context context, final List<PeopleSearchSuggestion> suggestions) {
        this.context = context;
        this.suggestions = suggestions;
    }

    public List<PeopleSearchSuggestion> getSuggestions() {
        return suggestions;
    }

    public void setSuggestions(List<PeopleSearchSuggestion> suggestions) {
        this.suggestions = suggestions;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so no position is asked for.
        return suggestions != null ? suggestions.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return suggestions != null ? suggestions.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the suggestion's hashCode, so it follows the item rather than its position.
        return suggestions.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PeopleSearchSuggestion suggestion = suggestions.get(position);
        // A fresh view on every call, ignoring convertView, so a name hidden in one row never
        // carries over into another.
        View view = LayoutInflater.from(context).inflate(R.layout.suggest_person, null);

        TextView contactName = (TextView) view.findViewById(R.id.contact_name);
        TextView contactEmail = (TextView) view.findViewById(R.id.contact_email);
        ImageView contactAvatar = (ImageView) view.findViewById(R.id.contact_avatar);

        // The avatar loader is chosen by email, with the name passed along for the avatar load.
        Locator.from(context).locate(ImageLoaderRepository.class).getAvatarLoader(suggestion.getEmail())
                .loadAvatar(contactAvatar, suggestion.getName(), ContextWrapper.wrap(view), null);

        contactName.setText(suggestion.getName());
        contactEmail.setText(suggestion.getEmail());

        // For a null or empty name, the name view is hidden and the email gets weight 1 across the
        // full width to fill the freed space.
        if (TextUtils.isEmpty(suggestion.getName())) {
            contactName.setVisibility(View.GONE);
            contactEmail.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        return view;
    }
}
