package ru.pelraro.ui.fragments.settings;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.imageloader.ContextWrapper;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.ui.settings.VisibilityController;
import ru.pelraro.utils.Locator;

/**
 * List adapter with one row per mailbox profile: login, optional display name, avatar, and a
 * change-phone button.
 */
public class AccountsSecurityAdapter extends BaseAdapter {

    private List profiles;

    private final LayoutInflater inflater;

    private final FragmentActivity activity;

    private final ImageLoaderRepository imageLoaderRepository;

    private AvatarClickedCallback avatarCallback;

    private VisibilityController visibilityController;

    private final AccountManagerWrapper accountManagerWrapper;

    public AccountsSecurityAdapter(FragmentActivity activity, List accounts, AvatarClickedCallback avatarCallback, VisibilityController visibilityController) {
        this.activity = activity;
        this.profiles = accounts;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.avatarCallback = avatarCallback;
        this.visibilityController = visibilityController;
        imageLoaderRepository = Locator.from(activity).locate(ImageLoaderRepository.class);
        accountManagerWrapper = Authenticator.getAccountManagerWrapper(activity.getApplicationContext());
    }

    @Override
    public MailboxProfile getItem(int position) {
        return (MailboxProfile) profiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Only swaps the list. Rows are redrawn when notifyDataSetChanged is called.
     */
    public void setProfiles(List accountList) {
        profiles = accountList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated and given a holder only when there is no view to recycle. Recycled
        // rows reuse their holder, and bindView overwrites every field.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.account_security_item, null);
            ViewHolder vh = new ViewHolder();
            vh.setEmailView((TextView) convertView.findViewById(R.id.account_email));
            vh.setNameView((TextView) convertView.findViewById(R.id.account_name));
            vh.setAvatarView((ImageView) convertView.findViewById(R.id.avatar));
            vh.setChangePhoneButton(convertView.findViewById(R.id.change_phone_button));
            convertView.setTag(vh);
        }
        bindView((ViewHolder) convertView.getTag(), (MailboxProfile) profiles.get(position));
        return convertView;
    }

    private void bindView(ViewHolder holder, final MailboxProfile profile) {
        String login = profile.getLogin();
        holder.getEmailView().setText(login);
        String displayName = getDisplayName(login);
        if (TextUtils.isEmpty(displayName)) {
            holder.getNameView().setVisibility(View.GONE);
        } else {
            holder.getNameView().setText(displayName);
            // Set explicitly because a recycled row may still be GONE from an earlier profile.
            holder.getNameView().setVisibility(View.VISIBLE);
        }
        // The click handler reads the profile from this tag, so the tag must be reset on every
        // bind.
        holder.getChangePhoneButton().setTag(profile);
        imageLoaderRepository.getAvatarLoader(login).loadAvatar(holder.getAvatarView(), login, ContextWrapper.wrap(activity), null);

        AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(activity.getApplicationContext());
        // A listener from an earlier binding can stay attached to a recycled row. The disabled
        // button does not deliver clicks to it.
        if (visibilityController.isEnabled(accountManagerWrapper, login)) {
            holder.getChangePhoneButton().setEnabled(true);
            holder.getChangePhoneButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    avatarCallback.onAvatarClicked((MailboxProfile) v.getTag());
                }
            });
        } else {
            holder.getChangePhoneButton().setEnabled(false);
        }
    }

    /**
     * First and last name joined by a space and trimmed. With first "Ann" and last "" the result
     * is "Ann". Two empty parts give "", which hides the name row.
     */
    private String getDisplayName(String login) {
        String firstName;
        String lastName;
        String displayName;
        Account account = new Account(login, "com.my.mail");

        firstName = accountManagerWrapper.getUserData(account, "account_key_first_name");
        lastName = accountManagerWrapper.getUserData(account, "account_key_last_name");
        displayName = ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();

        return displayName;
    }

    @Override
    public int getCount() {
        return profiles.size();
    }

    public interface AvatarClickedCallback {
        void onAvatarClicked(MailboxProfile profile);
    }

    private static class ViewHolder {
        private ImageView avatarView;
        private TextView accountEmailView;
        private TextView accountNameView;
        private View changePhoneButton;

        private ImageView getAvatarView() {
            return avatarView;
        }

        private TextView getEmailView() {
            return accountEmailView;
        }

        private TextView getNameView() {
            return accountNameView;
        }

        private View getChangePhoneButton() {
            return changePhoneButton;
        }

        private void setAvatarView(ImageView avatarView) {
            this.avatarView = avatarView;
        }

        private void setEmailView(TextView accountEmailView) {
            this.accountEmailView = accountEmailView;
        }

        private void setNameView(TextView accountNameView) {
            this.accountNameView = accountNameView;
        }

        private void setChangePhoneButton(View changePhoneButton) {
            this.changePhoneButton = changePhoneButton;
        }
    }
}
