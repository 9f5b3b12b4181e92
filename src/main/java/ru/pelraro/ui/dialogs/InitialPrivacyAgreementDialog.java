/*
 * Shows a title-less, non-cancellable dialog that asks the user to accept the terms of use and the
 * privacy policy. onViewCreated wires everything in one pass: the title, the agreement text with
 * two link spans, the accept and cancel buttons, and two optional checkbox rows whose visibility
 * comes from the newInstance arguments. Taps on the link spans come back through onUrlSelected,
 * which logs which link was opened. Accepting records the agreement, updates DataManager sync
 * settings from the newsletter checkbox, dismisses, logs analytics and then hands off to
 * ConsentManager, whose callback sends the accepted result. Cancelling finishes the task's
 * activities instead.
 */
package ru.pelraro.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import javax.inject.Inject;

import dagger.Lazy;
import dagger.hilt.android.AndroidEntryPoint;

import kotlin.Unit;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.data.cache.ResourceMemcacheImpl;
import ru.pelraro.logic.consent.ConsentManager;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.march.navigation.ExtensionsKt;
import ru.pelraro.ui.ReceiveNewslettersEvaluator;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.LicenseAgreementManager;
import ru.pelraro.util.relocation.AccountRelocationManager;
import ru.pelraro.util.relocation.LicenseAgreementConfigRepository;
import ru.pelraro.util.span.OpenUrlSpan;
import ru.pelraro.utils.Locator;

@AndroidEntryPoint
public class InitialPrivacyAgreementDialog extends Hilt_InitialPrivacyAgreementDialog implements OpenUrlSpan.UrlSelectionListener {


    /**
     * Resolved eagerly; it is used only at the end of acceptAgreement, to decide how the accepted
     * result is delivered.
     */
    @Inject
    ConsentManager consentManager;

    /**
     * Resolved on the first get(), which happens only when the user accepts.
     */
    @Inject
    dagger.Lazy<AccountRelocationManager> relocationManager;

    /**
     * Resolved on the first get(), during view setup, to read the link URLs and the remote
     * checkbox text.
     */
    @Inject
    dagger.Lazy<LicenseAgreementConfigRepository> licenseAgreementConfigRepository;

    /**
     * Acceptance reads its checked state even when its row is hidden; accept and cancel use
     * isShown to decide whether to reset DataManager state.
     */
    private CheckBox receiveNewslettersCheckBox;
    private CheckBox licenseCheckBox;
    private TextView necessaryAcceptAgreementText;
    /**
     * Set in initAgreementMessage and compared in onUrlSelected to tell which link was tapped.
     */
    private String termsOfUseUrl;
    private String privacyPolicyUrl;

