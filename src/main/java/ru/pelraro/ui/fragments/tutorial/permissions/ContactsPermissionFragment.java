/*
 * Shows a screen that asks for contact access and passes the outcome to a presenter, a grant
 * listener and analytics. onAttach builds the presenter, and onCreateView wires the grant and skip
 * buttons and renders a description with terms and privacy links. onRequestPermissionsResult sorts
 * the system's answer into three cases: granted, refused and not requestable again (a description
 * is shown), or denied. Notifications go through PermissionsFragment, which resolves the listener
 * in onAttach and records the request time that requestPermissionsFor stamps. The license
 * repository is injected by the generated Hilt base during super.onAttach.
 */
package ru.pelraro.ui.fragments.tutorial.permissions;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.color.MaterialColors;
import com.my.mail.R;

import dagger.Lazy;
import dagger.hilt.android.AndroidEntryPoint;

import java.util.Collections;

import javax.inject.Inject;

import kotlin.Pair;

import ru.pelraro.addressbook.backup.SystemContactsBackuperFactory;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.addressbook.permission.ContactPermissionPresenter;
import ru.pelraro.logic.addressbook.permission.ContactPermissionPresenterImpl;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.fragments.LicenseDataUtil;
import ru.pelraro.util.relocation.LicenseAgreementConfigRepository;
import ru.pelraro.util.span.OpenUrlSpan;
import ru.pelraro.utils.Locator;

@AndroidEntryPoint
public class ContactsPermissionFragment extends Hilt_ContactsPermissionFragment {

    /**
     * Assigned in onAttach, so it is null until the fragment is attached; handleGranted and
     * handleDenied depend on that having happened.
     */
    private ContactPermissionPresenter presenter;
    /**
     * Wrapped in Lazy, so the repository is obtained only when onCreateView first calls get(). The
     * field itself is filled by the generated base during super.onAttach.
     */
    @Inject
    Lazy<LicenseAgreementConfigRepository> licenseRepository;

    @Override
    public void onAttach(@NonNull Context ctx) {
        // This call must come first, because inside it the generated base injects the fields and
        // PermissionsFragment resolves the grant listener.
        super.onAttach(ctx);
        ConfigurationRepository config = ConfigurationRepository.from(ctx);

        // Looked up from the hosting activity rather than injected, then handed to the presenter
        // together with the configuration.
        SystemContactsBackuperFactory backuperFactory =
                Locator.locate(requireActivity(), SystemContactsBackuperFactory.class);
        presenter = new ContactPermissionPresenterImpl(config, backuperFactory);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.contacts_permission_fragment, container, false);
        v.findViewById(R.id.button_grand_permission).setOnClickListener(new RequestPermitListener());
        v.findViewById(R.id.button_skip).setOnClickListener(new FinishListener());
        TextView message_title = v.findViewById(R.id.message_title);
        // The app label is substituted into the placeholder of the contacts description string.
        message_title.setText(String.format(getString(R.string.permission_contacts_description_new), getString(R.string.app_label_mail)));

        TextView descriptionView = v.findViewById(R.id.message_description);
        String termsStr = getString(R.string.license_terms);
        String privacyStr = getString(R.string.license_privacy_policy);
        // URLs from the license configuration take priority. Each one that is empty falls back
        // below to a bundled link string, so an empty configuration still yields working links.
        Pair<String, String> urls = LicenseDataUtil.INSTANCE.getAgreementAndPrivacyUrls(licenseRepository.get());
        String termsUrl = urls.getFirst();
        String privacyUrl = urls.getSecond();
        if (termsUrl.isEmpty()) {
            termsUrl = requireContext().getString(R.string.user_agreement_link);
        }
        if (privacyUrl.isEmpty()) {
            privacyUrl = requireContext().getString(R.string.privacy_policy_link);
        }
        // Arguments go in the order terms label, terms URL, privacy label, privacy URL, so the
        // resource's placeholders must expect them in that sequence.
        String description = String.format(getString(R.string.permission_contacts_description_policy),
                termsStr, termsUrl, privacyStr, privacyUrl);
        // The cast relies on fromHtml returning mutable spanned text, which lets the loop below
        // swap spans in place.
        Spannable spannable = (Spannable) Html.fromHtml(description, Html.FROM_HTML_MODE_COMPACT);
        // Both colors come from the container's theme attributes. Accent is used by the link spans
        // and tertiary by the rest of the text.
        int colorAccent = MaterialColors.getColor(container, R.attr.vkuiColorTextAccent);
        int colorTertiary = MaterialColors.getColor(container, R.attr.vkuiColorTextTertiary);

        // Replace plain link spans with bold, non-underlined accent-colored ones
        for (URLSpan urlSpan : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            OpenUrlSpan openUrlSpan = new OpenUrlSpan(requireActivity().getApplicationContext(), urlSpan.getURL(), null) {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                    ds.setTypeface(Typeface.DEFAULT_BOLD);
                    ds.setColor(colorAccent);
                }
            };
            // The new span covers the original link's start and end. It is added before the old
            // span is removed, because getSpanStart and getSpanEnd return -1 for a span that is no
            // longer attached.
            spannable.setSpan(
                    openUrlSpan,
                    spannable.getSpanStart(urlSpan),
                    spannable.getSpanEnd(urlSpan),
                    0
            );
            // After this, only the styled OpenUrlSpan remains on each link's range.
            spannable.removeSpan(urlSpan);
        }
        descriptionView.setText(spannable);
        descriptionView.setTextColor(colorTertiary);
        // LinkMovementMethod is what makes the spans respond to taps; without it the links would
        // be drawn but not clickable.
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());

        return v;
    }

    /**
     * The decision uses the live state from Permission.isGranted, not the grantResults array.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a result for exactly one permission, named READ_CONTACTS, is handled. An empty
        // result or a result for anything else triggers no callback.
        if (permissions.length == 1) {
            Permission contactPermission = Permission.READ_CONTACTS;
            if (contactPermission.getName().equals(permissions[0])) {
                if (contactPermission.isGranted(getActivity())) {
                    handleGranted();
                } else {
                    // A refusal that cannot be requested again shows the permission description
                    // instead of reporting a denial to the listener or the presenter.
                    if (contactPermission.cannotBeRequested(getActivity())) {
                        showPermissionDescription(contactPermission);
                    } else {
                        handleDenied();
                    }
                }
            }
        }
    }

    /**
     * This method and handleDenied also inform the presenter, which the skip button does not.
     */
    private void handleGranted() {
        Context appContext = getContext();
        presenter.onPermissionGranted();
        notifyPermissionGranted();
        MailAppDependencies.analytics(appContext).contactAccessViewResolutionState("Granted");
    }

    private void handleDenied() {
        Context appContext = getContext();
        presenter.onPermissionDenied();
        notifyPermissionDenied();
        MailAppDependencies.analytics(appContext).contactAccessViewResolutionState("Denied");
    }

    /**
     * Skip button: reports a denial to the listener and logs "Skipped" but never calls the
     * presenter, so it differs from a system denial only there and in the analytics label.
     */
    private class FinishListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Context appContext = getContext();
            notifyPermissionDenied();
            MailAppDependencies.analytics(appContext).contactAccessViewResolutionState("Skipped");
        }
    }

    /**
     * Goes through PermissionsFragment.requestPermissionsFor, which stamps the request time before
     * delegating. The answer comes back to onRequestPermissionsResult above.
     */
    private class RequestPermitListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            requestPermissionsFor(
                    Collections.singletonList(Permission.READ_CONTACTS),
                    RequestCode.GET_CONTACTS_PERMISSION);
        }
    }
}
