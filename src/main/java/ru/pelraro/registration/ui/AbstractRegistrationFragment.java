/*
 * Base registration form that binds a first-name, last-name and login field, an error panel, an
 * agreement checkbox and a Next button. It validates input locally, fetches address suggestions
 * from the server, and shows server errors returned by the confirmation screen. onCreateView binds
 * the views and listeners. Focus on the login field starts a background command whose result is
 * handled on the main thread and fills the suggestion dropdown. Next runs the local checks, then
 * the connectivity check, then the subclass's processNextButtonClicked. All of these share
 * mAccountData, which getAccountData rebuilds from the fields on each call, and counters that
 * subclasses read for analytics.
 */
package ru.pelraro.registration.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.AnalyticUtilKt;
import ru.pelraro.auth.Analytics;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.auth.request.util.AccountInfoUtilsKt;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.registration.request.CheckEmailCmd;
import ru.pelraro.registration.request.GetAltEmailByNameCmd;
import ru.pelraro.registration.validator.EmailValidator;
import ru.pelraro.registration.validator.NameValidator;
import ru.pelraro.registration.validator.SurnameValidator;
import ru.pelraro.ui.utils.AccessibilityUtils;
import ru.pelraro.uikit.dialog.ProgressDialog;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.ColorUtil;
import ru.pelraro.utils.ContextResourceProvider;
import ru.pelraro.utils.NetworkUtils;
import ru.pelraro.utils.ResourceProvider;
import ru.pelraro.widget.DisableBrowserMovementMethod;
import ru.pelraro.widget.RegCheckAutoCompleteTextView;
import ru.pelraro.widget.RegErrorsView;
import ru.pelraro.widget.RegErrorsViewInterface;
import ru.pelraro.widget.RegViewInterface;

/**
 * Subclasses must supply getDomain and processNextButtonClicked. They may override getPassword,
 * getSex, getBirthday, getLayoutId, the agreement text and processPasswordError; in this class the
 * value getters return null and the hook does nothing.
 */
@AndroidEntryPoint
public abstract class AbstractRegistrationFragment extends Hilt_AbstractRegistrationFragment implements ValueChecker.CheckResultListener {
    /**
     * Bundle key used by onSaveInstanceState to store the account data and by onCreateView to read
     * it back.
     */
    private static final String EXTRA_ACCOUNT_DATA = "extra_account_data";
    /**
     * How many suggestions appear before a "show more" row is appended; with 5 suggestions the
     * list shows 3 addresses plus that row, 4 rows in all.
     */
    private static final int SHOW_EMAILS = 3;
    /**
     * onActivityResult handles only results carrying this request code.
     */
    public static final int REQUEST_CONFIRM = 211;
    /**
     * ERRORS_LIST and ACCOUNT_DATA are read from the result intent in onActivityResult;
     * ACCOUNT_DATA is also the key putExtrasInConfirmationIntent writes under.
     */
    public static final String ERRORS_LIST = "errors_list";
    public static final String ACCOUNT_DATA = "account_data";
    public static final String CONFIRMATION_ACTION = "confirmation_action";
    /**
     * Serves as the field label inserted into login and email error texts and as the error key
     * matched in showErrorExistEmail.
     */
    public static final String E_MAIL = "e-mail";

    /**
     * Reused instance that getAccountData overwrites from the fields; onActivityResult may replace
     * it with the object sent back by the confirmation screen.
     */
    private AccountData mAccountData;
    /**
     * Set by setEmailExistsError and cleared on every edit of the login field; when it is true,
     * isAccountDataValid only adds a message and does not change its result.
     */
    protected boolean mIsEmailExist = false;
    private static final Log LOG = Log.getLog("AbstractRegistrationFragment");
    /**
     * Refers to the same view as mFirstNameEditText, cast to Checkable, so the layout's username
     * view must implement that interface.
     */
    private Checkable mFirstNameCheck;
    protected Checkable mEmailCheck;
    protected RegViewInterface mEmailRegView;
    protected CheckBox mIconShowPassword;
    protected CheckBox mUserAgreementCheckBox;
    /**
     * Updated on each showResErrors call and sent with the Next-click analytics event.
     */
    protected boolean mIsWeakPassError;

