/*
 * POSTs an invitation request for the chosen contacts. Params takes the account info and folder
 * state from the mailbox context, sends the contacts' emails as the "to" collection, and sends
 * "msg_type" alongside. The request is authorized as TORNADO_MPOP through a TornadoDelegate. The
 * answer body is ignored and an EmptyResult is returned, so the outcome shows only in the status.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.domain.Contact;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Asks the server to send an invitation to use the app to the chosen contacts by email.
 */
@UrlPath(pathSegments = {"api", "v1", "share", "mail"})
public class ShareMailCommand extends PostServerRequest<ShareMailCommand.Params, EmptyResult> {

    public ShareMailCommand(Context context, Params params, boolean usePostParams) {
        super(context, params, null, usePostParams);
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
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        return new EmptyResult();
    }

    public static class Params extends ServerCommandEmailParams {
        /**
         * Sent as a collection parameter, with one "to" value per address.
         */
        @Param(method = HttpMethod.POST, name = "to", type = Param.Type.COLLECTION)
        private final List<String> mRecipients;
        @Param(method = HttpMethod.POST, name = "msg_type")
        private final String mMsgType;

        public Params(MailboxContext mailboxContext, DataManager dataManager, List<Contact> contacts, String msgType) {
            super(MailboxContextUtil.getAccountInfo(mailboxContext, dataManager),
                    MailboxContextUtil.getFolderState(mailboxContext));
            // The addresses are extracted at construction, so the list is fixed when the command
            // is created.
            mRecipients = recipients(contacts);
            mMsgType = msgType;
        }

        public List<String> getRecipients() {
            return mRecipients;
        }
    }

    // Keeps the order of the contacts and skips any contact whose email is null or empty;
    // duplicates are kept. For example, emails [a@x, "", null, a@x] give [a@x, a@x]. If no contact
    // has an email the list is empty, and the request is still built.
    private static List<String> recipients(List<Contact> contacts) {
        List<String> result = new ArrayList<>();
        for (Contact contact : contacts) {
            if (contact.getEmail() != null && !contact.getEmail().isEmpty()) {
                result.add(contact.getEmail());
            }
        }
        return result;
    }
}
