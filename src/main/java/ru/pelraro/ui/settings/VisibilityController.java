/*
 * Decides, for each mode, whether a named app account is usable, and supplies the mode's header
 * text. isEnabled finds the account by name among getAppAccounts and gives false if none matches.
 * A matching account is usable only if it is not marked unauthorized and has a non-empty "type".
 * That type must also be allowed: ALL lists no types, so any type passes, while SMS accepts only
 * SMS.
 */
package ru.pelraro.ui.settings;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;

public enum VisibilityController {
    ALL(0),
    SMS(R.string.choose_activity_header_text, Authenticator.Type.SMS);

    private int mPermissionsStrRes;
    private List<Authenticator.Type> mPermittedTypes;

    VisibilityController(@StringRes int permissionsStrRes, @NonNull Authenticator.Type... permittedTypes) {
        mPermissionsStrRes = permissionsStrRes;
        mPermittedTypes = new ArrayList<>(Arrays.asList(permittedTypes));
    }

    private boolean isAccountVisible(@NonNull AccountManagerWrapper accountManager, @NonNull Account account) {
        return !isUnauthorized(accountManager, account) && hasAllowedType(accountManager, account);
    }

    private boolean hasAllowedType(AccountManagerWrapper accountManager, Account account) {
        // A type string that is not an Authenticator.Type name makes valueOf throw
        // IllegalArgumentException, unless the permitted list is empty.
        String type = accountManager.getUserData(account, "type");
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        return mPermittedTypes.isEmpty() || mPermittedTypes.contains(Authenticator.Type.valueOf(type));
    }

    private boolean isUnauthorized(@NonNull AccountManagerWrapper accountManager, @NonNull Account account) {
        return "value_unauthorized".equals(accountManager.getUserData(account, "key_unauthorized"));
    }

    @NonNull
    public String getPermissionsStr(@NonNull Context context) {
        // ALL has resource 0, so it gives an empty string. SMS formats its header with the short
        // app name.
        return mPermissionsStrRes != 0 ? context.getString(mPermissionsStrRes, context.getString(R.string.app_name_short)) : "";
    }

    public boolean isEnabled(@NonNull AccountManagerWrapper accountManager, @NonNull String accountName) {
        for (Account account : accountManager.getAppAccounts()) {
            if (account.name.equals(accountName)) {
                return isAccountVisible(accountManager, account);
            }
        }
        return false;
    }
}
