/*
 * Shows a dialog, which the user cannot cancel, asking them to accept updated terms of use and
 * privacy policy, with optional newsletter and personal-data checkboxes. onCreate loads the two
 * agreement URLs. onViewCreated then runs the setup steps in a fixed order. Those steps take texts
 * from a strings memcache with resource defaults and attach OpenUrlSpan links, and each link tap
 * reports to analytics through onUrlSelected. Two boolean arguments from newInstance switch the
 * acceptance and newsletter blocks on or off. shouldShowRelocationMessage switches the message
 * text, the personal-data row and the newsletter title. Accept checks the checkboxes, then
 * dispatches access events that record the acceptance and newsletter consent, and dismisses the
 * dialog.
 */
package ru.pelraro.ui.dialogs;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.my.mail.R;

import javax.inject.Inject;

import dagger.Lazy;
import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.data.cache.ResourceMemcacheImpl;
import ru.pelraro.data.cache.StringsMemcache;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.ReceiveNewslettersEvaluator;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.LicenseAgreementManager;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.relocation.AccountRelocationManager;
import ru.pelraro.util.relocation.LicenseAgreementConfigRepository;
import ru.pelraro.util.span.OpenUrlSpan;
import ru.pelraro.utils.Locator;

@AndroidEntryPoint
public class PrivacyAgreementChangedDialog extends Hilt_PrivacyAgreementChangedDialog
		implements OpenUrlSpan.UrlSelectionListener {

	private static final Log LOG = Log.getLog("PrivacyAgreementChangedDialog");

	/**
	 * Argument keys written by newInstance; Bundle.getBoolean returns false for a missing key, so
	 * an absent flag hides its block.
	 */
	private static final String ARG_IS_VISIBLE_RECEIVE_NEWSLETTERS = "is_visible_receive_newsletters";
	private static final String ARG_IS_VISIBLE_ACCEPT_CHECKBOX = "is_visible_accept_checkbox";

	/**
	 * Hint that starts hidden and is made visible by onAcceptClick when a required checkbox is
	 * still unchecked.
	 */
	private TextView necessaryAcceptAgreementText;

	/**
	 * These are bound in onViewCreated even when their rows are hidden, because onAcceptClick and
	 * acceptAndDismiss read them unconditionally.
	 */
	private CheckBox receiveNewslettersCheckbox;
	private CheckBox licenseCheckbox;
	private CheckBox personalDataCheckbox;

	private LinearLayout personalDataCheckboxContainer;
	private View licenseCheckboxContainer;

	/**
	 * Filled by loadAgreementUrls in onCreate, which runs before onViewCreated builds the spans
	 * that use them; onUrlSelected also compares taps against them.
	 */
	private String termsOfUseUrl;
	private String privacyPolicyUrl;

	/**
	 * Lazy handles: each get() returns the same instance once resolved, so repeated lookups in the
	 * setup methods reuse one repository.
	 */
	@Inject
	Lazy<LicenseAgreementConfigRepository> licenseAgreementConfigRepositoryProvider;

	@Inject
	Lazy<AccountRelocationManager> accountRelocationManagerProvider;

	/**
	 * Package-level static accessor so the static nested event classes can log warnings through
	 * this dialog's logger.
	 */
	static Log getLog() {
		return LOG;
	}

	/**
	 * The shown code calls dismiss only in acceptAndDismiss, so with setCancelable(false) the
	 * Accept button is the only way out here.
	 */
	private void hideCancelButton(View v) {
		v.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
	}

	private void setupAcceptButton(View v) {
		v.findViewById(R.id.accept_btn).setOnClickListener(this::onAcceptClick);
	}

	/**
	 * Binds the acceptance views. When the accept-checkbox argument is true, it fills the license
	 * label, turns it and the personal-data label into tap targets for their checkboxes, and shows
	 * the personal-data row only in relocation mode. When the argument is false, the whole license
	 * container is hidden.
	 */
	private void bindAgreementViews(View v) {
		licenseCheckboxContainer = v.findViewById(R.id.license_checkbox_container);
		personalDataCheckboxContainer = v.findViewById(R.id.personal_data_checkbox_container);
		necessaryAcceptAgreementText = v.findViewById(R.id.necessary_accept_agreement_text);
		licenseCheckbox = v.findViewById(R.id.license_checkbox);
		personalDataCheckbox = v.findViewById(R.id.personal_data_checkbox);
		if (isAcceptCheckboxVisible()) {
			licenseCheckboxContainer.setVisibility(View.VISIBLE);
			TextView checkboxMessage = v.findViewById(R.id.license_checkbox_text);
			// Chooses between the plain resource text and a memcache string keyed by resource
			// name, falling back to the resource for the current configuration.
			if (BuildVariantHelper.useDefaultLicenseAgreeText()) {
				checkboxMessage.setText(R.string.license_agree);
			} else {
				checkboxMessage.setText(
					licenseAgreementConfigRepositoryProvider.get().getLicenseStringsMemcache()
							.getStringOrDefault(
									ResourceMemcacheImpl.convertStringResId("accept_for_agreement"),
									getString(R.string.accept_for_agreement),
									getResources().getConfiguration()
							)
				);
			}
			// Lets a tap on the label toggle the checkbox, not only a tap on the box itself.
			checkboxMessage.setOnClickListener(this::toggleLicenseCheckbox);
			if (BuildVariantHelper.useLicenseTextLinks()) {
				// Must run after setText above, because setupLinkSpans reads the label's current
				// text to find the link phrases.
				setupLinkSpans(checkboxMessage);
			}

			TextView personalDataText = v.findViewById(R.id.personal_data_checkbox_text);
			personalDataText.setText(
					licenseAgreementConfigRepositoryProvider.get().getLicenseStringsMemcache()
							.getStringOrDefault(
									ResourceMemcacheImpl.convertStringResId("agree_to_send_personal_data"),
									getString(R.string.agree_to_send_personal_data),
									getResources().getConfiguration()
							)
			);
			personalDataText.setOnClickListener(this::togglePersonalDataCheckbox);

			// Showing this row makes its checkbox mandatory in onAcceptClick; when hidden, only
			// the license checkbox is checked.
			if (shouldShowRelocationMessage()) {
				personalDataCheckboxContainer.setVisibility(View.VISIBLE);
			} else {
				personalDataCheckboxContainer.setVisibility(View.GONE);
			}
		} else {
			// A GONE container makes licenseCheckbox.isShown() false, so onAcceptClick accepts
			// without any checkbox test.
			licenseCheckboxContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the standard message with both agreement links. The format string gets the terms,
	 * policy and accept labels, and each link covers the first occurrence of its label found by
	 * indexOf.
	 */
	private void setupLicenseChangesMessage(View v) {
		// Spans receive the application context rather than the fragment's context.
		Context context = requireContext().getApplicationContext();
		TextView textView = v.findViewById(com.vk.qr.R.id.message);
		String terms = getString(R.string.license_terms);
		String policy = getString(R.string.license_privacy_policy);
		String messageRaw = getString(R.string.license_changes_message);
		String message = String.format(messageRaw, terms, policy, getString(R.string.license_accept));

		// Example: for the text "Read Terms and Policy" with terms "Terms", start is 5 and end is
		// 10.
		int termsStart = message.indexOf(terms);
		int termsEnd = termsStart + terms.length();

		int policyStart = message.indexOf(policy);
		int policyEnd = policyStart + policy.length();

		Spannable spannable = Spannable.Factory.getInstance().newSpannable(message);
		// Passing this as the listener routes taps on both links to onUrlSelected for analytics.
		spannable.setSpan(
				new OpenUrlSpan(
						context,
						termsOfUseUrl,
						this
				),
				termsStart, termsEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
		);
		spannable.setSpan(
				new OpenUrlSpan(
						context,
						privacyPolicyUrl,
						this
				),
				policyStart, policyEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
		);
		textView.setText(spannable);
		// LinkMovementMethod makes the TextView deliver taps to the link spans; without it the
		// spans only style the text.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Relocation mode uses plain text with no links; otherwise the message carries the terms and
	 * policy links.
	 */
	private void setupMessage(View v) {
		if (shouldShowRelocationMessage()) {
			setupNewMessageText(v);
		} else {
			setupLicenseChangesMessage(v);
		}
	}

	/**
	 * The newsletter checkbox is bound regardless of visibility because acceptAndDismiss always
	 * reads its checked state.
	 */
	private void setupNewslettersBlock(View v) {
		View newslettersContainer = v.findViewById(R.id.receive_newsletters_container);
		receiveNewslettersCheckbox = newslettersContainer.findViewById(R.id.receive_newsletters_checkbox);

		View newslettersTitle = v.findViewById(R.id.receive_newsletters_title);

		if (isNewslettersVisible()) {
			// In relocation mode the block can still appear, but without its title.
			if (shouldShowRelocationMessage()) {
				newslettersTitle.setVisibility(View.GONE);
			} else {
				newslettersTitle.setVisibility(View.VISIBLE);
			}
			newslettersContainer.setVisibility(View.VISIBLE);

			TextView checkboxMessage = newslettersContainer.findViewById(R.id.receive_newsletters_checkbox_text);
			checkboxMessage.setOnClickListener(this::toggleNewslettersCheckbox);
		} else {
			newslettersTitle.setVisibility(View.GONE);
			newslettersContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Gets the relocation message from the memcache by resource name, with the bundled string as
	 * the default; no spans are added.
	 */
	private void setupNewMessageText(View v) {
		TextView textView = v.findViewById(com.vk.qr.R.id.message);
		String message = getString(R.string.license_changes_message_new);
		String finalMessage = licenseAgreementConfigRepositoryProvider.get()
				.getLicenseStringsMemcache()
				.getStringOrDefault(
						ResourceMemcacheImpl.convertStringResId("license_changes_message_new"),
						message,
						getResources().getConfiguration()
				);
		textView.setText(finalMessage);
	}

	/**
	 * Appends a space and the "here" word to the summary and links only that trailing word.
	 * Example: a 15-character summary and "here" give 20 characters, with the span from 16 to 20.
	 * If the config has no summary URL, the view is hidden.
	 */
	private void setupLicenseSummary(View view) {
		TextView textView = view.findViewById(R.id.license_summary_message);
		String hereClickText = getString(R.string.license_here);
		String messageLicenseSummaryRaw = getString(R.string.license_change_high_level_summary);
		String licenseSummaryMessage = messageLicenseSummaryRaw + ' ' + hereClickText;
		Context context = requireContext().getApplicationContext();

		String changesHighLevelSummaryLink = licenseAgreementConfigRepositoryProvider.get()
				.getLicenseAgreementConfig()
				.getChangesHighLevelSummaryUrl();
		// TextUtils.isEmpty is true for both null and "", so either value hides the summary line.
		if (!TextUtils.isEmpty(changesHighLevelSummaryLink)) {
			textView.setVisibility(View.VISIBLE);

			Spannable spannable = Spannable.Factory.getInstance().newSpannable(licenseSummaryMessage);
			spannable.setSpan(
					new OpenUrlSpan(
							context,
							changesHighLevelSummaryLink,
							this
					),
					licenseSummaryMessage.length() - hereClickText.length(),
					licenseSummaryMessage.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE
			);
			textView.setText(spannable);
			textView.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			textView.setVisibility(View.GONE);
		}
	}

	private void setupTitle(View v) {
		TextView titleTextView = v.findViewById(com.vk.qr.R.id.title);
		String title = licenseAgreementConfigRepositoryProvider.get()
				.getLicenseStringsMemcache()
				.getStringOrDefault(
						ResourceMemcacheImpl.convertStringResId("terms_and_privacy_policies_update"),
						getString(R.string.terms_and_privacy_policies_update),
						getResources().getConfiguration()
				);
		titleTextView.setText(title);
	}

	/**
	 * requireArguments throws if the dialog was not built with arguments, which newInstance always
	 * supplies.
	 */
	private boolean isAcceptCheckboxVisible() {
		return requireArguments().getBoolean(ARG_IS_VISIBLE_ACCEPT_CHECKBOX);
	}

	private boolean isNewslettersVisible() {
		return requireArguments().getBoolean(ARG_IS_VISIBLE_RECEIVE_NEWSLETTERS);
	}

	/**
	 * Reports whether a fragment with this tag is in the manager, not whether it is visible; it
	 * finds the dialog only when it was added under "privacy_agreement_changed".
	 */
	public static boolean isAgreementDialogShown(FragmentManager fm) {
		Fragment f = fm.findFragmentByTag("privacy_agreement_changed");
		return f != null;
	}

	/**
	 * Accepts at once when the license row is hidden. If it is shown, accepting needs the license
	 * box checked, and in relocation mode the personal-data box as well. Any other case reveals
	 * the hint and the dialog stays open, for example with license checked but personal data
	 * unchecked in relocation mode.
	 */
	private void onAcceptClick(View v) {
		if (licenseCheckbox.isShown()) {
			if (licenseCheckbox.isChecked()) {
				if (personalDataCheckbox.isChecked() || !shouldShowRelocationMessage()) {
					acceptAndDismiss();
				} else {
					necessaryAcceptAgreementText.setVisibility(View.VISIBLE);
					licenseCheckboxContainer.requestLayout();
				}
			} else {
				necessaryAcceptAgreementText.setVisibility(View.VISIBLE);
				licenseCheckboxContainer.requestLayout();
			}
		} else {
			acceptAndDismiss();
		}
	}

	private void toggleLicenseCheckbox(View v) {
		licenseCheckbox.toggle();
	}

	private void togglePersonalDataCheckbox(View v) {
		personalDataCheckbox.toggle();
	}

	private void toggleNewslettersCheckbox(View v) {
		receiveNewslettersCheckbox.toggle();
	}

	/**
	 * A tap on the terms link flips the license checkbox as well as logging the link.
	 */
	private void onTermsLinkClick(String link) {
		licenseCheckbox.toggle();
		onUrlSelected(link);
	}

	private void onPolicyLinkClick(String link) {
		licenseCheckbox.toggle();
		onUrlSelected(link);
	}

	/**
	 * The flags go into the fragment arguments, which the FragmentManager keeps when the dialog is
	 * recreated.
	 */
	public static PrivacyAgreementChangedDialog newInstance(boolean isVisibleNewsletters,
															boolean isVisibleAcceptCheckbox) {
		Bundle arguments = new Bundle();
		arguments.putBoolean(ARG_IS_VISIBLE_RECEIVE_NEWSLETTERS, isVisibleNewsletters);
		arguments.putBoolean(ARG_IS_VISIBLE_ACCEPT_CHECKBOX, isVisibleAcceptCheckbox);
		PrivacyAgreementChangedDialog instance = new PrivacyAgreementChangedDialog();
		instance.setArguments(arguments);
		return instance;
	}

	/**
	 * Sends the agreement event first. The newsletter event is sent only if the user could see the
	 * newsletter checkbox, and CommonDataManager state is reset before it. Then the dialog is
	 * dismissed and the accept is reported.
	 */
	private void acceptAndDismiss() {
		boolean isAcceptReceiveNewsletters = receiveNewslettersCheckbox.isChecked();
		final ReceiveNewslettersEvaluator evaluator = new ReceiveNewslettersEvaluator();
		// The checkbox state is read even when the block is hidden and is passed through the
		// evaluator; the resulting string goes only into the agreement event's analytics.
		String contactValue = evaluator.evaluate(isAcceptReceiveNewsletters);

		getAccessorComponent().access(new SetupPrivacyAgreementEvent(this, contactValue, accountRelocationManagerProvider.get()));
		// isShown is false when the container is GONE, so hidden newsletter consent is never sent
		// to accounts.
		if (receiveNewslettersCheckbox.isShown()) {
			CommonDataManager.from(requireContext()).resetState();
			getAccessorComponent().access(new ReceiveNewslettersAccessEvent(this, receiveNewslettersCheckbox.isChecked()));
		}

		dismiss();
		MailAppDependencies.analytics(getContext()).licenseAgreementPrompt("Accept");
	}

	private void setupLinkSpans(TextView textView) {
		String rawAgreeText = textView.getText().toString();
		Spannable spannable = Spannable.Factory.getInstance().newSpannable(rawAgreeText);

		Context context = requireContext().getApplicationContext();

		StringsMemcache stringsMemcache = licenseAgreementConfigRepositoryProvider.get()
				.getLicenseStringsMemcache();

		String linkToTermsText = stringsMemcache.getStringOrDefault(
				ResourceMemcacheImpl.convertStringResId("use_terms_text_link"),
				getString(R.string.use_terms_text_link),
				getResources().getConfiguration()
		);
		String linkToPolicyText = stringsMemcache.getStringOrDefault(
				ResourceMemcacheImpl.convertStringResId("privacy_policy_text_link"),
				getString(R.string.privacy_policy_text_link),
				getResources().getConfiguration()
		);

		int linkToTermsStart = rawAgreeText.indexOf(linkToTermsText);
		int linkToPolicyStart = rawAgreeText.indexOf(linkToPolicyText);

		if (linkToTermsStart != -1) {
			// These spans use the onTerms/onPolicy handlers, which also toggle the license
			// checkbox, rather than this listener used elsewhere.
			spannable.setSpan(
					new OpenUrlSpan(
							context,
							termsOfUseUrl,
							this::onTermsLinkClick
					),
					linkToTermsStart,
					linkToTermsStart + linkToTermsText.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE
			);
		}
		if (linkToPolicyStart != -1) {
			spannable.setSpan(
					new OpenUrlSpan(
							context,
							privacyPolicyUrl,
							this::onPolicyLinkClick
					),
					linkToPolicyStart,
					linkToPolicyStart + linkToPolicyText.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE
			);
		}

		textView.setText(spannable);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Config URLs take priority; a null or empty value falls back to the bundled link string.
	 */
	private void loadAgreementUrls() {
		Configuration.LicenseAgreementConfig licenseAgreementConfig = licenseAgreementConfigRepositoryProvider.get().getLicenseAgreementConfig();
		termsOfUseUrl = licenseAgreementConfig.getTermsOfUseUrl();
		privacyPolicyUrl = licenseAgreementConfig.getPrivacyPolicyUrl();

		if (TextUtils.isEmpty(termsOfUseUrl)) {
			termsOfUseUrl = getString(R.string.user_agreement_link);
		}
		if (TextUtils.isEmpty(privacyPolicyUrl)) {
			privacyPolicyUrl = getString(R.string.privacy_policy_link);
		}
	}

	/**
	 * Removes the backgrounds of the root view and the direct parent, so only the layout's own
	 * background is drawn; the parent must be a ViewGroup or the cast throws.
	 */
	private void clearBackgrounds(View v) {
		v.getRootView().setBackground(null);
		((ViewGroup) v.getParent()).setBackground(null);
	}

	/**
	 * True only when the config enables the relocation message and no account holds a relocation
	 * key. It is evaluated again on every call, not cached.
	 */
	private boolean shouldShowRelocationMessage() {
		boolean isAvailableInConfig = licenseAgreementConfigRepositoryProvider.get()
				.getLicenseAgreementConfig()
				.getShouldShowRelocationMessage();
		return isAvailableInConfig && !accountRelocationManagerProvider.get().hasKeyInAccounts();
	}

	/**
	 * Example: a minimum width of 1200 px on a 1080 px wide screen is reset to 0 so the dialog can
	 * shrink to fit.
	 */
	private void fixMinimumWidth(View view) {
		Resources res = getResources();
		final DisplayMetrics metrics = res.getDisplayMetrics();
		if (view.getMinimumWidth() > metrics.widthPixels) {
			view.setMinimumWidth(0);
		}
	}

	/**
	 * Only maps the selected link to an analytics label by comparing it with the known URLs; a
	 * link matching none is ignored. link must be non-null because equals is called on it.
	 */
	@Override
	public void onUrlSelected(String link) {
		if (link.equals(termsOfUseUrl)) {
			MailAppDependencies.analytics(getContext()).licenseAgreementPrompt("terms");
		} else if (link.equals(privacyPolicyUrl)) {
			MailAppDependencies.analytics(getContext()).licenseAgreementPrompt("policy");
		} else if (link.equals(licenseAgreementConfigRepositoryProvider.get()
				.getLicenseAgreementConfig().getChangesHighLevelSummaryUrl())) {
			MailAppDependencies.analytics(getContext()).licenseAgreementPrompt("here");
		}
	}

	/**
	 * Removes the title, blocks back-press and outside-tap cancel, and loads the URLs before
	 * onViewCreated needs them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		setCancelable(false);
		loadAgreementUrls();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.privacy_agreement_dialog, container, false);
	}

	/**
	 * Title and message come first, then the button and checkboxes. Width and background
	 * adjustments come last, once the content is in place.
	 */
	@Override
	public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
		setupTitle(v);
		setupMessage(v);
		setupLicenseSummary(v);
		setupAcceptButton(v);
		hideCancelButton(v);
		bindAgreementViews(v);
		setupNewslettersBlock(v);
		fixMinimumWidth(v);
		clearBackgrounds(v);
	}

	/**
	 * Applies the newsletter consent to each active account. It calls setPersonalDataAccepted with
	 * a callback that runs the request. Inactive accounts are only logged.
	 */
	static class ReceiveNewslettersAccessEvent extends FragmentAccessEvent<PrivacyAgreementChangedDialog, EmptyCallHandler> {

		private static final long serialVersionUID = 9067295857469948043L;
		private final boolean mIsAcceptReceiveNewsletter;

		ReceiveNewslettersAccessEvent(PrivacyAgreementChangedDialog fragment, boolean isAcceptReceiveNewsletter) {
			super(fragment);
			mIsAcceptReceiveNewsletter = isAcceptReceiveNewsletter;
		}

		/**
		 * Errors are dropped. On success the account's setting is set to the consent value and
		 * notifications are turned on for that login.
		 */
		private void runNewslettersCall(final CommonDataManager dataManager, final String login, DataManager.Call call) {
			call.call(new DataManager.AgreeReceiveNewslettersListener() {
				@Override
				public void onError() {

				}

				@Override
				public void onSuccess() {
					dataManager.setSettingEnabled(login, isAcceptReceiveNewsletter(ReceiveNewslettersAccessEvent.this));
					dataManager.setNotificationsEnabled(login, true);
				}
			});
		}

		/**
		 * Static accessor so the anonymous listener can read the outer event's consent flag.
		 */
		static boolean isAcceptReceiveNewsletter(ReceiveNewslettersAccessEvent event) {
			return event.mIsAcceptReceiveNewsletter;
		}

		@Override
		@NonNull
		protected EmptyCallHandler getCallHandler(@NonNull PrivacyAgreementChangedDialog target) {
			return new EmptyCallHandler();
		}

		@Override
		public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
			final CommonDataManager dataManager = getDataManagerOrThrow();
			for (MailboxProfile mailboxProfile : dataManager.getAccounts()) {
				final String login = mailboxProfile.getLogin();
				if (dataManager.isAccountActive(mailboxProfile)) {
					dataManager.getPersonalDataManager().setPersonalDataAccepted(
							accessCallBackHolder,
							login,
							mIsAcceptReceiveNewsletter,
							call -> runNewslettersCall(dataManager, login, call)
					);
				} else {
					getLog().w("Profile with login = " + login + " is invalid or not supported receive newsletters feature");
				}
			}
			// Called right after the requests are dispatched; it does not wait for their
			// callbacks.
			onEventComplete();
		}
	}

	/**
	 * Records the acceptance through LicenseAgreementManager and sets the last sync date from the
	 * agreement date. It activates the context of each account that supports RECEIVE_NEWSLETTERS,
	 * then reports the acceptance with relocation data to analytics.
	 */
	private static class SetupPrivacyAgreementEvent extends FragmentAccessEvent<PrivacyAgreementChangedDialog, EmptyCallHandler> {

		private static final long serialVersionUID = -4012242893933452234L;
		/**
		 * Holds the evaluator's string from acceptAndDismiss; it is only forwarded to analytics.
		 */
		private final String mIsContact;
		private final AccountRelocationManager mAccountRelocationManager;

		SetupPrivacyAgreementEvent(PrivacyAgreementChangedDialog fragment, String isContact, AccountRelocationManager accountRelocationManager) {
			super(fragment);
			mIsContact = isContact;
			mAccountRelocationManager = accountRelocationManager;
		}

		@Override
		@NonNull
		protected EmptyCallHandler getCallHandler(@NonNull PrivacyAgreementChangedDialog target) {
			return new EmptyCallHandler();
		}

		@Override
		public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
			LicenseAgreementManager agreementManager = Locator.from(getAppContextOrThrow()).locate(LicenseAgreementManager.class);
			agreementManager.acceptAgreement();
			CommonDataManager dataManager = getDataManagerOrThrow();
			dataManager.setLastSyncDate(agreementManager.getLicenseAgreementDate2());
			for (MailboxProfile profile : dataManager.getAccounts()) {
				// Unsupported or invalid profiles stay inactive and only get a warning.
				if (dataManager.isFeatureSupported(profile.getLogin(), MailFeature.RECEIVE_NEWSLETTERS, getAppContextOrThrow())) {
					dataManager.setContextActive(new BaseMailboxContext(profile), true);
				} else {
					getLog().w("Profile with login = " + profile.getLogin() + " is invalid or not supported receive newsletters feature");
				}
			}

			// The stored relocation key and the current relocation name are read only at report
			// time.
			String recipientKey = mAccountRelocationManager.getStoredKey();
			String newRecipient = mAccountRelocationManager.getCurrentRelocationName();
			MailAppDependencies.analytics(getAppContextOrThrow())
					.licenseAgreementAccept(mIsContact, recipientKey, newRecipient);
			onEventComplete();
		}
	}
}
