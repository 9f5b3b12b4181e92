package ru.pelraro.registration.ui;

import android.os.Bundle;
import android.os.Parcelable;

import ru.pelraro.auth.BaseAuthActivity;

/**
 * What an authentication activity does with a sign-in: the account type it signs in, extra
 * parameters for the login screen, the result it returns and where it goes on success.
 */
public interface AuthDelegate<A extends BaseAuthActivity> extends Parcelable {

    String getAccountType();

    Bundle getExtraAuthParameters(A activity);

    Bundle getResult();

    void setResult(Bundle result);

    void onAuthSucceeded(A activity, Bundle result);

    void goToAccount(String account, A activity);

    void switchToAccount(String account, A activity);
}