    /**
     * Incremented by setEmailExistsError and incServerErrorsCount; subclasses read it through
     * getServerErrorsCount.
     */
    private int mServerErrorsCount = 0;
    /**
     * Once set by setEmailExistsError, nothing in this class resets it.
     */
    private boolean mHasEmailAlreadyExistsErrors = false;
    /**
     * Incremented on every Next press, whether or not the agreement is checked.
     */
    private int mNextButtonClicksCount = 0;
    /**
     * Incremented each time local validation fails in startRegConfirmActivity.
     */
    private int mLocalErrorsCount = 0;
    /**
     * Set by isAccountDataValid on a failed name check; like mHasSecondNameErrors, nothing in this
     * class sets it back to false.
     */
    private boolean mHasNameErrors = false;
    private boolean mHasSecondNameErrors = false;
    private EditText mSecondNameEditText;
    private Checkable mSecondNameCheck;
    private EditText mFirstNameEditText;
    private Button mNextButton;
    private TextView mRegistrationTerms;
    private ProgressDialog mRequestDialog;
    private RegViewInterface mFirstNameRegView;
    private RegViewInterface mSecondNameRegView;
    private RegCheckAutoCompleteTextView mEmailTextView;
    private RegErrorsView mErrors;
    private ScrollView mScrollView;
    /**
     * Full address of the last suggestion tapped, including the domain; an empty string means no
     * suggestion has been tapped.
     */
    private String mLastClickedSuggestedEmail = "";

    /**
     * Sets the accessibility hints on the three inputs and is notified before the error panel is
     * shown.
     */
    private RegistrationAccessibilityDelegate registrationAccessabilityDelegate = new RegistrationAccessibilityDelegate();

    @Inject
    Analytics analytics;

    /**
     * Focus listener tied to one field: when the field gains focus, its error mark is removed and
     * the error panel is hidden, so a stale error disappears as the user starts correcting.
     */
    private class ErrorViewHolder implements View.OnFocusChangeListener {
        private final RegViewInterface mErrorView;

        public ErrorViewHolder(RegViewInterface errorView) {
            mErrorView = errorView;
        }

