/*
 * Contract between an SDK account-picking screen and its presenter: the presenter receives account
 * choices, tokens and detach, and drives the screen through View.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.content.Intent;

import java.util.List;

public interface SdkAuthPresenter {

    public interface View {
        void finishWithResult(int i, Intent intent);

        void hideProgress();

        void showAccount(Account account);

        void showAccounts(List<Account> list);

        void showEmptyState();

        void showError();

        void showProgress();
    }

    void onDetach();

    void onTokenReceived(String str);

    void selectAccount(Account account);
}
