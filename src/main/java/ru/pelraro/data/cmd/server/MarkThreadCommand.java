/*
 * Sends local thread mark changes (read/unread, flag, pin) as a POST to the threads marks
 * endpoint, authorized as TORNADO_MPOP. The nested Builder takes thread representations and reads
 * each one's local changes bitmask. It files a JSON entry under every mark operation that changed.
 * build then creates Params with account info and folder state taken from the mailbox context, the
 * profile login as the "email" POST field, and the set of thread ids passed in.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.ChangesBitmask;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;

@UrlPath(pathSegments = {"api", "v1", "m", "threads", "marks"})
public class MarkThreadCommand extends ThreadPostServerRequest<MarkThreadCommand.Params> {

    // Same as the four-argument constructor with a null host provider.
    public MarkThreadCommand(final Context context, final Params params, boolean loadChangesAfterExecute) {
        this(context, params, null, loadChangesAfterExecute);
    }

    public MarkThreadCommand(final Context context, final Params params, HostProvider hostProvider,
            boolean loadChangesAfterExecute) {
        super(context, params, hostProvider, loadChangesAfterExecute);
    }

    @Override
    protected MailAuthorizationApiType getAuthorizationApiType() {
        return MailAuthorizationApiType.TORNADO_MPOP;
    }

    public static class Params extends MarkCommandBaseParams<JSONObject> {

        @Param(method = HttpMethod.POST, name = "email")
        private final String mEmail;
        /**
         * Filled by addAll in the constructor, so later changes to the builder's set do not reach
         * this Params.
         */
        private final HashSet<Integer> mIds = new HashSet<>();

        public Params(@NotNull MailboxContext mailboxContext, @NotNull DataManager manager, @NotNull
        Map<MarkOperation, Map<Long, List<JSONObject>>> marks,
                @NotNull Set<Integer> ids) {
            // Account info and folder state are read from the mailbox context when build runs, not
            // when entries are added.
            super(marks, MailboxContextUtil.getAccountInfo(mailboxContext, manager),
                    MailboxContextUtil.getFolderState(mailboxContext));
            mEmail = mailboxContext.getProfile().getLogin();
            mIds.addAll(ids);
        }

        /**
         * Returns the live internal set, so a caller that changes it also changes this object's
         * equals and hashCode results.
         */
        public HashSet<Integer> getIds() {
            return mIds;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            Params params = (Params) obj;
            if (!getMarks().equals(params.getMarks())) {
                return false;
            }
            // Folder state may be null: two nulls count as equal, and one null against a value
            // counts as unequal.
            if (getFolderState() != null ?
                    !getFolderState().equals(params.getFolderState()) :
                    params.getFolderState() != null) {
                return false;
            }
            if (!mEmail.equals(params.mEmail)) {
                return false;
            }
            if (!(mIds != null ? mIds.equals(params.mIds) : params.mIds == null)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            result = 31 * result + mEmail.hashCode();
            result = 31 * result + (mIds != null ? mIds.hashCode() : 0);
            return result;
        }

        public static class Builder extends MarkCommandBaseParams.Builder<JSONObject> {

            /**
             * Collects the id of every representation passed to add, including those for which no
             * mark entry could be created.
             */
            private final HashSet ids = new HashSet();

            public static Params.Builder getBuilder() {
                return new Params.Builder();
            }

            /**
             * Uses the thread's representation for the given folder, so the same thread can be
             * marked differently per folder.
             */
            public void add(MailThread mailThread, MailBoxFolder folder) {
                add(mailThread.getRepresentationByFolder(folder));
            }

            public Params build(MailboxContext mailboxContext, DataManager manager) {
                return new Params(mailboxContext, manager, getOperations(), ids);
            }

            public void add(MailThreadRepresentation representation) {
                ids.add(representation.getId());
                // Rebuilds the bitmask from the stored local changes so that each change kind can
                // be tested on its own.
                ChangesBitmask bitmask = new ChangesBitmask.Builder(representation.getLocalChangesBitmask()).build();
                JSONObject entry = createMarkEntry(representation);
                // A null entry records no operation for this representation, but its id was
                // already added above.
                if (entry != null) {
                    // The three checks are independent, so one representation can land under up to
                    // three operations, for example UNREAD_UNSET and PIN_SET when both its read
                    // state and pin changed.
                    if (bitmask.isReadUnreadChanged()) {
                        if (representation.isUnread()) {
                            add(MarkOperation.UNREAD_SET, entry);
                        } else {
                            add(MarkOperation.UNREAD_UNSET, entry);
                        }
                    }

                    if (bitmask.isFlagUnflagChanged()) {
                        // A non-zero flagged count sends FLAG_SET with the shared entry, while
                        // zero sends FLAG_UNSET with a separately built unset entry.
                        if (representation.getFlaggedCount() != 0) {
                            add(MarkOperation.FLAG_SET, entry);
                        } else {
                            add(MarkOperation.FLAG_UNSET, createUnsetMarkEntry(representation));
                        }
                    }

                    if (bitmask.isPinUnpinChanged()) {
                        // Follows the flag rule: a non-zero pinned count sends PIN_SET, and zero
                        // sends PIN_UNSET with an unset entry.
                        if (representation.getPinnedCount() != 0) {
                            add(MarkOperation.PIN_SET, entry);
                        } else {
                            add(MarkOperation.PIN_UNSET, createUnsetMarkEntry(representation));
                        }
                    }
                }
            }
        }
    }
}
