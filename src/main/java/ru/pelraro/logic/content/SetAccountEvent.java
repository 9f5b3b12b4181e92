/*
 * An access event that makes a stored profile the current account and reacts to the auth dialog.
 * access sets the account while skipping the authorized-access check. A denied access shows the
 * dialog through the invoker. From that dialog, sign-in sets the account, cancel does nothing, and
 * disconnect logs the profile out with this object as the listener. onLogout then starts the
 * logout flow and finishes the activity, unless the profile was the last one.
 */
package ru.pelraro.logic.content;

import android.app.Activity;

import java.io.Serializable;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailapp.SplashScreenActivity;

public abstract class SetAccountEvent<T extends Activity> extends AuthAccessEvent<T> implements DataManager.LogoutLastAccountListener, Serializable {

    private static final long serialVersionUID = 2760691669111855038L;
    /**
     * Transient, so it is null after deserialization; onAuthAccessDenied checks for that before
     * showing the dialog.
     */
    private transient AuthDialogInvoker authDialogInvoker;
    private MailboxProfile mProfile;

    public SetAccountEvent(T activity, AuthDialogInvoker authDialogInvoker, MailboxProfile profile) {
        super(activity);
        mProfile = profile;
        this.authDialogInvoker = authDialogInvoker;
    }

    /**
     * Does nothing if the activity is already gone; otherwise the logout flow is started before
     * this activity finishes.
     */
    private void finishWithLogin(String login) {
        final T activity = getActivity();
        if (activity != null) {
            SplashScreenActivity.startLogoutFlow(activity, login);
            activity.finish();
        }
    }

    /**
     * Makes mProfile the current account without the authorized-access check.
     */
    @Override
    public void access(AccessCallBackHolder cb) throws AccessibilityException {
        final CommonDataManager dataManager = getDataManager();
        new ActionBuilderImpl<>(getActivity(), dataManager)
                .withoutAuthorizedAccessCheck()
                .doAction(new ActionBuilder.AccessAction() {
                    @Override
                    public void run() {
                        dataManager.setAccount(mProfile);
                    }
                });
    }

    protected CommonDataManager getDataManager() {
        return CommonDataManager.from(getActivity());
    }

    protected String getLogin() {
        return mProfile.getLogin();
    }

    @Override
    public void onAuthAccessDenied(AccessCallBack cb, MailboxProfile profile) {
        if (authDialogInvoker != null) {
            authDialogInvoker.showAuthDialog(profile);
        }
    }

    public void onSignInButtonClick() {
        getDataManager().setAccount(mProfile);
    }

    public void onCancelButtonClick() {
    }

    public void onDisconnectButtonClick() {
        getDataManager().logoutAccountProfile(mProfile, this);
    }

    /**
     * Logging out the last profile does nothing here.
     */
    @Override
    public void onLogout(MailboxProfile profile, boolean isLastProfile) {
        if(!isLastProfile) {
            finishWithLogin(profile.getLogin());
        }
    }

}
