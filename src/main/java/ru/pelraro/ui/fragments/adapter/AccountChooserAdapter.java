/*
 * List adapter for choosing a mail account. Each row shows an avatar and the login, plus a second
 * line with the data manager's display name when it is non-empty. A row is enabled only when the
 * login's domain matches the optional pattern, the optional feature is supported for that login
 * and the visibility controller allows it. The profile list comes from setAccounts, which a data
 * observer registered in the constructor calls on every profile change. The list is null until
 * setAccounts first runs, and release must be called to unregister the observer.
 */
package ru.pelraro.ui.fragments.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import java.util.List;
import java.util.regex.Pattern;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.util.DomainUtils;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.imageloader.ContextWrapper;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.settings.VisibilityController;
import ru.pelraro.utils.Locator;

public class AccountChooserAdapter extends AbstractAccountsAdapter {

    private final LayoutInflater inflater;

    private final CommonDataManager dataManager;

    private List<MailboxProfile> profiles;

    private Pattern emailPattern;

    private final ImageLoaderRepository imageLoader;
    private final MailFeature feature;
    private final VisibilityController visibilityController;

    /**
     * Invalidation is handled like a change: the full account list is fetched again and passed
     * through setAccounts.
     */
    private final ResourceObserver profileObserver = new ResourceObserver(MailboxProfile.CONTENT_ITEM_TYPE, MailboxProfile.CONTENT_TYPE) {
        @Override
        public void onChanged() {
            setAccounts(dataManager.getAccounts());
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    private final FragmentActivity activity;

    public AccountChooserAdapter(FragmentActivity context, VisibilityController visibilityController, MailFeature feature, Pattern emailPattern) {
        super(context);
        inflater = LayoutInflater.from(context);
        dataManager = CommonDataManager.from(context);
        this.emailPattern = emailPattern;
        // This registration holds the adapter until release unregisters it.
        dataManager.registerObserver(profileObserver);
        this.visibilityController = visibilityController;
        imageLoader = Locator.from(context).locate(ImageLoaderRepository.class);
        this.activity = context;
        this.feature = feature;
    }

    private static class ViewHolder {

        private ImageView avatarView;

        private TextView nameView;

        private TextView emailView;
    }

    /**
     * The text shown under the email (the account_name view) is the account's display name. An empty value hides that view.
     */
    private String getAccountStatus(String login) {
        return dataManager.getDisplayName(login);
    }

    /**
     * The avatar is labelled with the first and last name from account user data, while the second
     * line uses the data manager's display name, so the two can differ. Both text views take the
     * row's enabled state.
     */
    private void bindView(int position, ViewHolder holder) {
        String login = profiles.get(position).getLogin();
        String displayName = getDisplayName(login);
        imageLoader.getAvatarLoader(login).loadAvatar(holder.avatarView, displayName, ContextWrapper.wrap(activity), null);
        holder.emailView.setText(login);
        holder.emailView.setEnabled(isEnabled(position));
        String status = getAccountStatus(login);
        if (TextUtils.isEmpty(status)) {
            holder.nameView.setVisibility(View.GONE);
        } else {
            holder.nameView.setText(status);
            holder.nameView.setVisibility(View.VISIBLE);
        }
        holder.nameView.setEnabled(isEnabled(position));
    }

    @Override
    public MailboxProfile getItem(int i) {
        return profiles.get(i);
    }

    /**
     * Profiles pass through filterProfiles before being stored, then the list is told to redraw.
     */
    public void setAccounts(List<MailboxProfile> profiles) {
        this.profiles = filterProfiles(profiles);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return profiles.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows get their child views looked up once and cached in the tag; recycled rows reuse
        // that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.account_chooser_list_item, null);
            ViewHolder holder = new ViewHolder();
            holder.emailView = (TextView) convertView.findViewById(R.id.account_email);
            holder.nameView = (TextView) convertView.findViewById(R.id.account_name);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
            convertView.setTag(holder);
        }
        bindView(position, (ViewHolder) convertView.getTag());
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Evaluated on every call, and bindView calls it twice per row.
        AccountManagerWrapper am = Authenticator.getAccountManagerWrapper(activity.getApplicationContext());
        MailboxProfile profile = profiles.get(position);
        // The pattern must match the whole extracted domain, not the full login; a null pattern
        // accepts every login, and a null feature skips the feature check.
        boolean emailMatches = emailPattern == null || emailPattern.matcher(DomainUtils.extractDomain(profile.getLogin())).matches();
        boolean featureSupported = feature == null || dataManager.isFeatureSupported(profile.getLogin(), feature, activity);
        return featureSupported && emailMatches && visibilityController.isEnabled(am, profile.getLogin());
    }

    /**
     * By default every profile is kept, in the given order.
     */
    protected List<MailboxProfile> filterProfiles(List<MailboxProfile> profiles) {
        return profiles;
    }

    /**
     * After this the adapter no longer follows profile changes.
     */
    public void release() {
        dataManager.unregisterObserver(profileObserver);
    }

}
