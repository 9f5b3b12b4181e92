/*
 * Callback that reports either a chosen account or a cancelled selection.
 */
package ru.pelraro.auth;

import android.accounts.Account;

public interface AccountSelectionListener {
	public void onAccountSelected(Account account);
	public void onSelectionCancelled();
}
