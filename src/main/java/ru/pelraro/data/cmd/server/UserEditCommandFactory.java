package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * Builds the user edit requests of one mailbox: each sets the profile or setting fields of one
 * user action.
 */
public class UserEditCommandFactory {

    private final Context mContext;
    private final MailboxContext mMailboxContext;

    public UserEditCommandFactory(Context context, MailboxContext mailboxContext) {
        mContext = context.getApplicationContext();
        mMailboxContext = mailboxContext;
    }

    private UserEditCommand create(Map<String, String> fields) {
        UserEditCommand.Params params = new UserEditCommand.Params(
                MailboxContextUtil.getAccountInfo(mMailboxContext, CommonDataManager.from(mContext)),
                MailboxContextUtil.getFolderState(mMailboxContext), fields);
        // Every field is a POST field already, so the request always goes as a POST body.
        return new UserEditCommand(mContext, params, true);
    }

    private static String flag(boolean value) {
        return value ? "1" : "0";
    }

    public UserEditCommand createChangeNameCommand(String firstName, String lastName) {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("name.first", firstName);
        fields.put("name.last", lastName);
        return create(fields);
    }

    public UserEditCommand createEnableMetaThreadsCommand(boolean enabled) {
        return create(Collections.singletonMap("meta_threads_enabled", flag(enabled)));
    }

    public UserEditCommand createNewslettersEdit(boolean isSet) {
        return create(Collections.singletonMap("newsletters", flag(isSet)));
    }

    public UserEditCommand createAgreeReceiveNewslettersCommand(boolean shouldReceive) {
        return create(Collections.singletonMap("newsletters", flag(shouldReceive)));
    }

    public UserEditCommand createPrivacyAgreementEdit(boolean accepted) {
        return create(Collections.singletonMap("privacy_agreement", flag(accepted)));
    }

    /**
     * The processing switch is the account's mail check (the profile's deny flag): UserEditCmd
     * stores it on the profile once the server accepts it.
     */
    public UserEditCommand createDenyPersonalDataProcessingCommand(boolean shouldProcess) {
        return new UserEditCommand(mContext, new MailCheckUserEditParams(
                MailboxContextUtil.getAccountInfo(mMailboxContext, CommonDataManager.from(mContext)),
                MailboxContextUtil.getFolderState(mMailboxContext), !shouldProcess), true);
    }
}
