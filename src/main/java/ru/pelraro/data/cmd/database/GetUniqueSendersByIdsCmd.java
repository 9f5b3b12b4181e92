/*
 * Loads mail items for one account through a nested command and gathers the distinct sender values
 * into a set. The composite base runs GetMailsAndThreadRepresentaionsByIds through executeCommand,
 * and its response list is read as MailItem entries. Each item's getFrom value goes into a
 * HashSet, so repeats collapse into one. A null or empty result gives an empty set instead.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import ru.pelraro.logic.content.MailItem;
import ru.pelraro.mailbox.cmd.CompositeCommand;

public class GetUniqueSendersByIdsCmd extends CompositeCommand<Set<String>> {

    private final Context context;
    private final Params params;

    public GetUniqueSendersByIdsCmd(Context context, Params params) {
        this.context = context;
        this.params = params;
    }

    private Context getContext() {
        return context;
    }

    public Params getParams() {
        return params;
    }

    @Override
    protected Set<String> onExecuteCommands() {
        // Callers pass the folder id as rowId and the mail and thread ids as the two lists: the
        // folder id goes in as the only folder filter, the lists as mail ids and thread ids.
        AsyncDbHandler.CommonResponse<?, ?> response =
                executeCommand(new GetMailsAndThreadRepresentaionsByIds(getContext(), new GetMailsAndThreadRepresentaionsByIds.Params(getParams().getAccount(),
                        Collections.singletonList(getParams().getRowId()),
                        (List) getParams().getFolderIds(),
                        (List) getParams().getLabelIds()))
                );
        // Unchecked cast: the nested command's response list is treated as MailItem entries, so a
        // list holding other types fails only when the loop reads an element.
        List<MailItem<?>> result = (List<MailItem<?>>) response.getList();
        // Duplicates collapse here. For example, three mails from two distinct senders give a set
        // of size 2. A null getFrom is kept as a single null element, because HashSet allows null.
        Set<String> senders = new HashSet<>();
        if (result != null && !result.isEmpty()) {
            for (MailItem<?> mailItem : result) {
                senders.add(mailItem.getFrom());
            }
            return senders;
        }
        // A null or empty list returns the immutable Collections.emptySet(), while the other path
        // returns a mutable HashSet, so callers must not add to the result.
        return Collections.emptySet();
    }

    public static class Params {
        private final String account;
        private final long rowId;
        private final List<Long> folderIds;
        private final List<Long> labelIds;

        public Params(String account, long rowId, List<Long> folderIds, List<Long> labelIds) {
            this.account = account;
            this.rowId = rowId;
            this.folderIds = folderIds;
            this.labelIds = labelIds;
        }

        public String getAccount() {
            return account;
        }

        public long getRowId() {
            return rowId;
        }

        public List<Long> getFolderIds() {
            return folderIds;
        }

        public List<Long> getLabelIds() {
            return labelIds;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Params params = (Params) o;
            // All four fields take part, and the lists are compared element by element through
            // List.equals. This keeps equals consistent with hashCode below.
            return rowId == params.rowId &&
                    Objects.equals(account, params.account) &&
                    Objects.equals(folderIds, params.folderIds) &&
                    Objects.equals(labelIds, params.labelIds);
        }

        @Override
        public int hashCode() {
            return Objects.hash(account, rowId, folderIds, labelIds);
        }
    }
}
