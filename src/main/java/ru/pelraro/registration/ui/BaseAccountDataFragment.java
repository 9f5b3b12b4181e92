/*
 * Base for registration screens. It takes AccountData from the host activity's intent and reaches
 * the activity through callback interfaces. onAttach captures the activity as both receivers and
 * onDetach clears them. onCreate loads mAccountData, so methods that read it need onCreate to have
 * run. onAccountRegistered adjusts the password for social and child flows, then hands the result
 * to the confirmation receiver.
 */
package ru.pelraro.registration.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.auth.main.VkClientAuthLib;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.bind.SocialLoginInfoHolder;
import ru.pelraro.registration.RegFlowAnalytics;
import ru.pelraro.utils.RandomStringGenerator;

public abstract class BaseAccountDataFragment extends Fragment {

    protected AccountData mAccountData;
    private RegChooserResultReceiver mRegChooserResultReceiver;
    private ConfirmationActivityInterface mConfirmReceiver;

    protected AccountData getAccountData() {
        return mAccountData;
    }

    public ConfirmationActivityInterface getConfirmationReceiver() {
        return mConfirmReceiver;
    }

    public RegChooserResultReceiver getRegChooserResultReceiver() {
        return mRegChooserResultReceiver;
    }

    /**
     * Returns "xmail-manual-login" only when the host intent's extras have
     * NEED_FORCE_CREATE_COLLECTOR set to true; otherwise, or when detached, returns null.
     */
    @Nullable
    public final String getXmailFromParam() {
        Activity a = getActivity();
        if (a == null) {
            return null;
        }
        Intent i = a.getIntent();
        String result = null;
        Bundle bundle = i.getExtras();
        if (bundle != null) {
            if (bundle.getBoolean("NEED_FORCE_CREATE_COLLECTOR")) {
                result = "xmail-manual-login";
            }
        }
        return result;
    }

    protected boolean isChildRegFlow() {
        // Throws NullPointerException if onCreate found no "account_data" extra and left
        // mAccountData null.
        return getAccountData().getParentEmail() != null;
    }

    /**
     * Does nothing once detached, because the receiver is null then. The password is rewritten
     * before forwarding: with a social bind it becomes the VK access token, or 16 random
     * characters if there is none. A child flow then replaces it with 16 random characters again,
     * overriding the social value.
     */
    protected void onAccountRegistered(SignupConfirmDelegate.RegistrationResult registrationResult, AccountData accountData, RegFlowAnalytics flowAnalytics) {
        ConfirmationActivityInterface confirmActor = getConfirmationReceiver();
        if (confirmActor != null) {
            // The account type string passed on is DEFAULT unless a social bind exists, in which
            // case it is VK_CONNECT.
            Authenticator.Type accType = Authenticator.Type.DEFAULT;
            if (SocialLoginInfoHolder.hasSocialBind()) {
                accType = Authenticator.Type.VK_CONNECT;
                VKAccessToken accessToken = VkClientAuthLib.INSTANCE.getAccessToken();
                if (accessToken != null) {
                    accountData.setPassword(accessToken.getAccessToken());
                } else {
                    accountData.setPassword(RandomStringGenerator.generateString(16));
                }
            }
            if (isChildRegFlow()) {
                accountData.setPassword(RandomStringGenerator.generateString(16));
            }
            confirmActor.onAccountRegistered(registrationResult, accountData, accType.toString(), flowAnalytics);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement both interfaces, or these casts throw
        // ClassCastException on attach.
        mConfirmReceiver = (ConfirmationActivityInterface) activity;
        mRegChooserResultReceiver = (RegChooserResultReceiver) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent local = getActivity().getIntent();
        if (local != null) {
            // mAccountData stays null when the intent has no "account_data" extra.
            mAccountData = (AccountData) local.getSerializableExtra("account_data");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a detached fragment stops calling into the old activity; getters return null
        // afterwards.
        mConfirmReceiver = null;
        mRegChooserResultReceiver = null;
    }

    protected void startProgress() {
        // The cast requires the host to implement ProgressActivityInterface; a null activity is
        // skipped.
        ProgressActivityInterface parent = (ProgressActivityInterface) getActivity();
        if (parent != null) {
            parent.showProgress(getString(R.string.reg_dialog_text));
        }
    }

    protected void stopProgress() {
        ProgressActivityInterface parent = (ProgressActivityInterface) getActivity();
        if (parent != null) {
            parent.dismissProgress();
        }
    }
}
