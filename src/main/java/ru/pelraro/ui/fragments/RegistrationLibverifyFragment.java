/*
 * Relies on inherited form accessors (getFirstName, setBirthday, getAccountData and others) and
 * adds argument handling in onViewCreated: it stores the prepare token, applies the registration
 * experiments, hides fields already known from a social login and, on a fresh form only, fills in
 * their values. fillKnownFields and collectKnownFields convert between the form and
 * SocialAuthKnownFields in both directions, so input typed on one tab can be moved to another
 * through restoreState. Subclasses change the layout, the field-to-container map and the social
 * buttons view through protected hooks. A social buttons view that has been set is unsubscribed
 * and cleared in onDestroyView.
 */
package ru.pelraro.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.my.mail.R;
import com.vk.superapp.SuperappKit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import dagger.Lazy;
import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.credentialsexchanger.FromScreen;
import ru.pelraro.registration.request.SocialAuthKnownFields;
import ru.pelraro.registration.ui.AccountData;
import ru.pelraro.ui.SocialAuthButtonsView;
import ru.pelraro.ui.auth.universal.esia.UserCancelEsiaAuthDelegate;

/**
 * Mail.ru registration form of the libverify flow. Arguments: "temp_token" (signup prepare token),
 * "known_fields" (values from a social login, filled into the form and optionally hidden),
 * "need_toolbar" and "need_social_reg" (both true unless a tab turns them off).
 */
@AndroidEntryPoint
public class RegistrationLibverifyFragment extends Hilt_RegistrationLibverifyFragment {

    /**
     * Package-visible keys, so other classes in this package can build the same arguments.
     */
    static final String EXTRA_TEMP_TOKEN = "temp_token";
    static final String EXTRA_KNOWN_FIELDS = "known_fields";
    static final String EXTRA_NEED_TOOLBAR = "need_toolbar";
    static final String EXTRA_NEED_SOCIAL_REG = "need_social_reg";

    @Inject
    MailAppAnalytics analytics;
    @Inject
    ConfigurationRepository configurationRepository;
    @Inject
    UserCancelEsiaAuthDelegate esiaCancelDelegate;
    Lazy lazyDependency;

    @Nullable
    private SocialAuthButtonsView socialAuthButtonsView;
    private boolean afterSocialRegistration;

    /**
     * Sets neither the toolbar nor the social flag, so both keep their default of true.
     */
    public static Fragment newInstance(String tempToken, SocialAuthKnownFields knownFields) {
        Bundle args = new Bundle();
        args.putString(EXTRA_TEMP_TOKEN, tempToken);
        args.putSerializable(EXTRA_KNOWN_FIELDS, knownFields);
        RegistrationLibverifyFragment fragment = new RegistrationLibverifyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // The standard form gets the leeloo layout; a subclass whose usesStandardLayout returns
        // false gets registration_libverify.
        return usesStandardLayout() ? R.layout.leeloo_registration_libverify : R.layout.registration_libverify;
    }

    /**
     * False for forms that bring their own card in place of the standard name/birthday/gender
     * inputs.
     */
    protected boolean usesStandardLayout() {
        return true;
    }

    protected boolean needToolbar() {
        Bundle args = getArguments();
        // Missing arguments and a missing key both mean the toolbar is shown.
        return args == null || args.getBoolean(EXTRA_NEED_TOOLBAR, true);
    }

