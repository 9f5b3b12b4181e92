/*
 * Code confirmation screen for a new phone number, reusing ConfirmPhoneFragment's view with a new
 * title and the new number shown. Checking the code submits RequestCheckPhoneConfirmEvent, which
 * calls loadMailHeaders with the login, reg token and code. On success it passes the returned
 * phone, given a plus prefix, to the host's showPhoneCodeSent. Asking for a call submits
 * RequestPhoneCallEvent, which calls loadMailContent. On success it stores the new token, code
 * length and wait time, then switches to the waiting-call state. Both requests show progress and
 * hide it in every callback.
 */
package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import ru.pelraro.utils.PhoneUtils;
import ru.pelraro.widget.PhoneEditor;
import ru.pelraro.widget.RegView;

public class ConfirmNewPhoneFragment extends ConfirmPhoneFragment {

    /**
     * Gives the phone returned by the confirmation a plus prefix and hands it to the host. The
     * fragment must be attached, since getSettingsInterface is null otherwise.
     */
    protected void saveNewPhone(String phone) {
        phone = PhoneUtils.addPlusPrefix(phone);
        getSettingsInterface().showPhoneCodeSent(phone);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        RegView phoneRegView = (RegView) view.findViewById(R.id.phone_layout);
        phoneRegView.setTitleText(getString(R.string.account_settings_new_phone));
        TextView phoneView = (TextView) view.findViewById(R.id.phone);
        // Shows the argument phone through maskPhone with 0, where getMaskedPhone passes 4.
        phoneView.setText(PhoneEditor.maskPhone(getPhone(), 0, '*'));
        return view;
    }

    @Override
    protected void checkPhoneConfirm(String login, String phone, String code) {
        // The parameters are not passed on. The event reads the login, reg token and code from the
        // fragment when it runs.
        getAccessorComponent().access(new RequestCheckPhoneConfirmEvent(this));
    }

    @Override
    protected void requestPhoneCall(String login, String phone) {
        // As in checkPhoneConfirm, the event reads login and phone from the fragment. The
        // analytics action is logged however the request ends.
        getAccessorComponent().access(new RequestPhoneCallEvent(this));
        MailAppDependencies.analytics(getContext()).phoneNumberAction("ConfirmNew_RequestCall");
    }

    @Override
    protected void openContactSupport() {
        super.openContactSupport();
        MailAppDependencies.analytics(getContext()).phoneNumberAction("ConfirmNew_ContactSupport");
    }

    private static class RequestPhoneCallEvent extends FragmentAccessEvent<ConfirmNewPhoneFragment, DataManager.AccountActionListener> {

        private static final long serialVersionUID = 7265124342663981031L;

        protected RequestPhoneCallEvent(ConfirmNewPhoneFragment owner) {
            super(owner);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            ConfirmNewPhoneFragment fragment = getOwnerOrThrow();
            // Sends the phone argument as stored, without adding a prefix or reducing it to
            // digits.
            getDataManagerOrThrow().loadMailContent(holder, fragment.getLogin(), fragment.getRegToken(), fragment.getPhone(), this);
            fragment.showProgress();
        }

        @Override
        @NonNull
        protected DataManager.AccountActionListener getCallHandler(@NonNull final ConfirmNewPhoneFragment owner) {
            return new DataManager.AccountActionListener() {
                @Override
                public void onActionError(RequestError error) {
                    owner.hideProgress();
                    if (owner.isAdded()) {
                        owner.showRequestError(error);
                    }
                }

                @Override
                public void onActionSuccess(final String token, final int codeLen, final int waitSec) {
                    owner.hideProgress();
                    if (owner.isAdded()) {
                        owner.hideProgress();
                        // The returned token replaces the current reg token, so the next code
                        // check in RequestCheckPhoneConfirmEvent sends it.
                        owner.setRegToken(token);
                        owner.setCodeLength(codeLen);
                        owner.setWaitSeconds(waitSec);
                        owner.showWaitingCallState();
                    }
                }
            };
        }
    }

    private static class RequestCheckPhoneConfirmEvent extends FragmentAccessEvent<ConfirmNewPhoneFragment, DataManager.ConfirmNewPhoneListener> {

        private static final long serialVersionUID = 7265214342663981031L;

        protected RequestCheckPhoneConfirmEvent(ConfirmNewPhoneFragment owner) {
            super(owner);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            ConfirmNewPhoneFragment fragment = getOwnerOrThrow();
            CommonDataManager dataManager = getDataManagerOrThrow();
            dataManager.loadMailHeaders(holder, fragment.getLogin(), fragment.getRegToken(), fragment.getCode(), this);
            fragment.showProgress();
        }

        @Override
        @NonNull
        protected DataManager.ConfirmNewPhoneListener getCallHandler(@NonNull final ConfirmNewPhoneFragment owner) {
            return new DataManager.ConfirmNewPhoneListener() {

                @Override
                public void onNewPhoneError(RequestError error) {
                    owner.hideProgress();
                    if (owner.isAdded()) {
                        // Any error clears the entered code, so the user must type it again.
                        owner.getCodeEditText().setText(null);
                        owner.showRequestError(error);
                        // When attempts are exceeded, the error is shown and then the host closes
                        // the settings flow through onSettingsClosed.
                        if (error.getType() == RequestError.Type.ATTEMPTS_EXCEEDED) {
                            owner.getSettingsInterface().onSettingsClosed();
                        }
                    }
                }

                @Override
                public void onSuccess(String phone) {
                    // Progress is hidden before the isAdded check, so the dialog is dismissed even
                    // after the fragment has been removed.
                    owner.hideProgress();
                    if (owner.isAdded()) {
                        owner.saveNewPhone(phone);
                    }
                }
            };
        }
    }

}
