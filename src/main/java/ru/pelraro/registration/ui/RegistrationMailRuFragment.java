/*
 * Runs the mail-account registration form on top of a parent registration fragment. onCreateView
 * builds the domain spinner, birthday, password and gender inputs and must run before the other
 * methods, since it assigns the view fields they use. The user's input is validated locally, then
 * CheckEmailCmd checks whether the address is taken. If it is free, a confirmation activity starts
 * for result with request code 211. mCurAction is reset on each view creation and replaced when
 * that screen cancels with data. mHasGenderErrors and mBirthDayWasChosen feed the sign-up
 * analytics event, and gender is guessed from the typed name using male and female name resource
 * lists.
 */
package ru.pelraro.registration.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.util.ArrayUtils;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.inject.Inject;

import ru.pelraro.auth.AnalyticUtilKt;
import ru.pelraro.auth.Analytics;
import ru.pelraro.auth.AuthUtil;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.network.HostProviderWrapperImpl;
import ru.pelraro.registration.request.CheckEmailCmd;
import ru.pelraro.registration.request.GetAltEmailByNameCmd;
import ru.pelraro.registration.validator.GenderValidator;
import ru.pelraro.registration.validator.PasswordValidator;
import ru.pelraro.uikit.dialog.AlertController;
import ru.pelraro.uikit.dialog.AutoAlertDialogCreator;
import ru.pelraro.uikit.dialog.DatePickerDialog;
import ru.pelraro.uikit.view.FontEditText;
import ru.pelraro.utils.ContextResourceProvider;
import ru.pelraro.utils.GooglePlayServicesUtil;
import ru.pelraro.widget.DateEditor;
import ru.pelraro.widget.RegCheckRadioGroup;
import ru.pelraro.widget.RegViewInterface;

@AndroidEntryPoint
public class RegistrationMailRuFragment extends Hilt_RegistrationMailRuFragment {
    /**
     * Intent extra keys put on the confirmation intent; the VK ID key is also copied from the host
     * activity's intent.
     */
    public static final String IS_INTERNET_RU_DOMAIN = "isInternetRu";
    public static final String IS_INTERNET_RU_FROM_DEEPLINK = "isInternetRuFromDeeplink";
    public static final String USER_STARTED_VKID_REGISTRATION_WITH_FULL_DATA = "user_started_vkid_registration_with_full_data";
    protected Spinner mDomains;

    protected EditText mPassword;

    protected DateEditor mBirthDay;

    protected DomainsAdapter mDomainAdapter;
    private RegViewInterface mViewPassword;
    private RegCheckRadioGroup mGender;
    protected RegViewInterface mViewGender;
    /**
     * Holds the time the fragment was constructed; it serves as the default birthday, the clear
     * value and the picker's upper limit.
     */
    private final GregorianCalendar mMaxDate = new GregorianCalendar();
    private String mCurAction;
    private boolean mHasGenderErrors = false;
    private boolean mBirthDayWasChosen = false;
    @Inject
    Analytics analytics;
    protected boolean mRegistrationFinished = false;

