/*
 * Keeps helpers in memory as a map from login to a SparseArray keyed by helper index, with every
 * public method synchronized on the instance. A server load replaces a login's whole array and
 * marks that login, after which an absent index reads as an all-zero default instead of null.
 * updateHelper builds a new Helper from the current one and a transaction and stores it in place
 * of the old entry.
 */
package ru.pelraro.logic.helpers;

import android.util.SparseArray;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class HelpersHolder {

    private final Map<String, SparseArray<Helper>> helpersByUser;

    private final Set<String> replacedUsers;

    public HelpersHolder(Map<String, SparseArray<Helper>> helpers) {
        // The passed map is stored as is, so it and getHelpersForAllUsers share one object.
        this.helpersByUser = helpers;
        this.replacedUsers = new HashSet<>();
    }

    private Helper createEmptyHelper() {
        return new Helper(false, 0, 0, 0);
    }

    private SparseArray<Helper> getOrCreateUserHelpers(String login) {
        SparseArray<Helper> helpers = helpersByUser.get(login);
        if (helpers == null) {
            helpers = new SparseArray<>();
            helpersByUser.put(login, helpers);
        }
        return helpers;
    }

    private Helper findHelper(String login, int id) {
        SparseArray<Helper> helpers = helpersByUser.get(login);
        if (helpers != null) {
            return helpers.get(id);
        }
        return null;
    }

    private boolean isReplaced(String login) {
        return replacedUsers.contains(login);
    }

    /**
     * Example: stored showCount 2 and closeCount 0 with a transaction from requestShow gives
     * showCount 3, closeCount 0, the old state unless withState was called, and time set to the
     * current clock; a null helper starts from the zero default.
     */
    private Helper applyTransaction(Helper helper, HelperUpdateTransaction transaction) {
        if (helper == null) {
            helper = createEmptyHelper();
        }
        boolean state = transaction.hasState() ? transaction.getState() : helper.getState();
        long time = System.currentTimeMillis();
        int showCount = helper.getShowCount();
        if (transaction.hasShowRequested()) {
            showCount++;
        }
        int closeCount = helper.getCloseCount();
        if (transaction.hasCloseRequested()) {
            closeCount++;
        }
        return new Helper(state, time, showCount, closeCount);
    }

    public synchronized Helper getHelper(String login, int index) {
        Helper helper = findHelper(login, index);
        // Unknown logins, and unknown indexes of logins never loaded from the server, return null.
        if (helper == null && isReplaced(login)) {
            helper = createEmptyHelper();
        }
        return helper;
    }

    public synchronized void putUserHelpers(String login, SparseArray<Helper> helpers) {
        replacedUsers.add(login);
        helpersByUser.put(login, helpers);
    }

    public synchronized void putHelper(String login, int index, Helper helper) {
        SparseArray<Helper> helpers = getOrCreateUserHelpers(login);
        helpers.put(index, helper);
    }

    public synchronized Map<String, SparseArray<Helper>> getHelpersForAllUsers() {
        return helpersByUser;
    }

    public Helper updateHelper(String login, HelperUpdateTransaction transaction) {
        synchronized (this) {
            SparseArray<Helper> helpers = getOrCreateUserHelpers(login);
            Helper current = helpers.get(transaction.getIndex());
            current = applyTransaction(current, transaction);
            helpers.put(transaction.getIndex(), current);
            return current;
        }
    }
}
