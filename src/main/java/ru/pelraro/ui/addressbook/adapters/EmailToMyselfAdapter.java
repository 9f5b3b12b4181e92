/*
 * Shows an optional single "email to myself" row in a RecyclerView list. The row count is zero or
 * one, depending on the showSuggestion flag fixed at construction. Binding sets a fixed title and
 * icon, and shows the email line only when an email is present. Any click on the row goes to
 * AddressBookFragmentListener.onMailToMyselfClicked, and a shown-analytics event is sent each time
 * a holder is created while the suggestion is on.
 */
package ru.pelraro.ui.addressbook.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.imageloader.RoundedImageView;
import ru.pelraro.ui.addressbook.AddressBookFragmentListener;
import ru.pelraro.ui.addressbook.StaticViewHolder;

public class EmailToMyselfAdapter extends RecyclerView.Adapter<EmailToMyselfAdapter.Holder> implements View.OnClickListener {

    /**
     * Looks up the three views once per inflated row, so binding only sets text, image and
     * visibility.
     */
    public static class Holder extends StaticViewHolder {
        final TextView nameView;
        final TextView emailView;
        final RoundedImageView avatarView;

        Holder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.contact_name);
            emailView = (TextView) itemView.findViewById(R.id.contact_email);
            avatarView = (RoundedImageView) itemView.findViewById(R.id.contact_avatar);
        }
    }

    private final String email;
    private final Context context;
    private final boolean showSuggestion;
    private final AddressBookFragmentListener listener;

    /**
     * Package-private; code outside the package builds it through
     * MainAddressBookAdapter.createEmailToMyselfAdapter. All four values are final, so a changed
     * email or visibility needs a new adapter.
     */
    EmailToMyselfAdapter(Context context, boolean showSuggestion, String email,
                                AddressBookFragmentListener listener) {
        this.context = context;
        this.showSuggestion = showSuggestion;
        this.email = email;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.nameView.setText(R.string.address_book_email_to_myself);
        holder.avatarView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_email_to_myself_circle));

        // Null and empty email are treated alike and hide the line with GONE. VISIBLE is set
        // explicitly in the other branch so a reused holder is correct whatever state it had
        // before.
        if (!TextUtils.isEmpty(email)) {
            holder.emailView.setVisibility(View.VISIBLE);
            holder.emailView.setText(email);
        } else {
            holder.emailView.setVisibility(View.GONE);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_book_list_item, parent, false);
        // The adapter itself is the click listener for every row it inflates, and onClick ignores
        // the view it gets.
        v.setOnClickListener(this);
        // Analytics is tied to holder creation, not binding, so rebinding an existing holder
        // reports nothing while each newly created holder reports again.
        if (showSuggestion) {
            final boolean hasEmail = !TextUtils.isEmpty(email);
            MailAppDependencies.analytics(context).sendEmailToMyselfSuggestionShownInAddressBookAnalytics(hasEmail);
        }
        // RoundedImageView rounds every image it is given, so the holder needs no extra step.
        return new Holder(v);
    }

    @Override
    public int getItemCount() {
        // Returning 0 or 1 is how the composite list hides or shows this entry;
        // isEmailToMyselfVisible in MainAddressBookAdapter tests for exactly 1.
        return showSuggestion ? 1 : 0;
    }

    @Override
    public void onClick(View v) {
        listener.onMailToMyselfClicked();
    }
}
