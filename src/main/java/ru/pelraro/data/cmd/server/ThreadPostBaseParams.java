/*
 * Builds the POST parameters shared by thread operations: the account login as "email", and the
 * chosen thread representations serialized once, at construction, into the "ids" JSON string. The
 * representations are also kept as a list, so the command that runs the request can read back
 * thread ids, local row ids and source folders. The Builder gathers representations and sets a
 * folder on each; its getRepresentations result is what the constructor takes.
 */
package ru.pelraro.data.cmd.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Threads of a thread operation (move, remove, spam): each thread is posted with the folder it is
 * taken from, as the "ids" JSON array of {"id", "folder"} objects.
 */
public class ThreadPostBaseParams extends ServerCommandEmailParams {

    @Param(method = HttpMethod.POST, name = "email")
    private final String mEmail;
    @Param(method = HttpMethod.POST, name = "ids")
    private final String mIds;

    private final List<MailThreadRepresentation> mRepresentations;

    public ThreadPostBaseParams(MailboxContext mailboxContext, DataManager dataManager,
            Collection<MailThreadRepresentation> representations) {
        super(MailboxContextUtil.getAccountInfo(mailboxContext, dataManager),
                MailboxContextUtil.getFolderState(mailboxContext));
        mEmail = MailboxContextUtil.getLogin(mailboxContext);
        // Copied into a new list, so later changes to the caller's collection do not alter what
        // was serialized; the elements themselves are shared.
        mRepresentations = new ArrayList<>(representations);
        // Serialized only here, so a later change to the list or to a representation's folder is
        // not reflected in the posted "ids"; treat the representations as fixed once this object
        // exists.
        mIds = createIds(mRepresentations).toString();
    }

    /**
     * For thread t1 in folder 5 and t2 in folder 0 this yields
     * [{"id":"t1","folder":5},{"id":"t2","folder":0}]; an empty collection gives [].
     */
    private static JSONArray createIds(Collection<MailThreadRepresentation> representations) {
        JSONArray ids = new JSONArray();
        for (MailThreadRepresentation representation : representations) {
            try {
                JSONObject entry = new JSONObject();
                entry.put("id", representation.getMailThreadId());
                entry.put("folder", representation.getFolderId());
                ids.put(entry);
            } catch (JSONException e) {
                // The checked JSON exception is rethrown unchecked, so the constructor needs no
                // throws clause.
                throw new IllegalStateException(e);
            }
        }
        return ids;
    }

    public String getEmail() {
        return mEmail;
    }

    public List<MailThreadRepresentation> getRepresentations() {
        return mRepresentations;
    }

    /**
     * Server ids of the threads, in the order given.
     */
    public List<String> getThreadIds() {
        List<String> ids = new ArrayList<>();
        for (MailThreadRepresentation representation : mRepresentations) {
            ids.add(representation.getMailThreadId());
        }
        return ids;
    }

    /**
     * Local row ids of the representations.
     */
    public Collection<Integer> getRepresentationIds() {
        // A LinkedHashSet drops repeated row ids and keeps first-seen order, unlike getThreadIds,
        // which keeps duplicates.
        Set<Integer> ids = new LinkedHashSet<>();
        for (MailThreadRepresentation representation : mRepresentations) {
            ids.add(representation.getId());
        }
        return ids;
    }

    /**
     * Folders the threads are taken from.
     */
    public Set<Long> getFolderRepresentationIds() {
        // Folder ids 5, 0, 5 give {5, 0}: each folder once, in first-seen order.
        Set<Long> folders = new LinkedHashSet<>();
        for (MailThreadRepresentation representation : mRepresentations) {
            folders.add(representation.getFolderId());
        }
        return folders;
    }

    /**
     * Gathers representations; each add records the thread as seen in the given folder.
     */
    public static class Builder {

        private final List<MailThreadRepresentation> mRepresentations = new ArrayList<>();

        public Builder addRepresentation(MailThreadRepresentation representation, Long folderId) {
            // setFolderId is called on the new object built from the argument, not on the argument
            // itself.
            MailThreadRepresentation copy = new MailThreadRepresentation(representation);
            copy.setFolderId(folderId);
            mRepresentations.add(copy);
            return this;
        }

        public Builder addThread(MailThreadRepresentation representation, long folderId) {
            return addRepresentation(representation, folderId);
        }

        public Collection<MailThreadRepresentation> getRepresentations() {
            return mRepresentations;
        }
    }
}
