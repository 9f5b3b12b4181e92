/*
 * Hosts the mail registration flow in one fragment container, where every fragment is tagged
 * reg_fragment. onCreate applies dynamic strings and the auth design, then adds a first fragment
 * chosen from intent extras and the social bind type, but only if none exists yet. Fragments then
 * move the flow on through openFragment, addFragment and removeFragment, and back presses go to
 * the current fragment when it handles them. Remote configuration decides whether the tabbed flow
 * is used, and that choice also controls which analytics events are sent.
 */
package ru.pelraro.ui.registration;

import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.my.mail.R;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.auth.Analytics;
import ru.pelraro.auth.bind.SocialLoginInfoHolder;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.translations.DynamicStringsFactoryInstaller;
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger;
import ru.pelraro.credentialsexchanger.unblockvkusers.RestoreVkEmailHelper;
import ru.pelraro.credentialsexchanger.unblockvkusers.RestoreVkEmailHelperHolder;
import ru.pelraro.registration.request.SocialAuthKnownFields;
import ru.pelraro.registration.ui.RegistrationMailRuFragment;
import ru.pelraro.ui.auth.unblockvkusers.RestoreVkEmailHelperDelegate;
import ru.pelraro.ui.auth.universal.authDesign.AuthDesignFactory;
import ru.pelraro.ui.auth.universal.authDesign.RegistrationDesign;
import ru.pelraro.ui.fragments.AfterVkcRegistrationLibverifyFragment;
import ru.pelraro.ui.fragments.RegistrationLibverifyFragment;
import ru.pelraro.ui.fragments.regtabs.RegistrationTabsFragment;
import ru.pelraro.ui.view.OnBackPressedCallback;

@AndroidEntryPoint
public class MailRuRegistrationActivity extends Hilt_MailRuRegistrationActivity implements RegistrationMailRuFragment.RegistrationSetup, RegistrationFragmentsConductor, RestoreVkEmailHelperHolder {
    /**
     * Created in onCreate and bound to the fragment container; getRestoreVkEmailHelper returns it
     * as is, so it is null before onCreate.
     */
    private RestoreVkEmailHelper restoreVkEmailHelper;
    /**
     * getLayoutRes dereferences this, so it must be set before the layout is requested; onCreate
     * assigns it before calling super.onCreate.
     */
    private RegistrationDesign registrationDesign;
    @Inject
    Analytics analytics;

    public MailRuRegistrationActivity() {
    }

    /**
     * Returns null both when the intent has no extras and when the key is missing.
     */
    private String getExtraFrom() {
        BaseBundle extras = this.getIntent().getExtras();
        if(extras != null && extras.containsKey("extra_registration_from")) {
            return extras.getString("extra_registration_from");
        }

        return null;
    }

    /**
     * Missing extras and a missing key both give false, so the boxed result is never null.
     */
    private Boolean isAfterSocialReg() {
        BaseBundle extras = this.getIntent().getExtras();
        if(extras == null) {
            return Boolean.FALSE;
        }

        return extras.getBoolean("after_social_reg", false);
    }

    private void ensureRegistrationFragment() {
        // A fragment already tagged reg_fragment, such as one restored after recreation, is kept,
        // so the first step is not added twice.
        Fragment fragment = this.getSupportFragmentManager().findFragmentByTag("reg_fragment");
        if(fragment == null) {
            this.addInitialFragment();
            // Flushes any transactions still pending so the fragment state is settled before the
            // action bar is set up.
            this.getSupportFragmentManager().executePendingTransactions();
            this.initActionBar();
        }

    }

    private void addAfterVkcRegistrationFragment() {
        String signupToken = this.getIntent().getStringExtra("signup_token");
        CredentialsExchanger.SocialBindType socialBindType = CredentialsExchanger.SocialBindType.fromString(this.getIntent().getStringExtra("social_bind_type_key"));
        SocialAuthKnownFields knownFields = (SocialAuthKnownFields)this.getIntent().getSerializableExtra("known_fields");
        // knownFields is dereferenced here, so this path needs the known_fields extra. The third
        // argument is true when the known fields are not filled.
        this.addFragment(AfterVkcRegistrationLibverifyFragment.newInstance(signupToken, knownFields, !knownFields.isFilled(), socialBindType));
    }

