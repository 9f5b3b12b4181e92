/*
 * Helpers for the authenticator code: listing account names, copying single extras between bundles
 * and intents, and tagging an intent with the email service type stored on an account. Each copy
 * helper writes nothing when the source is null or lacks the key, so it never substitutes a
 * default. Account data is read through AccountManagerWrapper, which Authenticator supplies when
 * only a Context is given.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public class AuthUtil {

	/**
	 * Returns the names of the app's accounts that have a non-empty name and are not marked with
	 * user data key_unauthorized set to value_unauthorized; an account with no such user data
	 * counts as authorized.
	 */
	public static ArrayList<String> getAuthorizedAccountNames(AccountManagerWrapper accountManager) {
		ArrayList<String> names = new ArrayList<String>();
		for (Account account : accountManager.getAppAccounts()) {
			if (!TextUtils.isEmpty(account.name) && !"value_unauthorized".equals(accountManager.getUserData(
					account, "key_unauthorized"))) {
				names.add(account.name);
			}
		}
		return names;
	}

	public static boolean hasAppAccounts(Context context) {
		return Authenticator.getAccountManagerWrapper(context).getAppAccounts().length > 0;
	}

	public static void copyBooleanToIntent(Intent intent, Bundle data, String key) {
		// The containsKey check keeps an absent key absent, so the receiver can tell it apart from
		// an explicit false.
		if (data != null && data.containsKey(key)) {
			intent.putExtra(key, data.getBoolean(key, false));
		}
	}

	public static void copyBooleanToBundle(Bundle dst, Bundle src, String key) {
		if (src != null && src.containsKey(key)) {
			dst.putBoolean(key, src.getBoolean(key, false));
		}
	}

	public static void copyByteArrayToIntent(Intent intent, Bundle data, String key) {
		if (data != null && data.containsKey(key)) {
			intent.putExtra(key, data.getByteArray(key));
		}
	}

	public static void copyByteArrayToBundle(Bundle dst, Bundle src, String key) {
		if (src != null && src.containsKey(key)) {
			dst.putByteArray(key, src.getByteArray(key));
		}
	}

	public static void copyLongToBundle(Bundle dst, Bundle src, String key) {
		if (src != null && src.containsKey(key)) {
			dst.putLong(key, src.getLong(key));
		}
	}

	public static void copyParcelableToIntent(Intent intent, Bundle data, String key) {
		if (data != null && data.containsKey(key)) {
			// The cast picks the Parcelable overload of putExtra for the generic result of
			// getParcelable.
			intent.putExtra(key, (Parcelable) data.getParcelable(key));
		}
	}

	public static void copyStringToIntent(Intent intent, Bundle data, String key) {
		if (data != null && data.containsKey(key)) {
			intent.putExtra(key, data.getString(key));
		}
	}

	public static void copyStringToBundle(Bundle dst, Bundle src, String key) {
		if (src != null && src.containsKey(key)) {
			dst.putString(key, src.getString(key));
		}
	}

	public static void putEmailServiceType(Context context, Intent intent, Account account) {
		AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(context.getApplicationContext());
		// Enum.valueOf throws NullPointerException when the account has no type user data, and
		// IllegalArgumentException for a name that is not a Type constant.
		switch (Authenticator.Type.valueOf(accountManagerWrapper.getUserData(account, "type"))) {
		case OAUTH:
			intent.putExtra("EMAIL_SERVICE_TYPE", "LOGIN_TO_GOOGLE_DOMAIN");
			break;
		case YANDEX_OAUTH:
			intent.putExtra("EMAIL_SERVICE_TYPE", "LOGIN_TO_YANDEX_DOMAIN");
			break;
		case VK_CONNECT:
			intent.putExtra("EMAIL_SERVICE_TYPE", "LOGIN_TO_VKCONNECT");
			break;
		case YAHOO_OAUTH:
			intent.putExtra("EMAIL_SERVICE_TYPE", "LOGIN_TO_YAHOO_DOMAIN");
			break;
		case OUTLOOK_OAUTH:
			intent.putExtra("EMAIL_SERVICE_TYPE", "LOGIN_TO_OUTLOOK_DOMAIN");
			break;
		default:
			// A type without a fixed mapping uses the account's stored email_service_type, or
			// LOGIN_TO_OTHER_DOMAIN when none was stored.
			String emailServiceType = accountManagerWrapper.getUserData(account, "email_service_type");
			if (emailServiceType != null) {
				intent.putExtra("EMAIL_SERVICE_TYPE", emailServiceType);
			} else {
				intent.putExtra("EMAIL_SERVICE_TYPE", "LOGIN_TO_OTHER_DOMAIN");
			}
			break;
		}
	}
}
