package ru.pelraro.auth.request;

import android.content.Context;

import ru.pelraro.auth.ActiveProfileManager;
import ru.pelraro.auth.util.CurrentAccountUtils;
import ru.pelraro.logic.content.MailboxContext;

/**
 * The account a server request is made for: its login, and whether it is the active account when
 * the request is built (requests send "act" or "inact" from it).
 */
public class AccountInfo {

    private final String login;
    private final boolean active;

    /**
     * No account: requests made without a login.
     */
    public AccountInfo() {
        this(null, false);
    }

    public AccountInfo(String login) {
        this(login, false);
    }

    public AccountInfo(String login, boolean active) {
        this.login = login;
        this.active = active;
    }

    public AccountInfo(String login, ActiveProfileManager profileManager) {
        this(login, login != null && profileManager.isProfileActive(login));
    }

    public AccountInfo(String login, Context context) {
        this(login, CurrentAccountUtils.isCurrentAccount(context, login));
    }

    public AccountInfo(MailboxContext mailboxContext, ActiveProfileManager profileManager) {
        this(mailboxContext.getProfile().getLogin(), profileManager);
    }

    public AccountInfo(MailboxContext mailboxContext, Context context) {
        this(mailboxContext.getProfile().getLogin(), context);
    }

    public String getLogin() {
        return login;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public String toString() {
        return "AccountInfo{login='" + login + "', active=" + active + '}';
    }
}
