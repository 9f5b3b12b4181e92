/*
 * Shows the contact list and returns the user's choice to the starting activity as a result
 * intent. Its user action extra tells a picked contact, sent with email and display name, apart
 * from a mail-to-myself click. Intent extras decide which fragment variant onCreate builds. The
 * activity owns the toolbar configuration and a snackbar updater bound to its coordinator layout,
 * and forwards the fragment's snackbar calls to that updater.
 */
package ru.pelraro.ui.addressbook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.ui.addressbook.model.ContactViewState;
import ru.pelraro.ui.fragments.mailbox.ToolbarConfigurationResolver;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ThemeConfigToolbarConfigurationCreator;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;

@AndroidEntryPoint
public class AddressBookActivity extends Hilt_AddressBookActivity
		implements AddressBookFragmentListener, SnackbarUpdater, ToolbarConfigurationResolver {

	/**
	 * Built in onCreate; the getter rebuilds it if it is read while still null.
	 */
	private ThemeToolbarConfiguration toolbarConfiguration;

	/**
	 * Assigned in onCreate, so the snackbar methods need onCreate to have run first.
	 */
	private SnackbarUpdaterImpl snackbarUpdater;

	/**
	 * Stored under EXTRA_USER_ACTION in the result intent, so the caller can tell which action
	 * closed the screen.
	 */
	public static final String ACTION_CONTACT_CHOSEN = "contact_chosen";
    public static final String ACTION_MAIL_TO_MYSELF_CLICKED = "mail_to_myself_clicked";

	private static final String EXTRA_USER_ACTION = "user_action";
	private static final String EXTRA_CONTACT_EMAIL = "contact_email";
	private static final String EXTRA_CONTACT_NAME = "contact_display_name";
    private static final String EXTRA_INCLUDE_EMAIL = "include_email_to_myself";
    private static final String EXTRA_MY_EMAIL = "my_email";
    private static final String EXTRA_WITH_P2P = "with_p2p";

    /**
     * Used only to tag the mail-to-myself analytics event with whether the config shows the email
     * line.
     */
    private boolean shouldShowEmailLine() {
        return ConfigurationRepository.from(this).getConfiguration().getEmailToMySelfSuggestionsConfig().isShowEmailLineInAddressBook();
    }

	private void configureStatusBar() {
		StatusBarConfigurator.configure(this);
	}

	private void initToolbarConfiguration() {
		toolbarConfiguration = new ThemeConfigToolbarConfigurationCreator(getApplicationContext()).create();
	}

	public static Intent createIntent(Context context) {
		return new Intent(context, AddressBookActivity.class);
	}
    /**
     * Sets the two extras that createContentFragment checks first, so this request wins over the
     * P2P variant.
     */
    public static Intent createIntentWithEmail(Context context, String email) {
        Intent intent = new Intent(context, AddressBookActivity.class);
        intent.putExtra(EXTRA_INCLUDE_EMAIL, true);
        intent.putExtra(EXTRA_MY_EMAIL, email);
        return intent;
    }

	@Override
	public ThemeToolbarConfiguration getToolbarConfiguration() {
		if(toolbarConfiguration == null) {
			initToolbarConfiguration();
		}
		return toolbarConfiguration;
	}

	@Override
	public void replaceSnackbar(SnackbarParams first, SnackbarParams second) {
		snackbarUpdater.replaceSnackbar(first, second);
	}

	@Override
	public boolean showSnackbar(SnackbarParams snackbarParameters) {
		// The snackbar is always reported as handled.
		snackbarUpdater.show(snackbarParameters);
		return true;
	}

	/**
	 * Picks the fragment in this order: the email variant, then call contacts when the P2P extra
	 * is a non-empty string, else the plain list. For example, the include flag true with no email
	 * but with_p2p set falls through to the call contacts variant.
	 */
	protected AddressBookFragment createContentFragment() {
		Intent intent = getIntent();
        boolean includeEmail = intent != null && intent.getBooleanExtra(EXTRA_INCLUDE_EMAIL, false);
        
		if (includeEmail) {
			String email = intent.getStringExtra(EXTRA_MY_EMAIL);
			// Without an email the request falls through to the other variants
			if (email != null) {
				return AddressBookFragment.newInstanceForEmail(email);
			}
		}
		if (intent != null && !TextUtils.isEmpty(intent.getStringExtra(EXTRA_WITH_P2P))) {
			// The call contacts variant is told whether outgoing P2P calls are supported.
			return AddressBookFragment.newInstanceForCallContacts(CommonDataManager.from(getApplicationContext()).isFeatureSupported(MailFeature.CALLS_P2P_OUTGOING, getApplicationContext()));
		}
		return AddressBookFragment.newInstance();
	}

	@Override
	public void onCallContact(ContactViewState contact, Activity ignored) {

	}

	@Override
	public void onContactSelected(ContactViewState contact, Activity ignored) {
		// The contact's email and display name go into the result under private extra keys.
		Intent resultIntent = new Intent();
		resultIntent.putExtra(EXTRA_USER_ACTION, ACTION_CONTACT_CHOSEN);
		resultIntent.putExtra(EXTRA_CONTACT_EMAIL, contact.getContact().getEmail());
		resultIntent.putExtra(EXTRA_CONTACT_NAME, contact.getContact().getDisplayName());
		setResult(Activity.RESULT_OK, resultIntent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the coordinator layout is looked up for the snackbar
		// updater.
		setContentView(R.layout.activity_addressbook);
		initToolbarConfiguration();
		configureStatusBar();
		snackbarUpdater = new MailSnackbarUpdaterImpl((ViewGroup) findViewById(R.id.coordinator_layout), LayoutInflater.from(this), this);
		// Recreation restores the existing fragment, so one is added only on first creation.
		if (savedInstanceState == null) {
			replaceFragment(R.id.fragment_container, createContentFragment());
		}
		// Counted on every onCreate, recreations included.
		MailAppDependencies.analytics(this).contactsView();
	}

	@Override
	public void onFolderLoginCancelled(MailBoxFolder folder) {
		// No result is set here, so the caller gets the activity's default result.
		finish();
	}

    @Override
    public void onMailToMyselfClicked() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(EXTRA_USER_ACTION, ACTION_MAIL_TO_MYSELF_CLICKED);
        
        // This result carries only the action, with no email or contact.
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
        
        // finish only schedules the close, so the code after it still runs and the analytics event
        // is sent.
        boolean emailLineShown = shouldShowEmailLine();
        
        MailAppDependencies.analytics(this).emailToMyselfAddressBookClicked(emailLineShown);
    }

	@Override
	public void dismissSnackbar(SnackbarParams snackbarParameters) {
		snackbarUpdater.dismissSnackbar(snackbarParameters);
	}
}
