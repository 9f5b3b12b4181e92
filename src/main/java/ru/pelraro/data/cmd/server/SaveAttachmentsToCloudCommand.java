/*
 * Posts the ids of chosen attachments and a label, then maps the reply to a status and a Result.
 * processResponse runs first and peeks at the JSON "body" for a "cloud_is_full" error; it returns
 * that status directly and otherwise defers to the base processing. onPostExecuteRequest then
 * reads the saved-file list and the folder name, falling back to the label from Params. Params
 * turns the attachment collection into ids once, in its constructor, from its own copy of the
 * collection.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Saves letter attachments (sent by their ids) into the user's cloud folder; on success it answers
 * CommandStatus.OK with a Result (urls of the saved files and the cloud folder). A full cloud gives
 * ERROR_CLOUD_IS_FULL. Path and field names are taken from the class, params and result names.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "attaches", "cloud", "save"})
public class SaveAttachmentsToCloudCommand extends PostServerRequest<SaveAttachmentsToCloudCommand.Params, SaveAttachmentsToCloudCommand.Result> {

    public SaveAttachmentsToCloudCommand(Context context, Params params, boolean usePost) {
        // Only the application context is handed to the base class, whatever context the caller
        // passes.
        super(context.getApplicationContext(), params, null, usePost);
    }

    @Override
    protected MailAuthorizationApiType getAuthorizationApiType() {
        return MailAuthorizationApiType.TORNADO_MPOP;
    }

    @Override
    protected NetworkCommandBaseDelegate getCustomDelegate() {
        return new TornadoDelegate();
    }

    @Override
    protected CommandStatus<?> processResponse(NetworkCommand.Response response) {
        try {
            JSONObject body = new JSONObject(response.getText()).optJSONObject("body");
            // optString gives an empty string when there is no "error", so only the exact value
            // "cloud_is_full" is matched.
            if (body != null && "cloud_is_full".equals(body.optString("error"))) {
                return new MailCommandStatus.ERROR_CLOUD_IS_FULL<>();
            }
        } catch (JSONException | RuntimeException e) {
            // Not a JSON answer: the default processing decides.
        }
        // Reached for every other answer, including non-JSON text whose parse failure was
        // swallowed above.
        return super.processResponse(response);
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            JSONObject body = new JSONObject(response.getText()).getJSONObject("body");
            // A missing "saved_files" array gives an empty list rather than an error.
            JSONArray files = body.optJSONArray("saved_files");
            List<String> savedFiles = new ArrayList<>();
            for (int i = 0; files != null && i < files.length(); i++) {
                savedFiles.add(files.getString(i));
            }
            // Without "cloud_folder" in the reply, the label sent with the request is used; for
            // example, label "Mail" gives cloudFolder "Mail".
            return new Result(savedFiles, body.optString("cloud_folder", getParams().getLabel()));
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }

    public static class Params extends ServerCommandEmailParams {
        private final MailboxContext mailboxContext;
        private final CommonDataManager dataManager;
        private final Collection<?> attachments;
        /**
         * Sent as a POST collection named "attachments"; the ids are filled in once by the
         * constructor.
         */
        @Param(method = HttpMethod.POST, name = "attachments", type = Param.Type.COLLECTION)
        private final List<String> attachmentIds = new ArrayList<>();
        /**
         * Sent as the POST parameter "label" and reused as the fallback folder name of Result.
         */
        @Param(method = HttpMethod.POST, name = "label")
        private final String label;

        public Params(MailboxContext mailboxContext, CommonDataManager dataManager, Collection<?> attachments, String label) {
            super(MailboxContextUtil.getAccountInfo(mailboxContext, dataManager),
                    MailboxContextUtil.getFolderState(mailboxContext));
            this.mailboxContext = mailboxContext;
            this.dataManager = dataManager;
            // A null collection is treated as empty, giving an empty id list. Otherwise the
            // elements are copied, so getAttachments and the ids come from the same snapshot.
            this.attachments = attachments == null ? new ArrayList<>() : new ArrayList<>(attachments);
            for (Object attach : this.attachments) {
                // Every element must be an Attach; anything else throws ClassCastException here,
                // at construction time.
                attachmentIds.add(((Attach) attach).getId());
            }
            this.label = label;
        }

        public MailboxContext getMailboxContext() {
            return mailboxContext;
        }

        public Collection<?> getAttachments() {
            return attachments;
        }

        public String getLabel() {
            return label;
        }
    }

    public static class Result {
        private final List<String> savedFiles;
        private final String cloudFolder;

        public Result(List<String> savedFiles, String cloudFolder) {
            this.savedFiles = savedFiles;
            this.cloudFolder = cloudFolder;
        }

        public List<String> getSavedFiles() {
            return savedFiles;
        }

        public String getCloudFolder() {
            return cloudFolder;
        }
    }
}
