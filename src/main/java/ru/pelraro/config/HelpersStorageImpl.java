/*
 * Delegates helper reads and silent updates to the helpers repository obtained from the stored
 * context. Each call is scoped to the mailbox context current at that moment. Nothing is cached:
 * the repository and the mailbox context are looked up again on every call.
 */
package ru.pelraro.config;

import android.content.Context;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.helpers.Helper;
import ru.pelraro.logic.helpers.HelperUpdateTransaction;
import ru.pelraro.logic.helpers.HelpersRepositoryImpl;

public class HelpersStorageImpl implements HelpersStorage {

    private final Context mContext;

    public HelpersStorageImpl(Context context) {
        mContext = context;
    }

    /**
     * Looked up on each call, so whatever mailbox context the data manager returns at that moment
     * is the one used.
     */
    private MailboxContext getMailboxContext() {
        return CommonDataManager.from(mContext).getMailboxContext();
    }

    @Override
    public Helper getHelper(int id) {
        return HelpersRepositoryImpl.from(mContext).getHelper(getMailboxContext(), id);
    }

    @Override
    public void updateHelper(HelperUpdateTransaction transaction) {
        HelpersRepositoryImpl.from(mContext).updateHelperSilently(getMailboxContext(), transaction);
    }
}
