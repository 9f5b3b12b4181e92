/*
 * Base fragment for the phone settings screens. It reads the login from the host activity's intent
 * and the phone from the fragment arguments, and fills the account header (avatar, email, full
 * name) from account manager user data. It also gives subclasses error reporting, a network check
 * and a loading dialog. The host activity must implement PhoneSettingsInterface: onAttach casts it
 * and onDetach clears it, so getSettingsInterface returns null outside the attached period.
 * Subclasses call showProgress when they issue a request and hideProgress in its callbacks.
 */
package ru.pelraro.ui.fragments.settings;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.imageloader.ContextWrapper;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.RequestError;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;
import ru.pelraro.ui.fragments.mailbox.PhoneSettingsInterface;
import ru.pelraro.uikit.dialog.ProgressDialog;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.NetworkUtils;
import ru.pelraro.widget.PhoneEditor;

public class BasePhoneFragment extends AbstractAccessFragment {

    private DataManager dataManager;
    private PhoneSettingsInterface settingsInterface;
    protected ProgressDialog progressDialog;

    /**
     * When there is no connection, reports errorId through the error reporter and returns false.
     * Callers send their request only when this returns true.
     */
    protected boolean checkNetworkOrReportError(int errorId) {
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            AbstractErrorReporter.obtain(getContext())
                    .builder()
                    .withTextRes(errorId)
                    .report();
            return false;
        }
        return true;
    }

    public PhoneSettingsInterface getSettingsInterface() {
        return settingsInterface;
    }

    /**
     * Without a stored phone, the hint phone is passed to maskPhone with its full length. A real
     * phone is passed with 4 instead.
     */
    protected String getMaskedPhone() {
        String phone = getPhone();
        if (TextUtils.isEmpty(phone)) {
            phone = PhoneEditor.getHintPhone();
            phone = PhoneEditor.maskPhone(phone, phone.length(), '*');
        } else {
            phone = PhoneEditor.maskPhone(phone, 4, '*');
        }
        return phone;
    }

    /**
     * Reads the "phone" argument. A missing key gives null, which getMaskedPhone handles the same
     * way as an empty string.
     */
    protected String getPhone() {
        return getArguments().getString("phone");
    }

    /**
     * Shows the error's message resource and sends the error's name to analytics through
     * reportPhoneError.
     */
    protected void showRequestError(RequestError error) {
        reportPhoneError(error.getMessageResId(), error.getName());
    }

    /**
     * Builds a com.my.mail account from the intent login and passes its stored first name to the
     * avatar loader, which draws into account_avatar. The fragment, wrapped by ContextWrapper, is
     * given as the loading context.
     */
    protected void loadAvatar(View root) {
        final AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(requireContext().getApplicationContext());
        String login = getLogin();
        Account account = new Account(login, "com.my.mail");
        final String name = accountManager.getUserData(account, "account_key_first_name");
        ImageLoaderRepository repository = Locator.from(getActivity()).locate(ImageLoaderRepository.class);
        repository.getAvatarLoader(login).loadAvatar((ImageView) root.findViewById(R.id.account_avatar), name, ContextWrapper.wrap(this), null);
    }

    /**
     * The email view must exist in header. The name view is optional, and it is hidden when the
     * account has neither a first nor a last name stored.
     */
    protected void bindAccountInfo(View header) {
        TextView email = (TextView) header.findViewById(R.id.account_email);
        email.setText(getLogin());
        TextView name = (TextView) header.findViewById(R.id.account_name);
        if (name != null) {
            String accountFullName = getAccountFullName(getLogin());
            if (TextUtils.isEmpty(accountFullName)) {
                name.setVisibility(View.GONE);
            } else {
                name.setText(accountFullName);
                name.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Joins first and last name with a space, using empty strings for missing values, then trims.
     * First "Ann" with no last name gives "Ann"; both missing gives an empty string.
     */
    private String getAccountFullName(String login) {
        Account account = new Account(login, "com.my.mail");
        final AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(requireContext().getApplicationContext());
        String firstName = accountManager.getUserData(account, "account_key_first_name");
        String lastName = accountManager.getUserData(account, "account_key_last_name");
        return ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
    }

    /**
     * Shows the message and records errorName as a phone number error in analytics. Used directly
     * and through showRequestError.
     */
    public void reportPhoneError(int errorId, String errorName) {
        AbstractErrorReporter.obtain(getContext())
                .builder()
                .withTextRes(errorId)
                .report();

        MailAppDependencies.analytics(getContext()).phoneNumberError(errorName);
    }

    /**
     * The login comes from the activity intent extra account_login, not from the fragment
     * arguments.
     */
    protected String getLogin() {
        return getActivity().getIntent().getStringExtra("account_login");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Takes the interface from the activity rather than from the passed context.
        settingsInterface = CastUtils.checkedCast(requireActivity(), PhoneSettingsInterface.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataManager = CommonDataManager.from(getActivity());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the activity is not held after detach. The request callbacks check isAdded
        // before they use it.
        settingsInterface = null;
    }

    /**
     * Nulling the field makes a second call a no-op, since both callback paths call this.
     */
    protected void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Stores the dialog so hideProgress can dismiss it. It has no title and shows the loading
     * string.
     */
    protected void showProgress() {
        progressDialog = ProgressDialog.createSimple(getActivity(), null, getString(R.string.loading));
        progressDialog.show();
    }
}
