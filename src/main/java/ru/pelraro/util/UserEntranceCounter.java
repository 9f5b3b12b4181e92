/*
 * Counts how many times each login has entered, keeping the count as a serialized SlidingValue in
 * the account's AccountManager user data. Both methods rebuild the value from the stored string
 * and read its total. incrementEntranceCount then writes the updated value back. Both methods are
 * synchronized on the instance, so the read-modify-write in incrementEntranceCount cannot
 * interleave with another call on the same counter object. Separate instances do not share that
 * lock.
 */
package ru.pelraro.util;

import android.accounts.Account;
import android.content.Context;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.utils.datastructures.SlidingValue;

public class UserEntranceCounter {
    private static final String USER_DATA_KEY = "user_entrance_counter";

    private final Context context;

    public UserEntranceCounter(Context context) {
        this.context = context;
    }

    public static UserEntranceCounter create(Context context) {
        return new UserEntranceCounter(context);
    }

    /**
     * The account is built from the login and the fixed account type string, so the login must
     * name an existing account of that type.
     */
    public synchronized int getEntranceCount(String login) {
        AccountManagerWrapper manager = Authenticator.getAccountManagerWrapper(context);
        Account account = new Account(login, "com.my.mail");
        String serializedData = manager.getUserData(account, USER_DATA_KEY);
        SlidingValue slidingValue = new SlidingValue(serializedData);
        return slidingValue.getTotal();
    }

    public synchronized void incrementEntranceCount(String login) {
        AccountManagerWrapper manager = Authenticator.getAccountManagerWrapper(context);
        Account account = new Account(login, "com.my.mail");
        String serializedData = manager.getUserData(account, USER_DATA_KEY);
        SlidingValue slidingValue = new SlidingValue(serializedData);
        // The updated value is serialized and written back under the same key, so the next read
        // starts from it.
        slidingValue.increment();
        manager.setUserData(account, USER_DATA_KEY, slidingValue.serialize());
    }
}
