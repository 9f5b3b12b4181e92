/*
 * Shows an account's masked phone number with avatar and account info, and lets the user request a
 * phone confirmation code. A click checks the network, disables the button, sends
 * RequestPhoneCodeEvent through the accessor component and logs an analytics action. The event
 * asks the data manager for a phone check and shows progress. Its callback hides progress and,
 * only if the fragment is still added, re-enables the button and either reports the error or
 * passes the phone, seconds and attempt count to the settings interface.
 */
package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import ru.pelraro.ui.BackgroundFromNetworkSetter;
import ru.pelraro.ui.settings.AccountPhoneSettingsActivity;

public class AccountPhoneFragment extends BasePhoneFragment {
    private View changePhoneButton;

    private View.OnClickListener changePhoneClickListener =  new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onChangePhoneClicked();
        }
    };

    private View getChangePhoneButton() {
        return changePhoneButton;
    }

    private void onChangePhoneClicked() {
        requestPhoneCode();
    }

    /**
     * Without a network the error is reported and nothing else happens; the button is disabled
     * only after this check, so it stays clickable while offline.
     */
    private void requestPhoneCode() {
        if (!checkNetworkOrReportError(R.string.no_internet_request_code)) {
            return;
        }
        // Stays disabled while the request is pending; both callback paths turn it back on when
        // the fragment is still added.
        changePhoneButton.setEnabled(false);
        getAccessorComponent().access(new RequestPhoneCodeEvent(this));
        MailAppDependencies.analytics(getContext()).phoneNumberAction("ConfirmOld_RequestCode");
    }

    @Override
    protected String getPhone() {
        // Reads the phone for this fragment's login through the phone settings activity's helper.
        return AccountPhoneSettingsActivity.getAccountPhone(getActivity(), getLogin());
    }

    protected void bindPhoneNumber(View root) {
        TextView phoneView = root.findViewById(R.id.phone);
        phoneView.setText(getMaskedPhone());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.account_phone_settings, null);
        loadAvatar(result);
        bindAccountInfo(result);
        changePhoneButton = result.findViewById(R.id.change_phone_button);
        changePhoneButton.setOnClickListener(changePhoneClickListener);
        BackgroundFromNetworkSetter
                .create(getActivity(), (ImageView) result.findViewById(R.id.picture_background),
                        R.color.bg_placeholder)
                .apply();
        return result;
    }

    /**
     * The phone number is bound on every resume, not only in onCreateView, so a number changed
     * while the fragment was paused shows on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        View root = getView();
        bindPhoneNumber(root);
    }

    /**
     * Carries the fragment through the access layer; access resolves the owner and data manager
     * and may throw AccessibilityException, as it declares.
     */
    private static class RequestPhoneCodeEvent extends FragmentAccessEvent<AccountPhoneFragment, DataManager.AccountActionListener> {
        private static final long serialVersionUID = 7265814342663981031L;

        protected RequestPhoneCodeEvent(AccountPhoneFragment fragment) {
            super(fragment);
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            BasePhoneFragment owner = getOwnerOrThrow();
            getDataManagerOrThrow().requestPhoneCheck(accessCallBackHolder, owner.getLogin(), this);
            // Progress is shown after the request is issued; both listener methods hide it.
            owner.showProgress();
        }

        @NonNull
        @Override
        protected DataManager.AccountActionListener getCallHandler(@NonNull final AccountPhoneFragment fragment) {
            return new DataManager.AccountActionListener() {
                @Override
                public void onActionError(RequestError error) {
                    // hideProgress runs even when the fragment is detached, while button and error
                    // handling are guarded by isAdded.
                    fragment.hideProgress();
                    if (fragment.isAdded()) {
                        fragment.getChangePhoneButton().setEnabled(true);
                        fragment.showRequestError(error);
                    }
                }

                @Override
                public void onActionSuccess(String phone, int availSec, int availTimes) {
                    fragment.hideProgress();
                    if (fragment.isAdded()) {
                        fragment.getChangePhoneButton().setEnabled(true);
                        fragment.getSettingsInterface().showPhoneError(phone, availSec, availTimes);
                    }
                }
            };
        }
    }
}
