/*
 * Groups message ids given as strings into a map from folder name to the list of their uids.
 * Subclasses read the map back through getUidsByFolder and turn each list into a long array with
 * toLongArray.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;

class UidsGroupingImapCommandGroup extends ImapCommandGroup {

    private final String[] uids;

    private Map uidsByFolder;

    public UidsGroupingImapCommandGroup(Context context, ImapActivationStateProvider imapActivationStateProvider, boolean isOpenMode, MailboxContext mailboxContext, String[] uids) {
        super(context, imapActivationStateProvider, isOpenMode, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));
        this.uids = uids;
        // An empty array removes every command and sets an OK result at once, and uidsByFolder
        // then stays null. Example of the other branch: ids for INBOX 3, INBOX 7 and Sent 2 give
        // {INBOX: [3, 7], Sent: [2]}, with each list in input order.
        if (uids.length <= 0) {
            removeAllCommands();
            setResult(new CommandStatus.OK<>());
        } else {
            uidsByFolder = new HashMap();
            ImapValuesConverter converter = new ImapValuesConverter();
            for (String uid : uids) {
                ImapMessageId messageId = converter.parseMessageId(uid);
                List folderUids = (List)uidsByFolder.get(messageId.getFolderName());
                if (folderUids == null) {
                    folderUids = new ArrayList();
                    uidsByFolder.put(messageId.getFolderName(), folderUids);
                }
                folderUids.add(messageId.getUid());
            }
        }
    }

    protected Map getUidsByFolder() {
        return uidsByFolder;
    }

    protected String[] getUids() {
        // Hands out a copy so callers can't change the stored array.
        return Arrays.copyOf(uids, uids.length);
    }

    protected long[] toLongArray(List list) {
        long[] uids = new long[list.size()];

        for (int i = 0; i < list.size(); ++i) {
            uids[i] = ((Long)list.get(i)).longValue();
        }
        return uids;
    }

}
