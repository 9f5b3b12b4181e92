/*
 * Shows mail services parsed from an XML resource and lets the user pick one to log in with, or
 * start registering a new account. Choosing a service sends a START_LOGIN_SCREEN message to the
 * host activity, which must implement AuthMessageCallback. The add-account button launches the
 * registration screen for result through the static startServiceChooser helpers. Back presses
 * finish the host activity, and subclasses can swap the services XML and exclude services.
 */
package ru.pelraro.auth;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import ru.pelraro.auth.logscollector.LongClickCounterListener;
import ru.pelraro.ui.view.OnBackPressedCallback;
import ru.pelraro.utils.NetworkUtils;
import ru.pelraro.widget.EmailServicesAdapter;
import ru.pelraro.widget.EmailServicesView;

@AndroidEntryPoint
public class ServiceChooserFragment extends Hilt_ServiceChooserFragment implements EmailServiceChooserCallback, OnBackPressedCallback {
    private final View.OnClickListener addAccountClickListener = new AddAccountClickListener();
    @Inject
    Analytics analytics;
    private AuthMessageCallback messageCallback;

    class AddAccountClickListener implements View.OnClickListener {
        AddAccountClickListener() {
        }

        @Override
        public void onClick(View view) {
            // Without a connection, registration is not launched and only an error message is
            // shown; the analytics event below fires in both cases.
            if (NetworkUtils.isNetworkConnected(ServiceChooserFragment.this.getActivity().getApplicationContext())) {
                ServiceChooserFragment.startServiceChooser(ServiceChooserFragment.this.getActivity());
            } else {
                ServiceChooserFragment serviceChooserFragment = ServiceChooserFragment.this;
                serviceChooserFragment.showErrorMessage(serviceChooserFragment.getString(ru.pelraro.Authenticator.R.string.registration_unavailable));
            }
            ServiceChooserFragment.this.analytics.createMailAcc();
        }
    }

    /**
     * Entry point with the default source tag and no additional extras.
     */
    public static void startServiceChooser(Activity activity) {
        startServiceChooserFrom(activity, "Service_Chooser");
    }

    public static void startServiceChooserFrom(Activity activity, String str) {
        startServiceChooserWithExtras(activity, str, Bundle.EMPTY);
    }

    public static void startServiceChooserWithExtras(Activity activity, String str, Bundle bundle) {
        Intent intent = Authenticator.createRegistrationIntent(activity.getApplicationContext().getPackageName());
        // Carries the saved proxy auth parameters from the host activity's own intent into the
        // registration intent.
        AuthUtil.copyByteArrayToIntent(intent, activity.getIntent().getExtras(), "proxy_auth_restore_params");
        intent.putExtra("extra_registration_from", str);
        // Caller extras are added last, so a key "extra_registration_from" in the bundle overrides
        // the source tag written above.
        intent.putExtras(bundle);
        // The host's onActivityResult takes the registration result under this request code.
        activity.startActivityForResult(intent, BaseAuthActivity.REQUEST_CODE_REGISTRATION);
    }

    @Override
    public boolean onBackPressed() {
        // Consumes the back press by finishing the whole host activity rather than returning to an
        // earlier screen.
        dismiss();
        return true;
    }

    protected void dismiss() {
        getActivity().finish();
    }

    /**
     * Hook for subclasses; by default no service is filtered out of the parsed list.
     */
    protected List<String> getExcludedServices() {
        return Collections.emptyList();
    }

    @Override
    public boolean onBackPressedFallback() {
        dismiss();
        return true;
    }

    @Override
    public void onEmailServiceChosen(EmailServiceResources.MailServiceResources mailServiceResources, int i) {
        // The position argument is not used; only the chosen service matters.
        loginWithService(mailServiceResources);
    }

    protected int getServicesXmlRes() {
        return ru.pelraro.Authenticator.R.xml.authorization_services;
    }

    /**
     * Height left for the service list: screen height in pixels minus toolbar and add-account
     * container. The unit is dp, so 640dp at density 2.0 gives 1280px; with a 112px toolbar and 96px
     * container, 1072px remain.
     */
    private int computeAvailableHeight() {
        Activity activity = getActivity();
        Resources resources = activity.getResources();
        return (Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, resources.getConfiguration().screenHeightDp, resources.getDisplayMetrics())) - resources.getDimensionPixelSize(ru.pelraro.uikit.R.dimen.toolbar_min_height)) - resources.getDimensionPixelSize(ru.pelraro.Authenticator.R.dimen.add_account_container_height);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(ru.pelraro.Authenticator.R.layout.email_service_chooser_activity, viewGroup, false);
        EmailServicesView emailServicesView = (EmailServicesView) inflate.findViewById(ru.pelraro.Authenticator.R.id.email_services);
        emailServicesView.setAvailableHeight(computeAvailableHeight());
        MailServiceParser mailServiceParser = new MailServiceParser(getContext());
        // Long-press start and release are passed to the host only if it implements
        // LongClickCounterListener; otherwise they are ignored. requireActivity throws if the
        // fragment is no longer attached.
        emailServicesView.setOnLongClickEventsListener(new EmailServicesView.OnLongClickEvents() {
            @Override
            public void onPressStarted() {
                FragmentActivity requireActivity = ServiceChooserFragment.this.requireActivity();
                if (requireActivity instanceof LongClickCounterListener) {
                    ((LongClickCounterListener) requireActivity).onPressStarted();
                }
            }

            @Override
            public void onPressReleased() {
                FragmentActivity requireActivity = ServiceChooserFragment.this.requireActivity();
                if (requireActivity instanceof LongClickCounterListener) {
                    ((LongClickCounterListener) requireActivity).onPressFinished();
                }
            }
        });
        // The services come from getServicesXmlRes minus getExcludedServices, so overriding those
        // two hooks changes the list; this fragment receives the selection through
        // onEmailServiceChosen.
        emailServicesView.setAdapter(new EmailServicesAdapter(mailServiceParser.parseServices(getServicesXmlRes(), getExcludedServices()), this));
        inflate.findViewById(ru.pelraro.Authenticator.R.id.add_account_container).setOnClickListener(this.addAccountClickListener);
        return inflate;
    }

    private void loginWithService(EmailServiceResources.MailServiceResources mailServiceResources) {
        // Marks the host activity's own intent so later screens that read it can tell the login
        // started from this chooser.
        getActivity().getIntent().putExtra("from", "Service_Chooser");
        // messageCallback is null outside the onAttach to onDetach span, so a selection arriving
        // after detach would throw NullPointerException.
        this.messageCallback.onMessageHandle(new Message(Message.Id.START_LOGIN_SCREEN, null, mailServiceResources));
        this.analytics.loginSelectService(mailServiceResources.getService());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement AuthMessageCallback, or this cast throws
        // ClassCastException at attach time.
        this.messageCallback = (AuthMessageCallback) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference so the detached fragment does not hold the old activity.
        this.messageCallback = null;
    }
}
