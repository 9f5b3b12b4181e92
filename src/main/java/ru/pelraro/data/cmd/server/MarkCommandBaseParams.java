/*
 * Holds mark operations grouped first by operation and then by folder id, and serializes them
 * once, in the constructor, into the JSON string posted as "marks". Builder collects entries into
 * the same nested map: each add files an entry under the folder id last set, either directly or by
 * createMarkEntry, so the folder must be set before add. Equality and hashing use the nested map
 * together with the base params.
 */
package ru.pelraro.data.cmd.server;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Mark operations to post: for each operation, the entries grouped by folder id. They go in the
 * "marks" field as a JSON array of {"name", "method", "folder", "ids"} objects.
 */
public class MarkCommandBaseParams<T> extends ServerCommandEmailParams {

    @Param(method = HttpMethod.POST, name = "marks")
    private final String mMarksJson;

    /**
     * Kept alongside the JSON so getMarks and equals work on the structured form.
     */
    private final Map<MarkOperation, Map<Long, List<T>>> mMarks;

    public MarkCommandBaseParams(Map<MarkOperation, Map<Long, List<T>>> marks, AccountInfo accountInfo,
            FolderState folderState) {
        super(accountInfo, folderState);
        mMarks = marks;
        // The map is read once here; later changes to it do not change the posted JSON.
        mMarksJson = toJson(marks).toString();
    }

    public Map<MarkOperation, Map<Long, List<T>>> getMarks() {
        return mMarks;
    }

    private static <T> JSONArray toJson(Map<MarkOperation, Map<Long, List<T>>> marks) {
        JSONArray result = new JSONArray();
        try {
            // One JSON item per operation and folder pair, so an operation with no folders adds
            // nothing; with a Builder's EnumMap the items follow the enum order, and folders
            // follow insertion order.
            for (Map.Entry<MarkOperation, Map<Long, List<T>>> operation : marks.entrySet()) {
                for (Map.Entry<Long, List<T>> folder : operation.getValue().entrySet()) {
                    JSONObject item = new JSONObject();
                    item.put("name", markName(operation.getKey()));
                    item.put("method", operation.getKey().getMethod());
                    item.put("folder", folder.getKey());
                    JSONArray ids = new JSONArray();
                    for (T entry : folder.getValue()) {
                        // Entries are put as they are, so String ids become JSON strings and
                        // JSONObject entries become nested objects.
                        ids.put(entry);
                    }
                    item.put("ids", ids);
                    result.put(item);
                }
            }
        } catch (JSONException e) {
            // JSONException is rethrown unchecked, so the constructor declares no checked
            // exception.
            throw new IllegalStateException(e);
        }
        return result;
    }

    /**
     * The mark an operation sets or clears, named as in MarkSyncOperation: read and unread are both
     * "unread", told apart by the method.
     */
    private static String markName(MarkOperation operation) {
        // Bit index 0 maps to unread and 1 to flagged; any other index maps to pinned.
        switch (operation.getBitIndex()) {
            case 0:
                return "unread";
            case 1:
                return "flagged";
            default:
                return "pinned";
        }
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + mMarks.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass rather than instanceof, so a subclass instance never equals a base instance
        // even with the same marks.
        if (o == null || getClass() != o.getClass() || !super.equals(o)) {
            return false;
        }
        return mMarks.equals(((MarkCommandBaseParams<?>) o).mMarks);
    }

    /**
     * Collects entries per operation and folder. An entry goes under the folder of the
     * representation it was last created from.
     */
    public static class Builder<T> {

        private final Map<MarkOperation, Map<Long, List<T>>> mOperations = new EnumMap<>(MarkOperation.class);
        /**
         * Starts at 0, so entries added before any folder is set go under folder 0.
         */
        private long mCurrentFolderId;

        protected void setCurrentFolderId(long folderId) {
            mCurrentFolderId = folderId;
        }

        public Map<MarkOperation, Map<Long, List<T>>> getOperations() {
            return mOperations;
        }

        public void add(MarkOperation operation, T entry) {
            Map<Long, List<T>> byFolder = mOperations.get(operation);
            // Folder maps are LinkedHashMaps, keeping folders in the order they were first used.
            if (byFolder == null) {
                byFolder = new LinkedHashMap<>();
                mOperations.put(operation, byFolder);
            }
            List<T> entries = byFolder.get(mCurrentFolderId);
            if (entries == null) {
                entries = new ArrayList<>();
                byFolder.put(mCurrentFolderId, entries);
            }
            entries.add(entry);
        }

        /**
         * The thread's server id, or null when the thread has none yet (nothing to mark).
         */
        protected JSONObject createMarkEntry(MailThreadRepresentation representation) {
            // The folder is switched before the id check, so even a thread without an id changes
            // the folder used by later adds.
            mCurrentFolderId = representation.getFolderId();
            String threadId = representation.getMailThreadId();
            if (threadId == null) {
                return null;
            }
            try {
                JSONObject entry = new JSONObject();
                entry.put("id", threadId);
                return entry;
            } catch (JSONException e) {
                // A JSON error also gives null, the same result as a thread with no id.
                return null;
            }
        }

        /**
         * Clearing a mark also names the last message seen, so later messages keep theirs.
         */
        protected JSONObject createUnsetMarkEntry(MailThreadRepresentation representation) {
            JSONObject entry = createMarkEntry(representation);
            // Without a last message id the entry stays the plain one from createMarkEntry.
            if (entry != null && representation.getLastMessageId() != null) {
                try {
                    entry.put("last_message_id", representation.getLastMessageId());
                } catch (JSONException e) {
                    // If adding the field fails, the entry is returned without it.
                    return entry;
                }
            }
            return entry;
        }
    }
}
