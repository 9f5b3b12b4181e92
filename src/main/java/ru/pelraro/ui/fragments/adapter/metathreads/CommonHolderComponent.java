/*
 * Binds a meta thread's summary into a list row: the folder name with unread styling, a new-mails
 * badge, domains, a date and sender subject lines. The constructor looks up each child view by id
 * once and keeps it. bind fills the fixed parts of the row, while bindSubject fills one subject
 * line per call from an iterator shared between calls. Domains are drawn by a delegate that
 * receives this component itself, so the getters are how that code reaches the row views.
 */
package ru.pelraro.ui.fragments.adapter.metathreads;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.mail.R;

import java.util.Iterator;
import java.util.List;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.util.DateFormat;

public class CommonHolderComponent {
    
    private TextView threadNameView;
    private View unreadView;
    private TextView newMailsView;
    private TextView domainsView;
    private DomainsViewConstructorDelegate domainsDelegate;
    private TextView dateView;
    private RelativeLayout subjectsContainer;

    /**
     * Each id must exist under viewGroup; findViewById returns null for a missing id, and a later
     * call that uses that view would then throw NullPointerException.
     */
    public CommonHolderComponent(ViewGroup viewGroup, DomainsViewConstructorDelegate delegate) {
        threadNameView = (TextView) viewGroup.findViewById(R.id.meta_thread_name);
        unreadView =  viewGroup.findViewById(R.id.unread);
        newMailsView = (TextView) viewGroup.findViewById(R.id.meta_new_mails);
        domainsView = (TextView) viewGroup.findViewById(R.id.meta_domains);
        dateView = (TextView) viewGroup.findViewById(R.id.meta_date);
        subjectsContainer = (RelativeLayout) viewGroup.findViewById(R.id.meta_thread_subjects_container);
        domainsDelegate = delegate;
    }

    /**
     * Applies one color to both the folder name text and, through Colorizer, the badge background.
     */
    public void setAccentColor(int color) {
        getThreadNameView().setTextColor(color);
        Colorizer.colorize(getNewMailsView().getBackground(), color);
    }

    public void bind(Context context, MetaThread metaThread) {
        threadNameView.setText(metaThread.getFolderName());

        // Unread threads show the marker and a bold name; read threads remove the marker from the
        // layout with GONE and set the normal typeface back.
        if (metaThread.isUnread()) {
            unreadView.setVisibility(View.VISIBLE);
            threadNameView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            unreadView.setVisibility(View.GONE);
            threadNameView.setTypeface(Typeface.DEFAULT);
        }

        Configuration config = ConfigurationRepository.from(context).getConfiguration();
        // The badge needs both the configuration flag and a positive new-mails count; otherwise it
        // is INVISIBLE, which keeps its space in the layout.
        if (config.isMetaThreadsNewCounterEnabled() && metaThread.getNewEmailsCount() > 0) {
            newMailsView.setVisibility(View.VISIBLE);
        } else {
            newMailsView.setVisibility(View.INVISIBLE);
        }

        bindDomains(context, metaThread, config);
        
        // the thread date is in seconds
        dateView.setText(formatDate(context, metaThread.getDate() * 1000L));
    }

    /**
     * Takes at most one sender name from iter per call, so callers pass successive subject view
     * ids with the same iterator. If no view has this id, the iterator is not advanced, and once
     * the iterator is exhausted the view is hidden with GONE. Elements must be Strings, or the
     * cast throws.
     */
    public void bindSubject(Context context, int id, Iterator iter, MetaThread metaThread, int maxLines) {
        TextView subjectView = (TextView) subjectsContainer.findViewById(id);

        if (subjectView != null) {
            if (iter.hasNext()) {
                String user = (String) iter.next();
                subjectView.setVisibility(View.VISIBLE);
                subjectView.setText(buildSenderLine(metaThread, user, context));
                subjectView.setMaxLines(maxLines);
            } else {
                subjectView.setVisibility(View.GONE);
            }
        }
    }

    private void bindDomains(Context context, MetaThread metaThread, Configuration config) {
        domainsDelegate.bindSnippetView(this, context, metaThread, config);
    }
    
    private String formatDate(Context context, long timestamp) {
        return DateFormat.getInstance().formatSmart(timestamp, context);
    }

    /**
     * Builds "<name> <subject>" with the name in the text color; the span covers only the name,
     * not the space after it.
     */
    private SpannableStringBuilder buildSenderLine(MetaThread metaThread, String user, Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(user).append(" ");
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text)), 0, user.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        List<MetaThread.LastSender> lastMessages = metaThread.getLastSenders();
        
        // The first unread sender with exactly this name wins and may also bold the name when the
        // configuration allows; senders (Ann, read, "Hi") and (Ann, unread, "Bill") give "Ann
        // Bill".
        for (MetaThread.LastSender message : lastMessages) {
            if (message.getName().equals(user) && message.isUnread()) {
                Configuration config = ConfigurationRepository.from(context).getConfiguration();
                if (config.isMetaThreadBoldDomainsEnabled()) {
                    builder.setSpan(new StyleSpan(Typeface.BOLD), 0, user.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                builder.append(message.getSubject());
                return builder;
            }
        }

        // With no unread match, the first sender with this name supplies the subject; with no
        // match at all the result is just the name and a space.
        for (MetaThread.LastSender message : lastMessages) {
            if (message.getName().equals(user)) {
                builder.append(message.getSubject());
                break;
            }
        }

        return builder;
    }

    /**
     * The getters return the views looked up in the constructor, for code outside this class such
     * as the domains delegate.
     */
    public TextView getDomainsView() {
        return domainsView;
    }

    public TextView getThreadNameView() {
        return threadNameView;
    }

    public TextView getNewMailsView() {
        return newMailsView;
    }

    public RelativeLayout getSubjectsContainer() {
        return subjectsContainer;
    }
}
