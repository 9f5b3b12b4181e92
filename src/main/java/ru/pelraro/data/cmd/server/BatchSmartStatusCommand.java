/*
 * Fetches the state of several folders in one GET request and turns the answer into a Result.
 * Params encodes the requested folders, each with id, offset and limit, as one JSON "folders"
 * parameter next to snippet_limit, last_modified and email. onPostExecuteRequest unwraps the
 * answer's "body" object, and parse builds the folder list, a FoldersContent per folder keyed by
 * folder id, one flat list of every folder's items, the combined has-more flag, the answer's
 * last_modified and the pinned row. Equality of commands rests on their Params alone.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.cmd.server.parser.MailMessageParser;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.data.entities.PinnedLastSender;
import ru.pelraro.data.entities.PinnedMailsVirtualThread;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.auth.ActiveProfileManager;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.FoldersNotifyer;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandBaseParams;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.util.FolderMatcher;

/**
 * Requests the smart status (folders, messages, threads and meta threads) of several folders in one call.
 * The result carries the content of each requested folder by folder id.
 */
@UrlPath(pathSegments = {"api", "v1", "batch", "smart", "status"})
public class BatchSmartStatusCommand<P extends BatchSmartStatusCommand.Params>
        extends ServerCommandBase<P, BatchSmartStatusCommand.Result> {

    // These three flags are only held and handed out through the getters below; parse does not
    // read them.
    private final boolean coloredTagsEnabled;
    private final boolean subscriptionsPromoEnabled;
    private final FoldersNotifyer foldersNotifyer;
    private final boolean mailboxEnabled;
    private final FolderMatcher folderMatcher;

    public BatchSmartStatusCommand(Context context, P params, boolean usePostParams,
                                   boolean coloredTagsEnabled, boolean subscriptionsPromoEnabled,
                                   FoldersNotifyer foldersNotifyer, boolean mailboxEnabled,
                                   FolderMatcher folderMatcher) {
        super(context, params, null, usePostParams);
        this.coloredTagsEnabled = coloredTagsEnabled;
        this.subscriptionsPromoEnabled = subscriptionsPromoEnabled;
        this.foldersNotifyer = foldersNotifyer;
        this.mailboxEnabled = mailboxEnabled;
        this.folderMatcher = folderMatcher;
    }

    @Override
    protected MailAuthorizationApiType getAuthorizationApiType() {
        return MailAuthorizationApiType.TORNADO_MPOP;
    }

    @Override
    protected NetworkCommandBaseDelegate getCustomDelegate() {
        return new TornadoDelegate();
    }

    public boolean isColoredTagsEnabled() {
        return coloredTagsEnabled;
    }

    public boolean isSubscriptionsPromoEnabled() {
        return subscriptionsPromoEnabled;
    }

    public boolean isMailboxEnabled() {
        return mailboxEnabled;
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            // A missing or non-object "body" is parsed as an empty object, giving a Result with no
            // folders, no content, hasMore false, lastModified 0 and no pinned row; text that is
            // not JSON, or a required key missing deeper down, ends as a PostExecuteException
            // tagged "json".
            JSONObject body = new JSONObject(response.getText()).optJSONObject("body");
            return parse(body != null ? body : new JSONObject());
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }

    Result parse(JSONObject body) throws JSONException {
        // The login from Params (the request's email) is put on every folder, thread, meta thread
        // and pinned row parsed here, and handed to each message parser.
        String login = getParams().getLogin();
        List<MailBoxFolder> folders = new ArrayList<>();
        JSONArray foldersJson = body.optJSONArray("folders");
        // Each folder must carry "id", read with getLong, so one folder without it fails the whole
        // answer.
        for (int i = 0; foldersJson != null && i < foldersJson.length(); i++) {
            folders.add(parseFolder(foldersJson.getJSONObject(i), login));
        }
        // LinkedHashMap keeps the order of "statuses"; if two statuses name the same folder, the
        // later replaces the earlier in this map while the items of both still land in
        // allMessages.
        Map<Long, Result.FoldersContent> content = new LinkedHashMap<>();
        // Raw list so that threads from parseThread are collected here beside plain messages; it
        // becomes the Result's mail items.
        List allMessages = new ArrayList<>();
        boolean hasMore = false;
        JSONArray statuses = body.optJSONArray("statuses");
        for (int i = 0; statuses != null && i < statuses.length(); i++) {
            JSONObject status = statuses.getJSONObject(i);
            // "folder" is required in every status; the parser below is built per status with this
            // id narrowed to int and the login.
            long folderId = status.getLong("folder");
            MailMessageParser parser = new MailMessageParser((int) folderId, login, false);
            List<MailListItem<String>> messages = new ArrayList<>();
            JSONArray messagesJson = status.optJSONArray("messages");
            for (int j = 0; messagesJson != null && j < messagesJson.length(); j++) {
                messages.add(parser.parse(messagesJson.getJSONObject(j)));
            }
            // With threads on, the folder's list carries threads beside single letters.
            JSONArray mailThreadsJson = status.optJSONArray("threads");
            for (int j = 0; mailThreadsJson != null && j < mailThreadsJson.length(); j++) {
                messages.add(parseThread(mailThreadsJson.getJSONObject(j), parser, login, folderId));
            }
            List<MetaThread> metaThreads = new ArrayList<>();
            JSONArray threadsJson = status.optJSONArray("meta_threads");
            for (int j = 0; threadsJson != null && j < threadsJson.length(); j++) {
                metaThreads.add(parseMetaThread(threadsJson.getJSONObject(j), login, folderId));
            }
            // Each folder's flag defaults to false when absent; the overall hasMore is their OR,
            // so statuses with false, true, false give true.
            boolean folderHasMore = status.optBoolean("has_more", false);
            hasMore |= folderHasMore;
            // Items join the flat list in the same order as this folder's own list: messages
            // first, then threads.
            allMessages.addAll(messages);
            // Both flags are the account's threads state on the server (CheckNewSmart and
            // CheckNewInFolderWithMetaThreads hand them to updateSwipeOption); an answer without them leaves the
            // local state, and the stored letters, as they are: the state as it is when they are handed on, since
            // the account's helpers may change it meanwhile.
            Context context = getContext();
            BooleanSupplier threads = () -> ThreadPreferenceActivity.areThreadsEnabled(context, login);
            // optBoolean yields false for a missing key, but that value is used only when the key
            // exists: an answer with "swipe_disabled": true and no "force_sync_db" gives
            // isSwipeDisabled() true, while isForceSyncDbChanges() reads the threads preference at
            // the moment it is called.
            boolean swipeDisabled = status.optBoolean("swipe_disabled");
            boolean forceSyncDb = status.optBoolean("force_sync_db");
            content.put(folderId, new Result.FoldersContent(messages, metaThreads, folderHasMore,
                    status.has("swipe_disabled") ? () -> swipeDisabled : threads,
                    status.has("force_sync_db") ? () -> forceSyncDb : threads));
        }
        // The top-level last_modified defaults to 0, and a missing "pinned" object gives a null
        // pinned row.
        return new Result(allMessages, folders, content, hasMore, body.optLong("last_modified", 0L),
                parsePinned(body.optJSONObject("pinned"), login));
    }

    /**
     * The account's pinned letters ({"messages_pinned", "last_senders": [{"name", "email"}]}), the inbox's pinned row;
     * none when the answer has no such group (CheckNewItemsBase then removes the stored row).
     */
    static PinnedMailsVirtualThread parsePinned(JSONObject json, String login) throws JSONException {
        if (json == null) {
            return null;
        }
        // A missing "messages_pinned" reads as 0 and a missing "last_senders" leaves an empty
        // sender list; each sender's name and email take optString's default when absent.
        PinnedMailsVirtualThread thread = PinnedMailsVirtualThread.createPinnedMailsVirtualThread(login);
        thread.setPinnedAmount(json.optInt("messages_pinned"));
        List<PinnedLastSender> senders = new ArrayList<>();
        JSONArray sendersJson = json.optJSONArray("last_senders");
        for (int i = 0; sendersJson != null && i < sendersJson.length(); i++) {
            JSONObject sender = sendersJson.getJSONObject(i);
            senders.add(new PinnedLastSender(sender.optString("name"), sender.optString("email")));
        }
        thread.setLastSenders(senders);
        return thread;
    }

    // Only "id" is required; every count, the server timestamp and the system flag fall back to
    // zero or false when absent.
    static MailBoxFolder parseFolder(JSONObject json, String login) throws JSONException {
        MailBoxFolder folder = new MailBoxFolder();
        folder.setId(json.getLong("id"));
        folder.setName(json.optString("name"));
        folder.setAccountName(login);
        folder.setMessagesCount(json.optInt("messages_total"));
        folder.setUnreadMessagesCount(json.optInt("messages_unread"));
        folder.setThreadsCount(json.optInt("threads_total"));
        folder.setUnreadThreadsCount(json.optInt("threads_unread"));
        folder.setServerLastModified(json.optLong("last_modified"));
        folder.setIsSystem(json.optBoolean("system"));
        // A folder closed by its own password is opened with a folder login first.
        folder.setAccessType(json.optBoolean("password") ? 1 : 0);
        // The parent id is set only when the key exists, so a top-level folder keeps whatever
        // parent a new MailBoxFolder starts with.
        if (json.has("parent")) {
            folder.setParentId(json.getLong("parent"));
        }
        return folder;
    }

    private static MailThread parseThread(JSONObject json, MailMessageParser parser, String login, long folderId)
            throws JSONException {
        // "id" and "last_message" are required, so a thread lacking either fails the whole answer.
        // The thread's own count comes from "length", while the representation tied to folderId
        // takes "messages_total" and the unread, flagged and pinned counts.
        MailThread thread = new MailThread();
        thread.setId(json.getString("id"));
        thread.setAccountName(login);
        thread.setMessagesCount(json.optInt("length"));
        MailThreadRepresentation representation = new MailThreadRepresentation();
        representation.setMailThread(thread);
        representation.setFolderId(folderId);
        representation.setMessagesCount(json.optInt("messages_total"));
        representation.setUnreadCount(json.optInt("messages_unread"));
        representation.setFlaggedCount(json.optInt("messages_flagged"));
        representation.setPinnedCount(json.optInt("messages_pinned"));
        // The last message goes through the same per-folder parser as the folder's plain messages.
        MailMessage lastMessage = parser.parse(json.getJSONObject("last_message"));
        representation.setLastMessage(lastMessage);
        // the list row reads the thread's priority, as a pushed letter's new thread takes it (InsertMailMessageFromPushCommand)
        thread.setPriority(lastMessage.getPriority());
        thread.getMailThreadRepresentations().add(representation);
        return thread;
    }

    // Every field is optional here; "messages_unread" is read as a long while the other counts are
    // ints.
    private static MetaThread parseMetaThread(JSONObject json, String login, long folderId) throws JSONException {
        MetaThread thread = new MetaThread();
        thread.setAccount(login);
        thread.setFolderId(folderId);
        thread.setCategory(json.optString("category"));
        thread.setFolderName(json.optString("name"));
        thread.setDate(json.optLong("date"));
        thread.setMessagesCount(json.optInt("messages_total"));
        thread.setUnreadCount(json.optLong("messages_unread"));
        thread.setNewEmailsCount(json.optInt("messages_new"));
        thread.setServerLastMessageId(json.optString("last_message_id"));
        return thread;
    }

    @Override
    public boolean equals(Object o) {
        // Commands are equal when they share the concrete class and have equal Params; the
        // constructor flags, notifier and matcher are not compared, and hashCode likewise hashes
        // only the Params.
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return Objects.equals(getParams(), ((BatchSmartStatusCommand<?>) o).getParams());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getParams());
    }

    public static class Params extends ServerCommandBaseParams {

        @Param(method = HttpMethod.GET, name = "folders")
        private final String foldersJson;
        @Param(method = HttpMethod.GET, name = "snippet_limit")
        private final int snippetLimit;
        @Param(method = HttpMethod.GET, name = "last_modified")
        private final long lastModified;
        @Param(method = HttpMethod.GET, name = "email")
        private final String email;
        private final LoadMailsParams<?> loadMailsParams;
        private final List<Folder> folders;
        private final RequestInitiator requestInitiator;
        private final String userAgent;

        public Params(LoadMailsParams<?> loadMailsParams, ActiveProfileManager activeProfileManager,
                      List<Folder> folders, int snippetLimit, RequestInitiator requestInitiator,
                      String userAgent) {
            // Account info and folder state come from loadMailsParams, as do last_modified and the
            // email that also serves as the login.
            super(loadMailsParams.getAccountInfo(), loadMailsParams.getFolderState());
            this.loadMailsParams = loadMailsParams;
            // The folder list is copied, so later changes to the caller's list alter neither
            // getFolders nor equality; the JSON below is built once here and never rebuilt.
            this.folders = new ArrayList<>(folders);
            this.snippetLimit = snippetLimit;
            this.requestInitiator = requestInitiator;
            this.userAgent = userAgent;
            this.lastModified = loadMailsParams.getLastModified();
            this.email = loadMailsParams.getAccount();
            // Example: folders [Folder(5, 0, 20), Folder(7, 20, 20)] give the parameter
            // [{"id":5,"offset":0,"limit":20},{"id":7,"offset":20,"limit":20}].
            JSONArray json = new JSONArray();
            try {
                for (Folder folder : folders) {
                    json.put(new JSONObject().put("id", folder.getId())
                            .put("offset", folder.getOffset()).put("limit", folder.getLimit()));
                }
            } catch (JSONException e) {
                // JSONException is checked, so it is rethrown unchecked to keep it out of the
                // constructor's signature.
                throw new IllegalStateException(e);
            }
            this.foldersJson = json.toString();
        }

        @Override
        public String getLogin() {
            return email;
        }

        public LoadMailsParams<?> getLoadMailsParams() {
            return loadMailsParams;
        }

        public List<Folder> getFolders() {
            // Read-only view over the copy made in the constructor.
            return Collections.unmodifiableList(folders);
        }

        public int getSnippetLimit() {
            return snippetLimit;
        }

        public RequestInitiator getRequestInitiator() {
            return requestInitiator;
        }

        public String getUserAgent() {
            return userAgent;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Needs the same concrete class and equal base params, then compares snippet limit,
            // folders in order, email and requestInitiator by identity; lastModified, userAgent
            // and loadMailsParams are left out, so two requests differing only in last_modified
            // are equal. hashCode uses the same fields.
            if (o == null || getClass() != o.getClass() || !super.equals(o)) {
                return false;
            }
            Params params = (Params) o;
            return snippetLimit == params.snippetLimit && folders.equals(params.folders)
                    && Objects.equals(email, params.email) && requestInitiator == params.requestInitiator;
        }

        @Override
        public int hashCode() {
            return Objects.hash(super.hashCode(), folders, snippetLimit, email, requestInitiator);
        }

        public static class Folder {
            private final Long id;
            private final int offset;
            private final int limit;

            public Folder(Long id, int offset, int limit) {
                this.id = id;
                this.offset = offset;
                this.limit = limit;
            }

            public Long getId() {
                return id;
            }

            public int getOffset() {
                return offset;
            }

            public int getLimit() {
                return limit;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                // instanceof rather than getClass, so a subclass instance with the same id, offset
                // and limit counts as equal; a null id equals only another null id.
                if (!(o instanceof Folder)) {
                    return false;
                }
                Folder folder = (Folder) o;
                return offset == folder.offset && limit == folder.limit && Objects.equals(id, folder.id);
            }

            @Override
            public int hashCode() {
                return Objects.hash(id, offset, limit);
            }
        }
    }

    // Holds the lists and map exactly as handed in, without copying; getExtraItems and
    // getExtraContainers always return null.
    public static class Result implements RequestMailItemsWithExtraResult<MailMessage, MailBoxFolder, Object, Object> {
        private final List<MailMessage> mailItems;
        private final List<MailBoxFolder> containers;
        private final Map<Long, FoldersContent> foldersContent;
        private final boolean hasMore;
        private final long lastModified;
        private final PinnedMailsVirtualThread pinnedMailsVirtualThread;

        public Result(List<MailMessage> mailItems, List<MailBoxFolder> containers,
                      Map<Long, FoldersContent> foldersContent, boolean hasMore, long lastModified,
                      PinnedMailsVirtualThread pinnedMailsVirtualThread) {
            this.mailItems = mailItems;
            this.containers = containers;
            this.foldersContent = foldersContent;
            this.hasMore = hasMore;
            this.lastModified = lastModified;
            this.pinnedMailsVirtualThread = pinnedMailsVirtualThread;
        }

        @Override
        public Collection<MailMessage> getMailItems() {
            return mailItems;
        }

        @Override
        public Collection<MailBoxFolder> getContainers() {
            return containers;
        }

        @Override
        public boolean hasMore() {
            return hasMore;
        }

        @Override
        public long getLastModified() {
            return lastModified;
        }

        @Override
        public List getExtraItems() {
            return null;
        }

        @Override
        public List getExtraContainers() {
            return null;
        }

        /**
         * getFoldersContent and getFoldersContentMap return the same map, keyed by folder id in
         * "statuses" order.
         */
        public Map<Long, FoldersContent> getFoldersContent() {
            return foldersContent;
        }

        public Map<Long, FoldersContent> getFoldersContentMap() {
            return foldersContent;
        }

        public PinnedMailsVirtualThread getPinnedMailsVirtualThread() {
            return pinnedMailsVirtualThread;
        }

        /**
         * One folder's items (messages, then threads), meta threads and has-more flag, plus two
         * suppliers asked on every call of isSwipeDisabled and isForceSyncDbChanges, so a value
         * backed by the threads preference can differ between two calls.
         */
        public static class FoldersContent {
            private final List<MailListItem<String>> items;
            private final List<MetaThread> metaThreads;
            private final boolean hasMore;
            private final BooleanSupplier swipeDisabled;
            private final BooleanSupplier forceSyncDbChanges;

            public FoldersContent(List<MailListItem<String>> items, List<MetaThread> metaThreads, boolean hasMore,
                                  BooleanSupplier swipeDisabled, BooleanSupplier forceSyncDbChanges) {
                this.items = items;
                this.metaThreads = metaThreads;
                this.hasMore = hasMore;
                this.swipeDisabled = swipeDisabled;
                this.forceSyncDbChanges = forceSyncDbChanges;
            }

            public List<MailListItem<String>> getItems() {
                return items;
            }

            /**
             * Same list as getItems.
             */
            public List<MailListItem<String>> getMailItems() {
                return items;
            }

            public List<MetaThread> getMetaThreads() {
                return metaThreads;
            }

            public boolean hasMore() {
                return hasMore;
            }

            public boolean isSwipeDisabled() {
                return swipeDisabled.getAsBoolean();
            }

            public boolean isForceSyncDbChanges() {
                return forceSyncDbChanges.getAsBoolean();
            }
        }
    }
}
