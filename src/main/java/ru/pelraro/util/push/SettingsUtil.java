package ru.pelraro.util.push;

import android.content.Context;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.server.RemovePushSettingsCmd;
import ru.pelraro.data.cmd.server.RequestSyncPushFiltersCmd;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;

public class SettingsUtil {

    private static final Log LOG = Log.getLog("SettingsUtil");

    /**
     * Does the same as sendSettingsAllAccounts: one sync request covers every account.
     */
    public static void registerAccount(Context context) {
        LOG.v("SendSettingsRegisterAccount()");
        requestSyncForAllAccounts(context);
    }

    private static void requestSyncForAllAccounts(Context context) {
        RequestSyncPushFiltersCmd cmd = new RequestSyncPushFiltersCmd(context);
        RequestArbiter requestArbiter = Locator.locate(context, RequestArbiter.class);
        // Not awaited; callers return before the sync finishes.
        cmd.execute(requestArbiter);
    }

    public static void sendSettingsAllAccounts(Context context) {
        LOG.v("SendSettingsAllAccounts()");
        requestSyncForAllAccounts(context);
    }

    public static void unregisterAccount(Context context, MailboxProfile accountName) {
        LOG.v("SendSettingsUnRegisterAccount()");
        String login = MailboxContextUtil.getLogin(new BaseMailboxContext(accountName));
        // Without a login there is nothing to remove, so it stops after a warning.
        if (login == null) {
            LOG.w("Login is null!");
            return;
        }

        RemovePushSettingsCmd.Params params = new RemovePushSettingsCmd.Params(login);
        final RequestArbiter requestArbiter = Locator.locate(context, RequestArbiter.class);
        // Application context, so the command holds no shorter-lived context.
        RemovePushSettingsCmd cmd = new RemovePushSettingsCmd(context.getApplicationContext(), params);
        cmd.execute(requestArbiter);
    }
}