    protected boolean isSocialRegNeeded() {
        Bundle args = getArguments();
        // Same defaults as needToolbar: no arguments or no key means social sign-up is wanted.
        return args == null || args.getBoolean(EXTRA_NEED_SOCIAL_REG, true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout may have no toolbar view, so it is hidden only when one is found.
        if (!needToolbar()) {
            View toolbar = view.findViewById(R.id.toolbar);
            if (toolbar != null) {
                toolbar.setVisibility(View.GONE);
            }
        }
        Bundle args = getArguments();
        if (args != null) {
            String token = args.getString(EXTRA_TEMP_TOKEN);
            // A missing or empty token leaves the account data's token as it was.
            if (token != null && !token.isEmpty()) {
                getAccountData().setSignupPrepareToken(token);
            }
        }
        // getConfiguration reads the repository's current configuration on each call.
        onConfigApplied(view, getConfiguration().getRegistrationExpsConfig());
        SocialAuthKnownFields knownFields = args == null ? null
                : (SocialAuthKnownFields) args.getSerializable(EXTRA_KNOWN_FIELDS);
        // Only a fresh form takes the known values; a restored one keeps what the user typed.
        if (knownFields != null) {
            // Hiding runs on every view creation, restored or not, because the values alone are
            // written only on a fresh form.
            hideKnownFields(view, knownFields.getFieldsToHide());
            if (savedInstanceState == null) {
                applyKnownFieldValues(knownFields.getFieldValues());
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (socialAuthButtonsView != null) {
            socialAuthButtonsView.unsubscribeAuthCallback();
            socialAuthButtonsView.clearAuthButtonListener();
        }
        super.onDestroyView();
    }

    /**
     * Applies the registration experiments: hidden gender and the agreement checkbox.
     */
    protected void onConfigApplied(@NonNull View authView, @NonNull Configuration.RegistrationExpsConfig config) {
        // The gender container is looked up and hidden only when the experiment asks for it and
        // the layout has one.
        if (config.isGenderHidden()) {
            View gender = authView.findViewById(R.id.gender_container);
            if (gender != null) {
                gender.setVisibility(View.GONE);
            }
        }
        CheckBox agreement = authView.findViewById(R.id.agreement_checkbox);
        if (agreement != null) {
            // The checkbox is shown only while the EULA checkbox experiment is on.
            agreement.setVisibility(config.isEulaCheckboxEnabled() ? View.VISIBLE : View.GONE);
            // Without the checkbox the agreement text alone is accepted by going on.
            if (!config.isEulaCheckboxEnabled()) {
                agreement.setChecked(true);
            }
        }
    }

    /**
     * A field name with no entry in getFieldContainerIds, or whose container is not in this
     * layout, is skipped and not reported. The account data receives only the names actually
     * hidden, which may be an empty list.
     */
    private void hideKnownFields(View view, List<String> fieldsToHide) {
        Map<String, Integer> containers = getFieldContainerIds();
        List<String> hidden = new ArrayList<>();
        for (String field : fieldsToHide) {
            Integer containerId = containers.get(field);
            View container = containerId == null ? null : view.findViewById(containerId);
            if (container != null) {
                container.setVisibility(View.GONE);
                hidden.add(field);
            }
        }
        getAccountData().setFieldsToHide(hidden);
    }

    /**
     * Field name (SocialAuthKnownFields constants) to the container that shows it.
     */
    protected Map<String, Integer> getFieldContainerIds() {
        // A new map is built on each call, so a subclass can override it to add or replace entries
        // for its own containers.
        Map<String, Integer> ids = new HashMap<>();
        ids.put(SocialAuthKnownFields.FIRST_NAME, R.id.first_name_container);
        ids.put(SocialAuthKnownFields.LAST_NAME, R.id.second_name_container);
        ids.put(SocialAuthKnownFields.BIRTHDAY, R.id.birthday_container);
        ids.put(SocialAuthKnownFields.GENDER, R.id.gender_container);
        ids.put(SocialAuthKnownFields.PASSWORD, R.id.password_container);
        return ids;
    }

    /**
     * Called only for a fresh form; subclasses can override it to change what a new form takes,
     * while restoreState still goes straight to fillKnownFields.
     */
    protected void applyKnownFieldValues(@NonNull SocialAuthKnownFields.KnownFieldValues fieldValues) {
        fillKnownFields(fieldValues);
    }

    /**
     * Writes the non-empty known values into the form: names, birthday (when complete) and gender.
     */
    protected void fillKnownFields(@NonNull SocialAuthKnownFields.KnownFieldValues fieldValues) {
        // A null or empty value leaves whatever the field already shows.
        if (fieldValues.getFirstName() != null && !fieldValues.getFirstName().isEmpty()) {
            getFirstName().setText(fieldValues.getFirstName());
        }
        if (fieldValues.getLastName() != null && !fieldValues.getLastName().isEmpty()) {
            getSecondName().setText(fieldValues.getLastName());
        }
        SocialAuthKnownFields.Birthday birthday = fieldValues.getBirthday();
        // For example, day 5, month 3, year 1990 becomes GregorianCalendar(1990, 2, 5), which is 5
        // March; an unfilled birthday leaves the form's date untouched.
        if (birthday.isFilled()) {
            // Known months are 1-based, calendar months 0-based.
            setBirthday(new GregorianCalendar(birthday.getYear(), birthday.getMonth() - 1, birthday.getDay()));
        }
        // Only a recognised gender code changes the form; null or an unknown code leaves the
        // current selection.
        AccountData.Sex sex = sexOf(fieldValues.getGender());
        if (sex != null) {
            setSex(sex);
        }
    }

    /**
     * Tabs restore a form from values collected on another tab.
     */
    public void restoreState(@NonNull SocialAuthKnownFields.KnownFieldValues data) {
        // Unlike onViewCreated, this neither hides fields nor checks saved state, and empty values
        // are skipped, so it only overwrites fields for which it has a value.
        fillKnownFields(data);
    }

    /**
     * The values typed so far, in the form fillKnownFields takes them back.
     */
    protected SocialAuthKnownFields collectKnownFields() {
        // A form with no date yields an empty Birthday, which fillKnownFields later skips.
        Calendar date = getBirthday();
        // The month gets one added, undoing the conversion in fillKnownFields: Calendar month 2
        // becomes 3.
        SocialAuthKnownFields.Birthday birthday = date == null ? new SocialAuthKnownFields.Birthday()
                : new SocialAuthKnownFields.Birthday(date.get(Calendar.DAY_OF_MONTH), date.get(Calendar.MONTH) + 1, date.get(Calendar.YEAR));
        AccountData.Sex sex = getSex();
        // Only "m", "f" or "" is produced; sexOf reads "m" and "f" back and returns null for "",
        // so the round trip keeps an unset gender unset.
        String gender = sex == AccountData.Sex.MAN ? "m" : sex == AccountData.Sex.WOMAN ? "f" : "";
        String domain = getDomain();
        // A leading "@" is dropped, so "@example.org" becomes "example.org".
        if (domain != null && domain.startsWith("@")) {
            domain = domain.substring(1);
        }
        // Login and domain are collected as well, though fillKnownFields writes back only the
        // names, the birthday and the gender.
        SocialAuthKnownFields.KnownFieldValues values = new SocialAuthKnownFields.KnownFieldValues(
                getFirstName().getText().toString(), getSecondName().getText().toString(), birthday, gender,
                getLoginView().getText().toString(), domain);
        // The hide list is empty, so a form rebuilt from collected values hides nothing.
        return new SocialAuthKnownFields(new ArrayList<>(), values);
    }

    @Nullable
    private static AccountData.Sex sexOf(@Nullable String gender) {
        // Both "f" and "w" mean WOMAN; any other value, null included, gives null.
        if ("m".equals(gender)) {
            return AccountData.Sex.MAN;
        } else if ("f".equals(gender) || "w".equals(gender)) {
            return AccountData.Sex.WOMAN;
        }
        return null;
    }

    /**
     * This class only stores the flag; subclasses set and read it.
     */
    protected void setAfterSocialRegistration(boolean afterSocialRegistration) {
        this.afterSocialRegistration = afterSocialRegistration;
    }

    protected boolean isAfterSocialRegistration() {
        return afterSocialRegistration;
    }

    /**
     * Social sign-up is offered when the tab wants it and VK ID or ESIA sign-up is on.
     */
    protected boolean isSocialAuthEnabled() {
        Configuration configuration = getConfiguration();
        // A tab that turns off social sign-up disables it whatever the configuration says.
        return isSocialRegNeeded() && (configuration.getSocialLoginConfig().isVKConnectSignupEnabled()
                || configuration.getEsiaConfig().isRegistrationEnabled());
    }

    protected void initSocialAuthButtons() {
        // Subclasses set the view through setSocialAuthButtonsView; until they do, nothing is
        // initialised.
        if (socialAuthButtonsView == null) {
            return;
        }
        Configuration configuration = getConfiguration();
        // All flags are read from the current configuration at call time, together with whether
        // SuperappKit is initialised.
        socialAuthButtonsView.initVkView(
                configuration.getSocialLoginConfig().isVKConnectLoginEnabled(),
                SuperappKit.isInitialized(),
                configuration.getSocialLoginConfig().isOneTapEnabled(),
                FromScreen.REGISTRATION,
                analytics,
                configuration.getEsiaConfig().isLoginEnabled(),
                configuration.getEsiaConfig().isRegistrationEnabled(),
                null,
                false,
                null);
    }

    /**
     * Subscribes the buttons to the VK ID auth callback as a sign-up (registration) screen.
     */
    protected void initSocialSignupButtons() {
        if (socialAuthButtonsView == null) {
            return;
        }
        // This subscription is undone in onDestroyView.
        socialAuthButtonsView.subscribeAuthCallback(FromScreen.REGISTRATION);
    }

    /**
     * onDestroyView releases whichever view is set here at that time.
     */
    protected void setSocialAuthButtonsView(@Nullable SocialAuthButtonsView view) {
        socialAuthButtonsView = view;
    }

    @Nullable
    protected SocialAuthButtonsView getSocialAuthButtonsView() {
        return socialAuthButtonsView;
    }

    protected MailAppAnalytics getAnalytics() {
        return analytics;
    }

    protected ConfigurationRepository getConfigurationRepository() {
        return configurationRepository;
    }

    protected Configuration getConfiguration() {
        return configurationRepository.getConfiguration();
    }
}