        protected RegViewInterface getErrorView() {
            return mErrorView;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                getErrorView().setError(false);
                hideErrorContainer();
            }
        }
    }

    private class EmailsSuggestClickListener implements AdapterView.OnItemClickListener {

        /**
         * Used when every row in the dropdown is an address, so any tapped row is passed on as a
         * suggestion.
         */
        EmailsSuggestClickListener(){
            super();
        }
        @Override
        public void onItemClick(AdapterView<?> av, View view, int position, long id) {
            onEmailSuggestClicked(av.getAdapter().getItem(position).toString());

        }
    }

    /**
     * Used when showAltEmails has shortened the list; it keeps the full list so the extra
     * addresses can be shown later.
     */
    private class EmailsSuggestShowMoreListener implements AdapterView.OnItemClickListener {
        private final List<String> mAllEmails;

        private EmailsSuggestShowMoreListener(@NotNull List<String> emails){
            mAllEmails = emails;
        }

        @Override
        public void onItemClick(AdapterView<?> av, View view, int position, long id) {

            // The last adapter row is the "show more" entry appended by showAltEmails; with 3
            // addresses plus that row the count is 4, so position 3 opens the full list.
            boolean isLastItem = position == av.getAdapter().getCount()-1;

            if (isLastItem) {
                onShowMoreClicked(mAllEmails);
            } else {
                onEmailSuggestClicked(av.getAdapter().getItem(position).toString());
            }
        }
    }

    /**
     * Builds a dropdown adapter over the given strings using the platform's spinner dropdown row
     * layout.
     */
    private ArrayAdapter<String> createSuggestsAdapter(List<String> emails) {
        return new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item, android.R.id.text1, emails);
    }


    /**
     * Replaces the shortened list with every address and swaps in the plain click listener,
     * because the last row is now a real address. Clearing the text first keeps the typed prefix
     * from filtering the new list.
     */
    private void onShowMoreClicked(List<String> allEmails) {
        ArrayAdapter<String> listAdapter = createSuggestsAdapter(allEmails);
        mEmailTextView.setText("");
        mEmailTextView.setAdapter(listAdapter);
        mEmailTextView.setOnItemClickListener(new EmailsSuggestClickListener());

        // Posted to the view's handler so the dropdown opens after the current item-click handling
        // has finished.
        mEmailTextView.getHandler().post(new Runnable() {
            @Override
            public void run() {
                mEmailTextView.showDropDown();
            }
        });
    }

    protected TextView getSecondName() {
        return mSecondNameEditText;
    }

    private void firstNameValidatorFailed() {
        mFirstNameRegView.setError(true);
        analytics.registrationError("first_name_local_validator_failed", "Registration", AnalyticUtilKt.getAccountCategory(getAccountData()));
    }

    private void secondNameValidatorFailed() {
        mSecondNameRegView.setError(true);
        analytics.registrationError("second_name_local_validator_failed", "Registration", AnalyticUtilKt.getAccountCategory(getAccountData()));
    }

    /**
     * Clears the previous panel and field marks, then maps each server error. The panel is shown
     * only for a non-empty list, but the weak-password flag is always recomputed, so an empty list
     * resets it to false.
     */
    public void showResErrors(List<ErrorValue> errorsList) {
        hideErrorContainer();
        hideErrorViews();

        for (int i = 0; i < errorsList.size(); i++) {
            ErrorValue error = errorsList.get(i);
            processError(error);
        }
        if (!errorsList.isEmpty()) {
            showErrors();
        }
        reportWeakPassError(errorsList);

    }

    /**
     * Sets the flag and sends one analytics event on the first weak-password error only; later
     * matches are not scanned.
     */
    private void reportWeakPassError(List<ErrorValue> errorsList) {
        boolean isWeakPassErr = false;
        for (ErrorValue value : errorsList) {
            if ((value.getErr().equals(ErrorStatus.WEAK)
                    && value.getKey().equals("password"))) {
                isWeakPassErr = true;
                analytics.registrationReturnWeakPassword(getExtraFrom(), AnalyticUtilKt.getAccountCategory(getAccountData()));
                break;
            }
        }
        mIsWeakPassError = isWeakPassErr;
    }

    /**
     * The order of the checks matters: an account-limit error on auth_token is checked first. A
     * domain error marks the login field without adding any text. Password errors go to the
     * subclass hook. Any other key gets the generic message for its status, except a REQUIRED
     * phones error, which gets its own text. Every error, whatever its branch, is logged to
     * analytics.
     */
    protected void processError(ErrorValue error) {
        if (error.getErr().equals(ErrorStatus.REACHED_ACCOUNTS) &&
                error.getKey().equals("auth_token")) {
            addError(getString(R.string.reg_err_to_many_accounts));
        } else if (error.getKey().equals("login") || error.getKey().equals("email")) {
            addError(getErrorMessage(E_MAIL, error));
            mEmailRegView.setError(true);
        } else if (error.getKey().equals("domain")) {
            mEmailRegView.setError(true);
        } else if (error.getKey().equals("name.first")) {
            addError(getErrorMessage(mFirstNameRegView.getTitleText(), error));
            mFirstNameRegView.setError(true);
        } else if (error.getKey().equals("name.last")) {
            addError(getErrorMessage(mSecondNameRegView.getTitleText(), error));
            mSecondNameRegView.setError(true);
        }  else if (error.getKey().equals("password")) {
            processPasswordError(error);
        } else {
            if(error.getErr() == ErrorStatus.REQUIRED && TextUtils.equals(error.getKey(), "phones")){
                addError(getString(R.string.reg_err_should_add_phone));
            }else{
                addError(getString(error.getErr().getErrorMsg()));
            }
        }
        analytics.registrationError(error.toString(), "Registration", AnalyticUtilKt.getAccountCategory(getAccountData()));
    }

    protected void addError(String error) {
        mErrors.addError(error);
    }

    /**
     * Hook for subclasses that own a password field; the base class shows nothing for password
     * errors.
     */
    protected void processPasswordError(ErrorValue errorValue) {
    }

    /**
     * The delegate is notified before the panel is shown. The zero-size rectangle sits at the
     * panel's origin, so the scroll view brings the top of the panel into view.
     */
    protected void showErrors() {
        registrationAccessabilityDelegate.onShowErrors(mErrors);
        mErrors.show();
        mScrollView.requestChildRectangleOnScreen(mErrors, new Rect(), false);
    }

    protected void initFocusListeners() {
        final ErrorViewHolder firstNameErrorViewHolder = new ErrorViewHolder(mFirstNameRegView);
        final ErrorViewHolder lastNameErrorViewHolder = new ErrorViewHolder(mSecondNameRegView);

        mFirstNameEditText.setOnFocusChangeListener(firstNameErrorViewHolder);
        mSecondNameEditText.setOnFocusChangeListener(lastNameErrorViewHolder);
    }

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.reg_create_account_fragment;
    }


    /**
     * All three checks always run, without stopping at the first failure, so every invalid field
     * is marked and reported to analytics in one pass. Each failing Checkable also reports its
     * message through onValueValidationError.
     */
    protected boolean isAccountDataValid() {
        hideErrorContainer();
        hideErrorViews();

        boolean result = true;

        if (mFirstNameCheck.checkValue()) {
            mFirstNameRegView.setError(false);
        } else {
            firstNameValidatorFailed();
            result = false;
            mHasNameErrors = true;
        }

        if (mSecondNameCheck.checkValue()) {
            mSecondNameRegView.setError(false);
        } else {
            secondNameValidatorFailed();
            result = false;
            mHasSecondNameErrors = true;
        }

        if (mEmailCheck.checkValue()) {
            mEmailRegView.setError(false);
        } else {
            emailValidatorFailed();
            result = false;
        }

        // This message is added to the panel but does not make the method return false.
        if (mIsEmailExist) {
            mErrors.addError(getString(R.string.reg_err_email_already_exists));
        }

        return result;
    }

    protected void hideErrorContainer() {
        mErrors.hide();
    }

    protected void hideErrorViews() {
        mFirstNameRegView.setError(false);
        mSecondNameRegView.setError(false);
        mEmailRegView.setError(false);
    }

    /**
     * Does nothing if startProgress was never called.
     */
    protected void stopProgress() {
        if (mRequestDialog != null) {
            mRequestDialog.dismiss();
        }
    }

    /**
     * Reads where the registration was started from, taken from the hosting activity's launch
     * intent; returns null when the extra is absent.
     */
    @Keep
    private String getExtraFrom() {
        final Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null && extras.containsKey("extra_registration_from")) {
            return extras.getString("extra_registration_from");
        }
        return null;
    }

    protected void startProgress() {
        // The dialog is created once and reused by later calls; it stays cancelable, so the user
        // can dismiss it.
        if (mRequestDialog == null) {
            mRequestDialog = new ProgressDialog(getActivity());
        }

        mRequestDialog.setMessage(getResources().getString(R.string.check_email_available));
        mRequestDialog.setCancelable(true);
        mRequestDialog.show();
    }
    
    /**
     * For INVALID the text is "<status message> <key> <closing text>", where key is, for example,
     * E_MAIL or a field title; any other status yields only the status message.
     */
    protected String getErrorMessage(String key, ErrorValue error) {
        StringBuffer sb = new StringBuffer();
        sb.append(getString(error.getErr().getErrorMsg()));

        if (error.getErr() == ErrorStatus.INVALID) {
            sb.append(" ");
            sb.append(key);
            sb.append(" ");
            sb.append(getString(ErrorStatus.INVALID_END.getErrorMsg()));
        }
        return sb.toString();
    }

    /**
     * True for exactly the keys that processError ties to a form field; auth_token, phones and
     * unknown keys return false.
     */
    public static boolean canProcessError(ErrorValue error) {
        return error.getKey().equals("login") || error.getKey().equals("email") || error.getKey().equals("domain") ||
                error.getKey().equals("name.first") || error.getKey().equals("name.last") ||
                error.getKey().equals("password");
    }

    private String getUserName() {
        return mFirstNameEditText.getText().toString();
    }

    private String getSurName() {
        return mSecondNameEditText.getText().toString();
    }

    protected final String getLogin() {
        // Lower-cased; it holds only the local part of the address, and the domain comes from
        // getDomain.
        return mEmailTextView.getText().toString().toLowerCase();
    }

    /**
     * Base defaults are null for password, sex and birthday; subclasses that collect these values
     * override the getters.
     */
    protected String getPassword() {
        return null;
    }

    @Nullable
    protected AccountData.Sex getSex() {
        return null;
    }

    protected Calendar getBirthday() {
        return null;
    }

    protected abstract String getDomain();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound by id and cast, so the layout returned by getLayoutId must provide every
        // id used below, and those views must implement the cast interfaces, or a
        // ClassCastException is thrown.
        final View fragment = inflater.inflate(getLayoutId(), container, false);

        mIconShowPassword = (CheckBox) fragment.findViewById(R.id.password_show);
        // The password toggle is optional; when present, it gets separate icons for its checked
        // and unchecked states.
        if (mIconShowPassword != null) {
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{android.R.attr.state_checked},
                            getContext().getDrawable(R.drawable.ic_login_hide_password_on_normal));
            states.addState(new int[]{-android.R.attr.state_checked},
                            getContext().getDrawable(R.drawable.ic_login_hide_password_off_normal));
            mIconShowPassword.setButtonDrawable(states);
        }
        mFirstNameRegView = getFirstNameRegView(fragment);
        mFirstNameEditText = (EditText) fragment.findViewById(R.id.username);
        // The same username view is bound three ways: as an EditText, as a Checkable, and through
        // getFirstNameRegView for its error state. The last-name and login views are bound the
        // same way.
        mFirstNameCheck = (Checkable) fragment.findViewById(R.id.username);

        mSecondNameRegView = getSurNameRegView(fragment);
        mSecondNameEditText = (EditText) fragment.findViewById(R.id.last_name);
        mSecondNameCheck = (Checkable) fragment.findViewById(R.id.last_name);


        mEmailTextView = (RegCheckAutoCompleteTextView) fragment.findViewById(R.id.email);
        mEmailRegView = (RegViewInterface) fragment.findViewById(R.id.email);
        mEmailCheck = (Checkable) fragment.findViewById(R.id.email);

        mErrors = (RegErrorsView) fragment.findViewById(R.id.reg_erros);
        mScrollView = (ScrollView) fragment.findViewById(R.id.scrollView);

        mUserAgreementCheckBox = (CheckBox) fragment.findViewById(R.id.agreement_checkbox);
        TextView agreementText = (TextView) fragment.findViewById(R.id.agreement_text);
        agreementText.setMovementMethod(DisableBrowserMovementMethod.getSharedInstance());

        // The agreement string resource is formatted with the agreement URL and the link colour as
        // a hex value, then rendered as HTML.
        String licenseText = getResources().getString(
                getLicenseTextResId(),
                getAgreementUrl(), ColorUtil.getColorHex(getContext(), ru.pelraro.uikit.R.color.link));
        agreementText.setText(Html.fromHtml(licenseText));


        mNextButton = (Button) fragment.findViewById(R.id.next);
        mRegistrationTerms = (TextView) fragment.findViewById(R.id.registration_terms);

        // Listeners are attached before the saved account data is restored; mAccountData is
        // overwritten from the fields the next time getAccountData runs.
        initUIListeners();
        if (savedInstanceState != null) {
            mAccountData = (AccountData) savedInstanceState.getSerializable(EXTRA_ACCOUNT_DATA);
        }
        registrationAccessabilityDelegate.setEditTextHints(mFirstNameEditText, mSecondNameEditText, mEmailTextView);
        return fragment;
    }

    @StringRes
    protected int getLicenseTextResId() {
        return R.string.authenticator_signup_finish_lisence_agreement_link;
    }

    protected String getAgreementUrl() {
        return getString(R.string.user_agreement_link);
    }

    protected RegViewInterface getSurNameRegView(View fragment) {
        return (RegViewInterface) fragment.findViewById(R.id.reg_last_name);
    }

    protected RegViewInterface getFirstNameRegView(View fragment) {
        return (RegViewInterface) fragment.findViewById(R.id.reg_username);
    }

    protected void onEmailSuggestClicked(String email) {
        // The field receives only the local part, while the full address is remembered for
        // isSuggestedEmailUsed.
        selectEmail(email);
        mLastClickedSuggestedEmail = email;
    }

    protected void selectEmail(String email) {
        final String[] suggestParts = email.split("@");
        mEmailTextView.setText(suggestParts[0]);
        mEmailTextView.setSelection(suggestParts[0].length());
    }

    /** Запрашивает подсказки адресов: проверкой введённого логина или по паре (имя фамилия) */
    protected void getEmailSuggests() {
        // A valid, non-empty login is checked for availability; otherwise suggestions are built
        // from the first and last name.
        final boolean checkLogin = mEmailCheck.checkValue() && !getLogin().equals("");
        if (checkLogin) {
            requestAlternativeEmails();
        } else {
            requestEmailSuggestsByName();
        }
    }

    private void requestEmailSuggestsByName() {
        hideErrorContainer();
        String name = mFirstNameEditText.getText().toString();
        String surName = mSecondNameEditText.getText().toString();
        // Nothing is requested unless both names are filled; getGetAltEmailByNameCmd refreshes
        // mAccountData from the fields once more.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(surName)) {
            if (mAccountData == null) {
                mAccountData = new AccountData(getUserName(), getSurName(), getBirthday(), getSex(), getLogin(), getDomain(), getPassword());
            } else {
                mAccountData.setAccountData(getUserName(), getSurName(), getBirthday(), getSex(), getLogin(), getDomain(), getPassword());
            }
            final GetAltEmailByNameCmd cmd = getGetAltEmailByNameCmd();

            cmd.execute(ExecutorSelectors.defaultSelector()).observe(Schedulers.mainThread(), new CompleteObserver() {
                @Override
                public void onComplete() {
                    // The result may arrive after the fragment has been detached, in which case it
                    // is dropped.
                    if (!isAdded()) {
                        return;
                    }

                    CommandStatus status = (CommandStatus) cmd.getResult();
                    if (status instanceof CommandStatus.OK) {
                        GetAltEmailByNameCmd.Result result = (GetAltEmailByNameCmd.Result) status.getData();
                        final List<String> emails = result.getAlternatives();
                        setEmailSuggestions(emails);
                    } else if (status instanceof NetworkCommandStatus.BAD_REQUEST) {
                        List<ErrorValue> errLst = (List<ErrorValue>) status.getData();
                        // Errors about an existing address are shown only if the user has typed a
                        // login.
                        if (!getLogin().equals("")) {
                            showErrorExistEmail(errLst);
                        }
                    }
                }
            });

        }
    }


    /**
     * Показывает ошибку занятого адреса для каждой ошибки с ключом e-mail.
     *
     * @param errLst - список ошибок в ответе на запрос для валидации
     */
    private void showErrorExistEmail(List<ErrorValue> errLst) {
        // Each matching error adds the message again and counts as a separate server error in
        // setEmailExistsError.
        for (ErrorValue error : errLst) {
            if (error.getKey().equals(E_MAIL)) {
                setEmailExistsError(getString(R.string.reg_err_email_exist));
            }
        }
    }

    protected GetAltEmailByNameCmd<GetAltEmailByNameCmd.Params> getGetAltEmailByNameCmd() {
        final AccountData accountData = getAccountData();
        // Parameters are the current account data, a null second argument and an account mode
        // resolved from the account's email; the command also receives the migration flag from the
        // global config.
        final GetAltEmailByNameCmd.Params params = new GetAltEmailByNameCmd.Params(accountData, null, AccountInfoUtilsKt.resolveAccountMode(getContext(), accountData.getEmail()));
        boolean isAppSupportsMigrateToPostAndroid = AuthenticatorConfig.getInstance().getMigrateToPostConfig().isMigrateToPostEnabled();
        return new GetAltEmailByNameCmd<>(getActivity(), params, isAppSupportsMigrateToPostAndroid);
    }

    /**
     * Always overwrites the cached object with the current field values, so callers see the latest
     * input; the same instance is returned each time once it has been created.
     */
    public AccountData getAccountData() {
        if (mAccountData == null) {
            mAccountData = new AccountData(getUserName(), getSurName(), getBirthday(), getSex(), getLogin(), getDomain(), getPassword());
        } else {
            mAccountData.setAccountData(getUserName(), getSurName(), getBirthday(), getSex(), getLogin(), getDomain(), getPassword());
        }
        return mAccountData;
    }

    @Override
    public void onValueValidationError(String error) {
        addError(error);
    }

    protected boolean hasNameErrors() {
        return mHasNameErrors;
    }

    protected boolean hasSecondNameErrors() {
        return mHasSecondNameErrors;
    }

    protected void incServerErrorsCount() {
        mServerErrorsCount++;
    }

    protected TextView getFirstName() {
        return mFirstNameEditText;
    }

    protected TextView getRegistrationTerms() {
        return mRegistrationTerms;
    }

    protected void emailValidatorFailed() {
        mEmailRegView.setError(true);
        analytics.registrationError("email_local_validator_failed", "Registration", AnalyticUtilKt.getAccountCategory(getAccountData()));
    }

    protected boolean hasEmailAlreadyExistsErrors() {
        return mHasEmailAlreadyExistsErrors;
    }

    protected int getLocalErrorsCount() {
        return mLocalErrorsCount;
    }

    protected RegErrorsViewInterface getErrors() {
        return mErrors;
    }

    protected int getNextButtonClicksCount() {
        return mNextButtonClicksCount;
    }

    protected int getServerErrorsCount() {
        return mServerErrorsCount;
    }

    protected boolean isSuggestedEmailUsed() {
        final String registeredEmail = getLogin() + "@" + getDomain();
        return registeredEmail.equals(mLastClickedSuggestedEmail);
    }

    protected boolean isSuggestedEmailClicked() {
        return !TextUtils.isEmpty(mLastClickedSuggestedEmail);
    }

    protected Boolean isUserAgreementCheckBoxChecked() {
        return mUserAgreementCheckBox.isChecked();
    }

    protected TextView getLoginView() {
        return mEmailTextView;
    }

    /**
     * Consumes every touch event, so the button's own click never fires. Next runs on ACTION_UP
     * only; a cancelled gesture (e.g. taken over by the scroll view) does not count. The focus
     * request is posted so it runs after this event has been handled.
     */
    private final View.OnTouchListener mOnClickNext = (v, event) -> {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                v.post(v::requestFocus);
                onNextButtonClicked();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_DOWN:
            default:
                break;
        }
        return true;
    };

    private final TextWatcher mEmailWatcher = new TextWatcher() {
        // Any edit of the login field clears the existing-address flag, the panel and the field's
        // error mark, so an error about a previous address cannot outlive the text it described.
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            setEmailExists(false);
            hideErrorContainer();
            mEmailRegView.setError(false);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private final CompoundButton.OnCheckedChangeListener mCheckListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The button's enabled state follows the checkbox, and onNextButtonClicked checks the
            // box again before continuing.
            mNextButton.setEnabled(isChecked);
            analytics.registrationUserAgreement(isChecked, AnalyticUtilKt.getAccountCategory(getAccountData()));
        }
    };

    private final TextWatcher mNamesWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shared by both name fields; it only hides the panel and leaves the field marks for
            // the focus listeners to clear.
            hideErrorContainer();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void initUIListeners() {
        final ResourceProvider resourceProvider = ContextResourceProvider.fromContext(getActivity());

        mFirstNameEditText.addTextChangedListener(mNamesWatcher);
        // Each Checkable gets a ValueChecker that wraps its validator and reports failures back to
        // this fragment.
        mFirstNameCheck.setValueChecker(new ValueChecker<>(new NameValidator(resourceProvider), this));

        mSecondNameEditText.addTextChangedListener(mNamesWatcher);
        mSecondNameCheck.setValueChecker(new ValueChecker<>(new SurnameValidator(resourceProvider), this));

        mEmailTextView.addTextChangedListener(mEmailWatcher);
        mEmailTextView.setOnFocusChangeListener(mFocusEmailChange);
        mEmailCheck.setValueChecker(new ValueChecker<>(new EmailValidator(resourceProvider), this));

        mUserAgreementCheckBox.setOnCheckedChangeListener(mCheckListener);

        // With accessibility enabled, a normal click listener is used, since accessibility
        // services activate views through clicks; otherwise the touch listener above handles Next.
        if (AccessibilityUtils.isAccessibilityEnabled(requireContext())) {
            mNextButton.setOnClickListener(v -> onNextButtonClicked());
        } else {
            mNextButton.setOnTouchListener(mOnClickNext);
        }

        initFocusListeners();
    }

    private final View.OnFocusChangeListener mFocusEmailChange = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Suggestions are requested only when an enabled field gains focus; the error is
            // cleared on any gain of focus.
            if (hasFocus && v.isEnabled()) {
                getEmailSuggests();
            }
            if (hasFocus) {
                mEmailRegView.setError(false);
                hideErrorContainer();
            }
        }
    };

    protected void onNextButtonClicked() {
        mNextButtonClicksCount++;
        // If the agreement is unchecked, the form scrolls down instead of proceeding. Analytics is
        // sent in both cases, after the branch has run.
        if (isUserAgreementCheckBoxChecked()) {
            startRegConfirmActivity();
        } else {
            mScrollView.scrollTo(0, mScrollView.getBottom());
        }
        analytics.registrationNextClick(mIsWeakPassError, AnalyticUtilKt.getAccountCategory(getAccountData()));
    }

    protected abstract void processNextButtonClicked();

    /**
     * Order: local checks first, then the connectivity check, then the subclass step. An invalid
     * form never triggers a network request, and an offline device shows only a toast.
     */
    private void startRegConfirmActivity() {
        // сначала местные проверки
        if (!isAccountDataValid()) {
            mLocalErrorsCount++;
            showErrors();
            return;
        }
        hideErrorContainer();
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            processNextButtonClicked();
        } else {
            Toast.makeText(getActivity(), R.string.network_error_no_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds the message, marks the address as taken, shows the panel, and counts one server error
     * plus an analytics event on each call.
     */
    protected void setEmailExistsError(String textError) {
        mErrors.addError(textError);
        setEmailExists(true);
        mErrors.show();
        mEmailRegView.setError(true);
        mServerErrorsCount++;
        mHasEmailAlreadyExistsErrors = true;
        analytics.registrationError("email_already_exists", "Registration", AnalyticUtilKt.getAccountCategory(getAccountData()));
    }

    protected void setEmailExists(boolean isEmailExist) {
        mIsEmailExist = isEmailExist;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On success the hosting activity finishes with the confirmation's data. A cancel that
        // carries data restores the returned account data and shows any returned errors; a cancel
        // without data is ignored.
        if (requestCode == REQUEST_CONFIRM) {
            if (resultCode == Activity.RESULT_OK) {
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            } else if (resultCode == Activity.RESULT_CANCELED && data != null) {
                mAccountData = (AccountData) data.getSerializableExtra(ACCOUNT_DATA);
                ArrayList<ErrorValue> errorsList = (ArrayList<ErrorValue>) data.getSerializableExtra(ERRORS_LIST);

                if (errorsList != null) {
                    showResErrors(errorsList);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Stores the current field values, read through getAccountData, rather than the last
        // cached copy.
        outState.putSerializable(EXTRA_ACCOUNT_DATA, getAccountData());
        super.onSaveInstanceState(outState);
    }

    protected void setEmailSuggestions(List<String> suggestions) {
        // The command result can arrive after focus has left the login field; in that case, or for
        // an empty list, no dropdown is shown.
        if (mEmailTextView.isFocused() && !suggestions.isEmpty()) {
            showAltEmails(suggestions);
        }
    }

    protected void showAltEmails(List<String> suggestions) {
        // With 5 suggestions, the first 3 are copied and the "show more" label is added as a
        // fourth row, while the listener keeps all 5 addresses.
        boolean hasExtraSuggests = suggestions.size() > SHOW_EMAILS;
        if (hasExtraSuggests) {

            List<String> limitedSuggestions = new ArrayList<String>(suggestions.subList(0, SHOW_EMAILS));
            limitedSuggestions.add(getActivity().getString(R.string.show_more));
            final EmailsSuggestShowMoreListener showMorelistener = new EmailsSuggestShowMoreListener(suggestions);
            mEmailTextView.setOnItemClickListener(showMorelistener);
            suggestions = limitedSuggestions;
        } else {
            mEmailTextView.setOnItemClickListener(new EmailsSuggestClickListener());
        }
        ArrayAdapter<String> listAdapter = createSuggestsAdapter(suggestions);

        mEmailTextView.setAdapter(listAdapter);
        mEmailTextView.showDropDown();
    }

    /**
     * Добавляет необходимые конекретные фрагменту данные в интент для запуска активити подтверждения
     *
     * @param confirmAccIntent для запуска активити подтверждения
     */
    protected void putExtrasInConfirmationIntent(Intent confirmAccIntent) {
        // Subclasses override this to add their own extras; the base class adds only the current
        // account data.
        confirmAccIntent.putExtra(ACCOUNT_DATA, getAccountData());
    }

    protected CheckEmailCmd<CheckEmailCmd.Params> getCheckEmailCmd() {
        // Builds the availability check from the current account data and the same migration flag
        // used by the suggestion command.
        final CheckEmailCmd.Params params = new CheckEmailCmd.Params(getContext(),
                getAccountData());
        boolean isAppSupportsMigrateToPost = AuthenticatorConfig.getInstance().getMigrateToPostConfig().isMigrateToPostEnabled();
        return new CheckEmailCmd<>(getActivity(), params, isAppSupportsMigrateToPost);
    }

    private void requestAlternativeEmails() {
        hideErrorContainer();
        // Validity is checked again here, and both names must be non-empty before any request is
        // sent.
        if (!mEmailCheck.checkValue()) {
            return;
        }
        String name = mFirstNameEditText.getText().toString();
        String surName = mSecondNameEditText.getText().toString();
        if (!name.equals("") && !surName.equals("")) {
            if (mAccountData == null) {
                mAccountData = new AccountData(getUserName(), getSurName(), getBirthday(), getSex(), getLogin(), getDomain(), getPassword());
            } else {
                mAccountData.setAccountData(getUserName(), getSurName(), getBirthday(), getSex(), getLogin(), getDomain(), getPassword());
            }

            final CheckEmailCmd cmd = getCheckEmailCmd();

            cmd.execute(ExecutorSelectors.defaultSelector()).observe(Schedulers.mainThread(), new CompleteObserver() {
                @Override
                public void onComplete() {
                    // Besides detachment, a missing or finishing activity also drops the result,
                    // since the handler reads resources and views.
                    if (!isAdded() || getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }

                    CommandStatus status = (CommandStatus) cmd.getResult();
                    if (status instanceof CommandStatus.OK) {
                        // The OK payload is read as a GetAltEmailByNameCmd.Result. When the
                        // address is taken, alternatives are offered even if the server's address
                        // differs from the typed one; the error is shown only when both login and
                        // domain match.
                        GetAltEmailByNameCmd.Result result = (GetAltEmailByNameCmd.Result) status.getData();
                        if (result.isEmailExist()) {
                            if (result.getEmail().equals(getLogin())
                                    && getDomain().equals(result.getDomain())) {  //сервер вернул тот же адрес, что введён в поле
                                setEmailExistsError(getString(R.string.reg_err_email_already_exists));
                            }
                            setEmailSuggestions(result.getAlternatives());
                        }
                    } else if (status instanceof CommandStatus.ERROR
                            && status.getData() != null) {
                        List<ErrorValue> errLst = (List<ErrorValue>) status.getData();
                        showErrorExistEmail(errLst);
                    }
                }
            });
        }
    }
}
