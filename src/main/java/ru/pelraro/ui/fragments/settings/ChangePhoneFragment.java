/*
 * Screen for entering a new phone number. Once the RegPhoneEditor reports a valid number, both the
 * change button and the keyboard action call requestCode. requestCode compares the typed number,
 * given a plus prefix, with the account's current phone and checks the network. It then disables
 * the button and submits a RequestChangePhoneEvent through the accessor component. The event calls
 * loadThreadInfo with the login, the reg token from the arguments and the digits of the phone. Its
 * listener re-enables the button, then either shows the error or passes the returned token, code
 * length and wait time to the host's showPhoneChangeResult.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.RequestError;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.registration.ui.PhoneTextLengthChanged;
import ru.pelraro.ui.BackgroundFromNetworkSetter;
import ru.pelraro.ui.fragments.view.RegPhoneEditor;
import ru.pelraro.ui.settings.AccountPhoneSettingsActivity;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.PhoneUtils;

public class ChangePhoneFragment extends BasePhoneFragment {
    private RegPhoneEditor phoneEditor;
    private View changeButton;
    /**
     * Set from the reg_token_check argument in onCreate. It is sent with the request and passed on
     * again in the success result.
     */
    private String regToken;
    private View.OnClickListener changeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestCode();
        }
    };
    /**
     * Keeps the button and the keyboard action in step with validation. An invalid number disables
     * the button and removes the editor action listener, so neither path can request a code.
     */
    private PhoneTextLengthChanged phoneLengthListener = new PhoneTextLengthChanged() {
        @Override
        public void onPhoneValidationChanged(boolean correctPhone) {
            changeButton.setEnabled(correctPhone);
            phoneEditor.setOnEditorActionListener(correctPhone ? editorActionListener : null);
        }
    };
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // IME_NULL covers an Enter key press, alongside the done and next actions. Any other
            // action returns false and is left to default handling.
            if (actionId == EditorInfo.IME_NULL
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_NEXT) {
                requestCode();
                return true;
            }

            return false;
        }
    };

    /**
     * The plus-prefixed value is compared in requestCode, reduced to digits for the request, and
     * passed on in the success result.
     */
    private String getNormalizedPhone() {
        return PhoneUtils.addPlusPrefix(phoneEditor.getPhone());
    }

    private void requestCode() {
        String normalizedPhone = getNormalizedPhone();
        String currentPhone = AccountPhoneSettingsActivity.getAccountPhone(getActivity(), getLogin());
        // Entering the current number again reports change_phone_phone_same and sends nothing.
        if (normalizedPhone.equals(currentPhone)) {
            AppReporter.obtain(getContext())
                    .builder()
                    .withTextRes(R.string.change_phone_phone_same)
                    .report();
        } else if (checkNetworkOrReportError(R.string.no_internet_request_code)) {
            // Disabled so a second request cannot start while this one runs. Both listener
            // outcomes enable it again.
            changeButton.setEnabled(false);
            getAccessorComponent().access(new RequestChangePhoneEvent(this));
        }
        // Logged on every call, including when the number is unchanged or the network is missing.
        MailAppDependencies.analytics(getContext()).phoneNumberAction("ConfirmNew_RequestCode");
    }

    public String getRegToken() {
        return regToken;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // The arguments must be present. The request and the success result both use the regToken
        // read here.
        regToken = arguments.getString("reg_token_check");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.change_phone_settings, null);
        loadAvatar(root);
        bindAccountInfo(root);

        changeButton = root.findViewById(R.id.change_phone_button);
        // Starts disabled until phoneLengthListener reports a valid number.
        changeButton.setEnabled(false);
        changeButton.setOnClickListener(changeClickListener);

        phoneEditor = root.findViewById(R.id.phone);
        final Context context = getContext();
        final Drawable result = context.getDrawable(R.drawable.ic_login_phone);
        phoneEditor.setCompoundDrawablesWithIntrinsicBounds(result, null, null, null);
        phoneEditor.setPhoneChanged(phoneLengthListener);
        // Focus here, together with showSoftInput in onResume, brings the keyboard up on the phone
        // field.
        phoneEditor.requestFocus();

        BackgroundFromNetworkSetter.create(getActivity(), (ImageView) root.findViewById(R.id.picture_background), R.color.bg_placeholder).apply();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(phoneEditor, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Serializable access event that keeps the fragment as its owner. access issues the request,
     * and getCallHandler supplies a listener bound to the fragment instance passed in.
     */
    private static class RequestChangePhoneEvent extends FragmentAccessEvent<ChangePhoneFragment, DataManager.AccountActionListener> {

        private static final long serialVersionUID = 7265114342663981031L;

        protected RequestChangePhoneEvent(ChangePhoneFragment owner) {
            super(owner);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            CommonDataManager dataManager = getDataManagerOrThrow();
            ChangePhoneFragment fragment = getOwnerOrThrow();
            String phone = fragment.getNormalizedPhone();
            // Sends PhoneUtils.digitsOnly of the normalized phone, together with the login and the
            // reg token from the arguments.
            dataManager.loadThreadInfo(holder, fragment.getLogin(), fragment.getRegToken(),
                    PhoneUtils.digitsOnly(phone), this);
            // Progress is shown once the request has been issued. Each listener outcome hides it.
            fragment.showProgress();
        }

        @NonNull
        @Override
        protected DataManager.AccountActionListener getCallHandler(@NonNull final ChangePhoneFragment fragment) {
            return new DataManager.AccountActionListener() {
                @Override
                public void onActionError(RequestError error) {
                    // Progress is hidden even when the fragment is no longer added. Views and the
                    // settings interface are used only while it is added.
                    fragment.hideProgress();
                    if (fragment.isAdded()) {
                        fragment.changeButton.setEnabled(true);
                        fragment.showRequestError(error);
                    }
                }

                @Override
                public void onActionSuccess(String token, int length, int waitSec) {
                    fragment.hideProgress();
                    if (fragment.isAdded()) {
                        fragment.changeButton.setEnabled(true);
                        // Hands the host the original reg token, the new token, the code length,
                        // the wait seconds and the normalized phone.
                        fragment.getSettingsInterface().showPhoneChangeResult(fragment.getRegToken(), token,
                                length, waitSec, fragment.getNormalizedPhone());
                    }
                }
            };
        }
    }
}