    private void addInitialFragment() {
        String tempToken = this.getIntent().getStringExtra("signup_token");
        SocialAuthKnownFields socialAuthKnownFields = (SocialAuthKnownFields)this.getIntent().getSerializableExtra("known_fields");
        // && binds tighter than ||, so this is the initial step when neither a token nor known
        // fields came in, or whenever the bind type is VK_WITHOUT_BIND. For example, a token plus
        // VK_WITHOUT_BIND still counts as initial.
        boolean isInitialStep = tempToken == null && socialAuthKnownFields == null || SocialLoginInfoHolder.getBindType() == CredentialsExchanger.SocialBindType.VK_WITHOUT_BIND;
        // Tabs are used only on the initial step. Otherwise after_social_reg picks the post-social
        // fragment, and the libverify fragment is the fallback.
        if(this.shouldUseTabs() && isInitialStep) {
            this.addFragment(RegistrationTabsFragment.create(this.getExtraFrom(), tempToken, socialAuthKnownFields));
        } else if(this.isAfterSocialReg().booleanValue()) {
            this.addAfterVkcRegistrationFragment();
        } else {
            this.addFragment(RegistrationLibverifyFragment.newInstance(tempToken, socialAuthKnownFields));
        }

    }

    @Override
    public void openFragment(Fragment fragment, String backstackName) {
        // Replaces the current step and records it under backstackName, so Back returns to the
        // previous step. A plain commit is asynchronous and, unlike the two methods below, is not
        // allowed after the state has been saved.
        this.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, "reg_fragment").addToBackStack(backstackName).commit();
    }

    @Override
    public void addFragment(Fragment fragment) {
        // Runs synchronously and tolerates state loss, so ensureRegistrationFragment can rely on
        // the fragment existing right after this returns.
        this.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment, "reg_fragment").commitNowAllowingStateLoss();
    }

    @Override
    public void removeFragment(Fragment fragment) {
        // Swaps in the given fragment synchronously, without a back-stack entry, so Back cannot
        // return to the fragment it replaced.
        this.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, "reg_fragment").commitNowAllowingStateLoss();
    }

    @Override
    protected OnBackPressedCallback findBackPressedCallback() {
        Fragment fragment = this.getSupportFragmentManager().findFragmentByTag("reg_fragment");
        // Back is offered to the current fragment only if it implements OnBackPressedCallback;
        // null means no fragment handles it.
        return fragment instanceof OnBackPressedCallback ? (OnBackPressedCallback)fragment : null;
    }

    @Override
    protected int getLayoutRes() {
        return this.registrationDesign.getSwitcherLayout();
    }

    @Override
    public String getPreselectedDomain() {
        return this.getIntent().getStringExtra("EXTRA_PRESELECTED_DOMAIN");
    }

    @Override
    public String getPreselectedLogin() {
        return this.getIntent().getStringExtra("EXTRA_PRESELECTED_LOGIN");
    }

    @Override
    public Resources getResources() {
        // Resources are taken from the application context, not from the activity's own context.
        return this.getApplicationContext().getResources();
    }

    @Override
    public RestoreVkEmailHelper getRestoreVkEmailHelper() {
        return this.restoreVkEmailHelper;
    }

    @Override
    public boolean isInternetRuRegistrationEnabled() {
        // Reads the configuration on each call instead of caching it.
        return ConfigurationRepository.from(this).getConfiguration().isInternetRuRegistrationEnabled();
    }

    @Override
    public boolean isInternetRuSecurityEnabled() {
        return ConfigurationRepository.from(this).getConfiguration().isInternetRuSecurityEnabled();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Checked after super so that only a back press that actually finishes the activity in the
        // tabbed flow reports leaving registration.
        if(this.isFinishing() && this.shouldUseTabs()) {
            this.analytics.leaveRegistration();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        // Dynamic strings and the theme are set up before super.onCreate, because an Android theme
        // must be in place before any views are inflated.
        DynamicStringsFactoryInstaller.install(this);
        this.registrationDesign = (new AuthDesignFactory(this)).createRegistrationDesign();
        this.registrationDesign.prepareTheme();
        super.onCreate(savedInstance);
        this.registrationDesign.setupBackground();
        // Created after super.onCreate, so the helper is bound to a container in the inflated
        // layout.
        this.restoreVkEmailHelper = new RestoreVkEmailHelperDelegate(this, R.id.fragment_container);
        this.ensureRegistrationFragment();
        // In the tabbed flow this event is not sent from here.
        if (!this.shouldUseTabs()) {
            this.analytics.openRegistration(getExtraFrom(), "Common");
        }
    }

    @Override
    protected void onToolbarBackClicked() {
        super.onToolbarBackClicked();
        // Same rule as onBackPressed: the leave event is sent only when the toolbar back press
        // finishes the activity and tabs are in use.
        if(this.isFinishing() && this.shouldUseTabs()) {
            this.analytics.leaveRegistration();
        }

    }

    @Override
    public boolean shouldUseTabs() {
        // Evaluated on each call, so a configuration change can switch the flow between calls
        // within one activity.
        return ConfigurationRepository.from(this).getConfiguration().getRegFlowConfig().getUseTabs();
    }
}