    /**
     * Opens the picker at whatever date the editor currently shows, which starts as mMaxDate.
     */
    private final View.OnClickListener mOnBirthdayClick = view -> {
        Calendar date = mBirthDay.getDate();
        showDatePickerDialog(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    };
    /**
     * Only dates strictly before mMaxDate are kept; the picked date is at midnight, so today
     * normally passes because mMaxDate carries the time of day it was created. Later dates only
     * show a toast and leave the editor and the chosen flag unchanged.
     */
    DatePickerDialog.OnDateSetListener mDialogListener = (view, year, monthOfYear, dayOfMonth) -> {
        GregorianCalendar date = new GregorianCalendar(year, monthOfYear, dayOfMonth);
        if (date.before(mMaxDate)) {
            mBirthDay.setDate(date);
            mBirthDayWasChosen = true;
        } else {
            Toast.makeText(getActivity(), ru.pelraro.Authenticator.R.string.date_incorrect, Toast.LENGTH_SHORT).show();
        }

    };

    /**
     * A null transformation shows the password as plain text. The caret position is read first and
     * restored after the switch so it stays where the user left it.
     */
    private final CompoundButton.OnCheckedChangeListener showPasswordListener = (buttonView, isChecked) -> {
        FontEditText editText = getView().findViewById(ru.pelraro.Authenticator.R.id.password);
        int selectionStart = editText.getSelectionStart();
        editText.setTransformationMethod(isChecked ? null : new PasswordTransformationMethod());
        editText.setSelection(selectionStart);
        editText.refreshFont();
        new RegistrationAccessibilityDelegate().onPasswordVisibilityChanged(buttonView);
        analytics.registrationViewPassword(isChecked, AnalyticUtilKt.getAccountCategory(getAccountData()));
    };

    /**
     * Gaining focus on the password field triggers the parent's email suggestion request and
     * clears the password error state.
     */
    private final View.OnFocusChangeListener mPasswordFocusListener = (v, hasFocus) -> {
        if (hasFocus) {
            getEmailSuggests();
            hideErrorContainer();
            mViewPassword.setError(false);
        }
    };
    private final RadioGroup.OnCheckedChangeListener mGenderChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            mViewGender.setError(false);
            hideErrorContainer();
        }
    };
    /**
     * Only an Enter key-down is consumed; focus moves to the view's next-focus-down target, posted
     * so it runs after the current key event. Key-up and other keys return false and pass through.
     */
    View.OnKeyListener mOnNextKeyListener = (v, keyCode, event) -> {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            int nextFocusDownId = v.getNextFocusDownId();
            if (nextFocusDownId != View.NO_ID) {
                View nextView = getView().findViewById(nextFocusDownId);
                if (nextView != null) {
                    nextView.post(nextView::requestFocus);
                }
            }
            return true;
        }
        return false;
    };
    /**
     * Done, Next and IME_NULL (sent for a plain Enter on some keyboards) all submit the form
     * through onNextButtonClicked.
     */
    protected final TextView.OnEditorActionListener mOnEditorActionListener = (v, actionId, event) -> {
        if (actionId == EditorInfo.IME_NULL
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT) {
            onNextButtonClicked();
            return true;
        }
        return false;
    };

    private final TextWatcher mPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            hideErrorContainer();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Re-guesses the gender on every change to the name text.
     */
    private final TextWatcher mNameWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            setSexByName(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Compares whole names ignoring case, using the default locale for lower-casing; a partial
     * name does not match.
     */
    private boolean containsName(String[] names, String test) {
        String lowerCase = test.toLowerCase();
        for (String name : names) {
            if (name.toLowerCase().equals(lowerCase)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Builds the domain entries shown in the spinner, each prefixed with "@". The xmail entry is
     * always removed. Under the flags below, the last remaining entry is dropped. On a
     * non-production host, a mini mail entry is appended.
     */
    private String[] getDomainList() {
        String[] domains = getResources().getStringArray(ru.pelraro.Authenticator.R.array.domain_values);
        domains = ArrayUtils.removeAll(domains, "@" + getResources().getString(ru.pelraro.Authenticator.R.string.domain_xmail));
        RegistrationSetup activity = (RegistrationSetup) getActivity();
        boolean isInternetRuOverGmsNotFound = false;
        String domain = activity.getPreselectedDomain();
        boolean hasGmsServices = GooglePlayServicesUtil.isPlayServicesAvailable(getContext());
        boolean isInternetRuSecurityEnabled = activity.isInternetRuSecurityEnabled();
        boolean isInternetRuRegistrationEnabled = activity.isInternetRuRegistrationEnabled();
        // A preselected domain is compared without the "@" prefix, the same form setDomain
        // receives in onCreateView.
        if (domain != null && domain.equals(getResources().getString(ru.pelraro.Authenticator.R.string.domain_internetru))) {
            isInternetRuOverGmsNotFound = true;
        }

        // Example: Play Services present, internet.ru registration disabled and no internet.ru
        // preselection gives (true || x) && true && true, so the final entry is cut off. If the
        // array were empty here, the copy length would be -1 and Arrays.copyOf would throw.
        if ((hasGmsServices || !isInternetRuSecurityEnabled) && !isInternetRuRegistrationEnabled && !isInternetRuOverGmsNotFound) {
            domains = Arrays.copyOf(domains, domains.length - 1);
        }

        // Shown on every call that meets this condition, including calls from setEmailSuggestions.
        if (!hasGmsServices && isInternetRuOverGmsNotFound && isInternetRuSecurityEnabled) {
            showAlertGmsNotFound();
        }

        if (!HostProviderWrapperImpl.isProductionHost) {
            domains = Arrays.copyOf(domains, domains.length + 1);
            domains[domains.length - 1] = "@" + getResources().getString(ru.pelraro.Authenticator.R.string.domain_mini_mail);
        }

        return domains;
    }

    private boolean hasGenderErrors() {
        return mHasGenderErrors;
    }

    private boolean isBirthDayChosen() {
        return mBirthDayWasChosen;
    }

    /**
     * Names shorter than two characters are ignored. The male list is checked first, so a name in
     * both lists selects male. An unmatched name leaves the current selection as it is.
     */
    private void setSexByName(String name) {
        if (name.length() >= 2) {
            String[] male = getResources().getStringArray(ru.pelraro.Authenticator.R.array.male);
            String[] female = getResources().getStringArray(ru.pelraro.Authenticator.R.array.female);
            if (containsName(male, name)) {
                RadioButton radioButton = mGender.findViewById(ru.pelraro.Authenticator.R.id.gender_male);
                radioButton.setChecked(true);
            } else if (containsName(female, name)) {
                RadioButton radioButton = mGender.findViewById(ru.pelraro.Authenticator.R.id.gender_female);
                radioButton.setChecked(true);
            }
        }
    }

    /**
     * Marks the password row and reports a local validation failure to analytics.
     */
    private void passwordValidatorFailed() {
        mViewPassword.setError(true);
        analytics.registrationError("password_local_validator_failed", "Registration",
                AnalyticUtilKt.getAccountCategory(getAccountData()));
    }

    private void showAlertGmsNotFound() {
        AlertController.AlertParams alertParams = new AlertController.AlertParams(getContext());
        alertParams.message = getString(ru.pelraro.Authenticator.R.string.dialog_internetru_without_gms_text);
        alertParams.positiveButtonText = getString(ru.pelraro.Authenticator.R.string.dialog_internetru_without_gms_btn_text);

        new AutoAlertDialogCreator().create(ru.pelraro.uikit.R.style.AlertDialogTheme, alertParams).show();
    }

    /**
     * Resets to mMaxDate, the same default value set in onCreateView.
     */
    protected void clearBirthday() {
        mBirthDay.setDate(mMaxDate);
    }

    protected void clearGender() {
        mGender.clearCheck();
    }

    @Override
    protected Calendar getBirthday() {
        return mBirthDay.getDate();
    }

    @Override
    protected String getDomain() {
        String domainToExercise = (String) mDomainAdapter.getItem(mDomains.getSelectedItemPosition());
        //noinspection ConstantConditions
        return domainToExercise.substring(1, domainToExercise.length());
    }

    @Override
    protected String getPassword() {
        return mPassword.getText().toString();
    }

    /**
     * Returns null when no gender button is checked.
     */
    @Override
    protected AccountData.Sex getSex() {
        AccountData.Sex value = null;
        if (mGender.getCheckedRadioButtonId() == ru.pelraro.Authenticator.R.id.gender_male) {
            value = AccountData.Sex.MAN;
        } else if (mGender.getCheckedRadioButtonId() == ru.pelraro.Authenticator.R.id.gender_female) {
            value = AccountData.Sex.WOMAN;
        }
        return value;
    }

    @Override
    protected void hideErrorContainer() {
        super.hideErrorContainer();
    }

    /**
     * Also clears the error marks on the password and gender rows, which the parent does not know
     * about.
     */
    @Override
    protected void hideErrorViews() {
        super.hideErrorViews();
        mViewPassword.setError(false);
        mViewGender.setError(false);
    }

    /**
     * Validates data filled by user in the form
     */
    @Override
    protected boolean isAccountDataValid() {
        // Every check runs even after an earlier one fails, so all invalid rows are marked in one
        // pass.
        boolean isDataValid = super.isAccountDataValid();

        // Validate sex choice - required
        if (mGender.checkValue()) {
            mViewGender.setError(false);
        } else {
            mViewGender.setError(true);
            isDataValid = false;
            // Only ever set to true in this class, so once a gender error occurs the analytics
            // flag stays set for the fragment's lifetime.
            mHasGenderErrors = true;
        }

        // Validate password
        if (((Checkable) mPassword).checkValue()) {
            mViewPassword.setError(false);
        } else {
            passwordValidatorFailed();
            isDataValid = false;
        }

        return isDataValid;
    }

    /**
     * Request code 211 is the one used by startConfirmationActivity. Results RESULT_OK and 2 mark
     * registration as finished. Code 2 is also passed on to the host activity, which then
     * finishes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 211) {
            mRegistrationFinished = resultCode == Activity.RESULT_OK || resultCode == 2;
            if (resultCode == 2) {
                getActivity().setResult(resultCode);
                getActivity().finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 211) {
            // A canceled confirmation that returns data replaces the action, so the next
            // confirmation launch carries it.
            if (resultCode == Activity.RESULT_CANCELED && data != null) {
                // Keep the confirmation action returned by the confirmation screen
                mCurAction = data.getStringExtra("confirmation_action");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = super.onCreateView(inflater, container, savedInstanceState);
        // Reset on each view creation, before any confirmation launch reads it.
        mCurAction = "confirmation_code_action";
        mDomains = (Spinner) content.findViewById(ru.pelraro.Authenticator.R.id.domains);
        EditText email = (EditText) content.findViewById(ru.pelraro.Authenticator.R.id.email);
        // Built before the adapter because the adapter is created from this array. This call may
        // also show the missing-Play-Services alert.
        String[] domains = getDomainList();

        String preselectedDomain = ((RegistrationSetup) getActivity()).getPreselectedDomain();
        String preselectedLogin = ((RegistrationSetup) getActivity()).getPreselectedLogin();

        RegistrationAccessibilityDelegate registrationAccessibilityDelegate = new RegistrationAccessibilityDelegate();

        mDomainAdapter = new DomainsAdapter(getActivity(), android.R.layout.simple_spinner_item, android.R.id.text1, domains);
        mDomains.setAdapter(mDomainAdapter);
        // Keeps the adapter's notion of the selected position in step with the spinner.
        mDomains.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mDomainAdapter.setSelectedItemPosition(position);
                registrationAccessibilityDelegate.onDomainSelected(mDomains);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // NOP
            }
        });

        // The "@" is added because the spinner entries carry that prefix and setDomain matches
        // exactly.
        if (!TextUtils.isEmpty(preselectedDomain)) {
            setDomain("@" + preselectedDomain);
        }
        if (!TextUtils.isEmpty(preselectedLogin)) {
            email.setText(preselectedLogin);
        }

        registrationAccessibilityDelegate.setupDomains(mDomains);


        mBirthDay = (DateEditor) content.findViewById(ru.pelraro.Authenticator.R.id.birth);

        // The birthday editor may be absent from the layout, so its setup is skipped when it is
        // null.
        if (mBirthDay != null) {
            mBirthDay.setOnClickListener(mOnBirthdayClick);
            mBirthDay.setDate(mMaxDate);
            registrationAccessibilityDelegate.setupBirthday(mBirthDay);
        }

        if (mIconShowPassword != null) {
            mIconShowPassword.setOnCheckedChangeListener(showPasswordListener);
        }

        mViewPassword = (RegViewInterface) content.findViewById(ru.pelraro.Authenticator.R.id.reg_password);
        mPassword = (EditText) content.findViewById(ru.pelraro.Authenticator.R.id.password);
        mPassword.setOnFocusChangeListener(mPasswordFocusListener);
        mPassword.addTextChangedListener(mPasswordWatcher);
        mPassword.setOnEditorActionListener(mOnEditorActionListener);
        registrationAccessibilityDelegate.setupPasswordField(mPassword, mIconShowPassword);

        // The validator is given the login value read at this point.
        PasswordValidator validator = new PasswordValidator(ContextResourceProvider.fromContext(getActivity()));
        validator.setLogin(getLogin());
        ((Checkable) mPassword).setValueChecker(new ValueChecker<>(validator, this));

        email.setOnKeyListener(mOnNextKeyListener);
        EditText name = (EditText) content.findViewById(ru.pelraro.Authenticator.R.id.username);
        name.addTextChangedListener(mNameWatcher);
        mViewGender = (RegViewInterface) content.findViewById(ru.pelraro.Authenticator.R.id.gender_view);
        mGender = (RegCheckRadioGroup) content.findViewById(ru.pelraro.Authenticator.R.id.gender_radio_group);
        // The gender group is validated through checkValue in isAccountDataValid.
        mGender.setValueChecker(new ValueChecker<>(new GenderValidator(), this));
        mGender.setOnCheckedChangeListener(mGenderChangeListener);
        registrationAccessibilityDelegate.setupGenderRadioGroup(mGender);

        // Sets the grey male and female icons explicitly as the radio button drawables.
        RadioButton maleButton =  content.findViewById(ru.pelraro.Authenticator.R.id.gender_male);
        Drawable maleDrawable =  getContext().getDrawable(ru.pelraro.Authenticator.R.drawable.ic_male_grey);
        maleButton.setButtonDrawable(maleDrawable);

        RadioButton femaleButton =  content.findViewById(ru.pelraro.Authenticator.R.id.gender_female);
        Drawable femaleDrawable =  getContext().getDrawable(ru.pelraro.Authenticator.R.drawable.ic_female_grey);
        femaleButton.setButtonDrawable(femaleDrawable);
        return content;
    }

    @Override
    protected void onEmailSuggestClicked(String email) {
        super.onEmailSuggestClicked(email);
        setDomain("@" + email.split("@")[1]);
        // Move focus to password edit view.
        if (mPassword != null) {
            mPassword.requestFocus();
        }
    }

    /**
     * Validation messages are added to the shared error container.
     */
    @Override
    public void onValueValidationError(String errorMessage) {
        addError(errorMessage);
    }

    @Override
    protected void processNextButtonClicked() {
        startProgress();
        startCreatingAccount();
        analytics.registrationLocalChecksPassed(AnalyticUtilKt.getAccountCategory(getAccountData()));
    }

    @Override
    protected void processPasswordError(ErrorValue error) {
        addError(getErrorMessage(mViewPassword.getTitleText(), error));
        mViewPassword.setError(true);
        analytics.registrationError("password_remote_validator_failed", "Registration",
                AnalyticUtilKt.getAccountCategory(getAccountData()));
    }

    /**
     * Copies only year, month and day into a new calendar; the time of day stays at the moment of
     * the call.
     */
    protected void setBirthday(Calendar calendar) {
        GregorianCalendar date = new GregorianCalendar();
        date.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        date.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        date.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
        mBirthDay.setDate(date);
    }

    /**
     * Selects the first entry equal to the given text, including its "@". With no match the
     * current selection stays unchanged.
     */
    protected void setDomain(@NonNull String domainName) {
        for (int i = 0; i < mDomainAdapter.getCount(); i++) {
            String item = (String) mDomainAdapter.getItem(i);
            if (domainName.equals(item)) {
                mDomains.setSelection(i);
                break;
            }
        }
    }

    @Override
    protected void setEmailSuggestions(List<String> suggestions) {
        List<String> filtered = new ArrayList<>();
        String[] domains = getDomainList();
        for (String suggestion : suggestions) {
            for (String domain : domains) {
                if (suggestion.contains(domain)) {
                    filtered.add(suggestion);
                    break;
                }
            }
        }
        super.setEmailSuggestions(filtered);
    }

    /**
     * A null or other value leaves the gender selection unchanged.
     */
    protected void setSex(AccountData.Sex sex) {
        if (sex == AccountData.Sex.MAN) {
            RadioButton radioButton = mGender.findViewById(ru.pelraro.Authenticator.R.id.gender_male);
            radioButton.setChecked(true);
        } else if (sex == AccountData.Sex.WOMAN) {
            RadioButton radioButton = mGender.findViewById(ru.pelraro.Authenticator.R.id.gender_female);
            radioButton.setChecked(true);
        }
    }

    /**
     * The picker cannot go past mMaxDate. The dialog itself handles both button clicks.
     */
    protected void showDatePickerDialog(int year, int month, int day) {
        final DatePickerDialog dialog = new DatePickerDialog(getActivity(), mDialogListener, year, month, day);

        dialog.getDatePicker().setMaxDate(mMaxDate.getTimeInMillis());

        // Buttons: Ok and Cancel
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getActivity().getString(android.R.string.ok), dialog);
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getActivity().getString(android.R.string.cancel), dialog);
        dialog.show();
    }

    /**
     * Builds the confirmation intent with an action from resources, restricted to this app's
     * package, and carries the current confirmation action and the internet.ru flags. It copies
     * selected extras from the host activity's intent, launches the activity with request code 211
     * and then sends the sign-up analytics event.
     */
    protected void startConfirmationActivity(Boolean needToCreateProfileComponent) {
        String internetRuDomain = getResources().getString(ru.pelraro.Authenticator.R.string.domain_internetru);
        String field = ((RegistrationSetup) getActivity()).getPreselectedDomain();
        boolean isInternetRu = getDomain().equals(internetRuDomain);
        // Tells apart an internet.ru domain that was chosen from one that was preselected by the
        // host activity.
        boolean isInternetRuFromDeeplink = field != null && field.equals(internetRuDomain);

        Intent confirm = new Intent(getString(ru.pelraro.Authenticator.R.string.action_confirm_registration))
                .setPackage(getActivity().getPackageName())
                .putExtra("confirmation_action", mCurAction)
                .putExtra(IS_INTERNET_RU_DOMAIN, isInternetRu)
                .putExtra(IS_INTERNET_RU_FROM_DEEPLINK, isInternetRuFromDeeplink);
        Intent processRegistrationIntent = getActivity().getIntent();
        if (AuthenticatorConfig.getInstance().isVkIdEnabled()) {
            // The Boolean is unboxed here, so a null argument throws when VK ID is enabled.
            if (needToCreateProfileComponent) {
                confirm.putExtra(USER_STARTED_VKID_REGISTRATION_WITH_FULL_DATA, true);
            }
        } else {
            // The authenticator response is forwarded only when VK ID is disabled.
            AuthUtil.copyParcelableToIntent(confirm, processRegistrationIntent.getExtras(), "accountAuthenticatorResponse");
        }
        AuthUtil.copyByteArrayToIntent(confirm, processRegistrationIntent.getExtras(), "proxy_auth_restore_params");
        AuthUtil.copyBooleanToIntent(confirm, processRegistrationIntent.getExtras(), USER_STARTED_VKID_REGISTRATION_WITH_FULL_DATA);
        AuthUtil.copyBooleanToIntent(confirm, processRegistrationIntent.getExtras(), "NEED_FORCE_CREATE_COLLECTOR");
        putExtrasInConfirmationIntent(confirm);
        startActivityForResult(confirm, 211);

        analytics.registrationSignUp(getLocalErrorsCount(), getServerErrorsCount(),
                getNextButtonClicksCount(), hasEmailAlreadyExistsErrors(), hasNameErrors(), hasSecondNameErrors(),
                hasGenderErrors(), isSuggestedEmailClicked(), isSuggestedEmailUsed(), isBirthDayChosen(),
                AnalyticUtilKt.getAccountCategory(getAccountData()));
    }

    /**
     * Runs CheckEmailCmd on the default executor and handles completion on the main thread.
     */
    protected void startCreatingAccount() {
        CheckEmailCmd.Params params = new CheckEmailCmd.Params(getContext(), getAccountData());
        boolean isNeedAddUidInRequest = AuthenticatorConfig.getInstance().getMigrateToPostConfig().isNeedAddUidInRequest();
        CheckEmailCmd cmd = new CheckEmailCmd(getActivity(), params, isNeedAddUidInRequest);
        cmd.execute(ExecutorSelectors.defaultSelector())
                .observe(Schedulers.mainThread(), new CompleteObserver<CommandStatus<?>>() {
                    @Override
                    public void onComplete() {
                        // If the fragment is no longer attached, the handler returns at once and
                        // leaves the progress indicator running.
                        if (!isAdded()) {
                            return;
                        }

                        stopProgress();

                        CommandStatus<?> result = (CommandStatus<?>) cmd.getResult();

                        // Only an OK status whose data reports an existing email blocks the flow.
                        // Any other status, including a failure, goes on to confirmation.
                        if (result instanceof CommandStatus.OK && ((GetAltEmailByNameCmd.Result) result.getData()).isEmailExist()) {
                            setEmailExistsError(getString(ru.pelraro.Authenticator.R.string.reg_err_email_already_exists));
                        } else {
                            startConfirmationActivity(false);
                        }
                    }
                });
    }

    /**
     * The host activity must implement this interface, since the fragment casts getActivity() to
     * it in several places.
     */
    public interface RegistrationSetup {
        @Nullable
        String getPreselectedDomain();

        String getPreselectedLogin();

        boolean isInternetRuSecurityEnabled();

        boolean isInternetRuRegistrationEnabled();

        boolean shouldUseTabs();
    }
}