    /**
     * All setup runs before the user can press a button, so the checkbox fields read by the click
     * handlers are always assigned; the width and background tweaks come last, once the content is
     * in place.
     */
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        initTitle(view);
        initAgreementMessage(view);
        initAcceptButton(view);
        initCancelButton(view);
        initNewsletters(view);
        initLicenseCheckbox(view);
        fixMinimumWidth(view);
        clearBackgrounds(view);
    }

    /**
     * When the row is hidden, its container is GONE, so licenseCheckBox.isShown() is false and
     * onAcceptClicked skips the agreement check.
     */
    private void initLicenseCheckbox(View view) {
        final View licenseCheckboxContainer = view.findViewById(R.id.license_checkbox_container);
        // Looked up even when the row is hidden, because onAcceptClicked references it whenever
        // the checkbox is shown but unchecked.
        necessaryAcceptAgreementText = (TextView) view.findViewById(R.id.necessary_accept_agreement_text);
        licenseCheckBox = (CheckBox) view.findViewById(R.id.license_checkbox);
        if (isAcceptCheckboxVisible()) {
            licenseCheckboxContainer.setVisibility(View.VISIBLE);
            TextView licenseCheckboxText = (TextView) view.findViewById(R.id.license_checkbox_text);
            if (BuildVariantHelper.useDefaultLicenseTexts()) {
                licenseCheckboxText.setText(R.string.license_agree);
            } else {
                // Looks the text up in the remote license string cache by its resource key and
                // falls back to the bundled accept_for_agreement string.
                licenseCheckboxText.setText(licenseAgreementConfigRepository.get().getLicenseStringsMemcache().getStringOrDefault(
                        ResourceMemcacheImpl.convertStringResId("accept_for_agreement"),
                        getString(R.string.accept_for_agreement), getResources().getConfiguration()));
            }
            // Tapping the label toggles the checkbox as well, not only tapping the box itself.
            licenseCheckboxText.setOnClickListener(this::onLicenseTextClicked);
        } else {
            licenseCheckboxContainer.setVisibility(View.GONE);
        }
    }

    private void initAcceptButton(View view) {
        view.findViewById(R.id.accept_btn).setOnClickListener(this::onAcceptClicked);
    }

    private void initCancelButton(View view) {
        view.findViewById(R.id.cancel_btn).setOnClickListener(this::onCancelClicked);
    }

    /**
     * Builds the agreement text with the two labels inserted and puts a URL span over exactly the
     * characters of each label. For example, with labels "Terms" and "Policy" and a format of
     * "Accept %s and %s", the text is "Accept Terms and Policy", so the terms span covers 7..12
     * and the policy span covers 17..23. indexOf finds only the first occurrence, and a label that
     * is missing from the formatted text gives -1, which setSpan rejects, so the format must
     * contain both labels.
     */
    private void initAgreementMessage(View view) {
        TextView textView = view.findViewById(com.vk.qr.R.id.message);
        String termsOfUse = getString(R.string.license_terms_of_use);
        String privacyPolicy = getString(R.string.license_privacy_policy);
        String agreement = String.format(getString(R.string.initial_agreement_message), termsOfUse, privacyPolicy);
        int termsOfUseColorStart = agreement.indexOf(termsOfUse);
        int privacyPolicyColorStart = agreement.indexOf(privacyPolicy);

        Spannable spannableText = Spannable.Factory.getInstance().newSpannable(agreement);

        Configuration.LicenseAgreementConfig licenseAgreementConfig = licenseAgreementConfigRepository.get().getLicenseAgreementConfig();
        termsOfUseUrl = licenseAgreementConfig.getTermsOfUseUrl();
        privacyPolicyUrl = licenseAgreementConfig.getPrivacyPolicyUrl();

        // TextUtils.isEmpty treats null and "" alike, so a missing configured URL falls back to
        // the bundled link string.
        if (TextUtils.isEmpty(termsOfUseUrl)) {
            termsOfUseUrl = getString(R.string.user_agreement_link);
        }
        if (TextUtils.isEmpty(privacyPolicyUrl)) {
            privacyPolicyUrl = getString(R.string.privacy_policy_link);
        }

        // The dialog passes itself as the listener, so a tap on either span reaches onUrlSelected
        // with that span's URL.
        spannableText.setSpan(new OpenUrlSpan(requireContext(), termsOfUseUrl, this),
                termsOfUseColorStart, termsOfUseColorStart + termsOfUse.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableText.setSpan(new OpenUrlSpan(requireContext(), privacyPolicyUrl, this),
                privacyPolicyColorStart, privacyPolicyColorStart + privacyPolicy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        textView.setText(spannableText);
        // Without a movement method, touches on the spans would not be delivered to them.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The section title and the checkbox container are shown or hidden together; tapping the text
     * toggles the checkbox.
     */
    private void initNewsletters(View view) {
        View receiveNewslettersContainer = view.findViewById(R.id.receive_newsletters_container);
        receiveNewslettersCheckBox = (CheckBox) view.findViewById(R.id.receive_newsletters_checkbox);
        View receiveNewslettersTitle = view.findViewById(R.id.receive_newsletters_title);

        if (isReceiveNewslettersVisible()) {
            receiveNewslettersTitle.setVisibility(View.VISIBLE);
            receiveNewslettersContainer.setVisibility(View.VISIBLE);
            TextView receiveNewslettersText = (TextView) view.findViewById(R.id.receive_newsletters_checkbox_text);
            receiveNewslettersText.setOnClickListener(this::onNewslettersTextClicked);
        } else {
            receiveNewslettersTitle.setVisibility(View.GONE);
            receiveNewslettersContainer.setVisibility(View.GONE);
        }
    }

    private void initTitle(View view) {
        TextView titleView = view.findViewById(com.vk.qr.R.id.title);
        titleView.setText(R.string.license_agreement_title);
    }

    /**
     * requireArguments throws if no arguments were set, so the dialog must be created through
     * newInstance; a missing key reads as false.
     */
    private boolean isAcceptCheckboxVisible() {
        return requireArguments().getBoolean(ARG_KEY_IS_VISIBLE_ACCEPT_CHECKBOX);
    }

    private boolean isReceiveNewslettersVisible() {
        return requireArguments().getBoolean(ARG_KEY_IS_VISIBLE_RECEIVE_NEWSLETTERS);
    }

    private void onLicenseTextClicked(View view) {
        licenseCheckBox.toggle();
    }

    /**
     * The newsletter choice is read first because every accepting path passes it on. If the
     * license checkbox is on screen but unchecked, the warning text is shown and the dialog stays
     * open. If the checkbox is checked, or its row is hidden, the agreement is accepted.
     */
    private void onAcceptClicked(View view) {
        final boolean checked = receiveNewslettersCheckBox.isChecked();
        if (licenseCheckBox.isShown()) {
            if (!licenseCheckBox.isChecked()) {
                necessaryAcceptAgreementText.setVisibility(View.VISIBLE);
            } else {
                acceptAgreement(checked);
            }
        } else {
            acceptAgreement(checked);
        }
    }

    private void onCancelClicked(View view) {
        cancelAgreement();
    }

    private void onNewslettersTextClicked(View view) {
        receiveNewslettersCheckBox.toggle();
    }

    private static final String ARG_KEY_IS_VISIBLE_RECEIVE_NEWSLETTERS = "is_visible_receive_newsletters";
    private static final String ARG_KEY_IS_VISIBLE_ACCEPT_CHECKBOX = "is_visible_accept_checkbox";

    /**
     * newslettersVisible controls the newsletter row and takeCheckVisible controls the mandatory
     * license checkbox; both are read back from the arguments when the view is set up.
     */
    public static InitialPrivacyAgreementDialog newInstance(boolean newslettersVisible, boolean takeCheckVisible) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_KEY_IS_VISIBLE_RECEIVE_NEWSLETTERS, newslettersVisible);
        bundle.putBoolean(ARG_KEY_IS_VISIBLE_ACCEPT_CHECKBOX, takeCheckVisible);
        InitialPrivacyAgreementDialog dialog = new InitialPrivacyAgreementDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Order matters. The agreement is recorded first. DataManager state is reset only when the
     * newsletter row was visible. The last sync date is set to the agreement date, and auto sync
     * follows the newsletter choice. The dialog is then dismissed before analytics and consent
     * handling run. The context is fetched once at the start and reused after dismiss().
     */
    private void acceptAgreement(boolean isChecked) {
        Context context = requireContext();
        LicenseAgreementManager licenseAgreementManager = Locator.from(context).locate(LicenseAgreementManager.class);
        licenseAgreementManager.acceptAgreement();
        DataManager dataManager = CommonDataManager.from(context);
        if (receiveNewslettersCheckBox.isShown()) {
            dataManager.resetState();
        }
        dataManager.setLastSyncDate(licenseAgreementManager.getLicenseAgreementDate2());
        dataManager.setAutoSyncEnabled(isChecked);
        dismiss();

        // The newsletter flag is turned into a status string for analytics, together with the
        // stored relocation key and the current relocation name.
        String newsletterStatus = new ReceiveNewslettersEvaluator().evaluate(isChecked);
        String configuringOrigin = relocationManager.get().getStoredKey();
        String relocationName = relocationManager.get().getCurrentRelocationName();
        MailAppDependencies.analytics(context).licenseAgreementAccept(newsletterStatus, configuringOrigin, relocationName);

        // Passes the dialog name as a tag, returnFalse as the boolean function and
        // sendAcceptedResult as the callback; the accepted result is sent only through that
        // callback.
        consentManager.openConsentScreenIfNeeded("InitialPrivacyAgreementDialog", InitialPrivacyAgreementDialog::returnFalse, this::sendAcceptedResult);
    }

    /**
     * A static Boolean-returning method, so it can be passed as a method reference where a
     * function returning a boolean is expected.
     */
    private static Boolean returnFalse() {
        return Boolean.FALSE;
    }

    /**
     * Returns Unit.INSTANCE because the callback is a Kotlin function type that must return Unit.
     */
    private Unit sendAcceptedResult() {
        ExtensionsKt.sendResult(this, InitialPrivacyAgreementDialogResult.INSTANCE);
        return Unit.INSTANCE;
    }

    /**
     * State is reset only when the newsletter row was shown, matching acceptAgreement.
     * finishAffinity then closes this activity and the ones below it in the task that share its
     * affinity, and the cancel event is logged.
     */
    private void cancelAgreement() {
        if (receiveNewslettersCheckBox.isShown()) {
            CommonDataManager dataManager = CommonDataManager.from(requireContext());
            dataManager.resetState();
        }
        requireActivity().finishAffinity();
        MailAppDependencies.analytics(requireContext()).licenseAgreement("Cancel");
    }

    private void logPolicyClick() {
        MailAppDependencies.analytics(requireContext()).licenseAgreement("policy");
    }

    private void logTermsClick() {
        MailAppDependencies.analytics(requireContext()).licenseAgreement("terms");
    }

    /**
     * Removes the backgrounds of the window root and of the direct parent. The parent is cast to
     * ViewGroup, so the view must already have a parent here, or a NullPointerException follows.
     */
    private void clearBackgrounds(View view) {
        view.getRootView().setBackground(null);
        ViewGroup parent = (ViewGroup) view.getParent();
        parent.setBackground(null);
    }

    /**
     * If the layout's minimum width is wider than the display, it is dropped to 0 so the dialog
     * can shrink to fit. For example, a 400 px minimum on a 360 px wide screen becomes 0.
     */
    private void fixMinimumWidth(View view) {
        if (view.getMinimumWidth() > getResources().getDisplayMetrics().widthPixels) {
            view.setMinimumWidth(0);
        }
    }

    /**
     * Checks the privacy policy URL first, so if both URLs are equal only the policy click is
     * logged; any other URL is ignored.
     */
    @Override
    public void onUrlSelected(String url) {
        if (url.equals(privacyPolicyUrl)) {
            logPolicyClick();
        } else if (url.equals(termsOfUseUrl)) {
            logTermsClick();
        }
    }

    /**
     * setCancelable(false) stops the back key and outside touches from dismissing the dialog, so
     * only the two buttons close it; theme 0 keeps the default dialog theme.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        setCancelable(false);
    }

    /**
     * Inflated without attaching to the container; the fragment attaches the returned view itself.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.privacy_agreement_dialog, container, false);
    }
}
