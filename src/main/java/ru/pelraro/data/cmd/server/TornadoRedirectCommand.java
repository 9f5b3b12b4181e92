/*
 * Redirects an existing message by running a single Tornado POST inside a command group.
 * RedirectRequest posts the send parameters to the redirect path and yields the message id from
 * the answer. The group takes that request's result as its own, and isAlreadyDone reports the
 * request's state.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.logic.cmd.AttachmentManagementCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.CancelableCommand;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.PostServerRequest;

/**
 * Redirects an existing message to new recipients. Only the recipients and the id of the message
 * go to the server, so nothing is uploaded.
 */
public class TornadoRedirectCommand extends CommandGroup implements CancelableCommand, AttachmentManagementCommand {

    private final MailboxContext mMailboxContext;
    private final RedirectRequest mRequest;

    public TornadoRedirectCommand(Context context, MailboxContext mailboxContext,
            TornadoSendParamsImpl params, boolean usePostParams) {
        mMailboxContext = mailboxContext;
        // The application context is passed, so the request does not hold on to a short-lived
        // context such as an activity.
        mRequest = new RedirectRequest(context.getApplicationContext(), params, usePostParams);
        addCommand(mRequest);
    }

    public MailboxContext getMailboxContext() {
        return mMailboxContext;
    }

    /**
     * A redirect uploads no files.
     */
    @Override
    public long getTotalSize() {
        return 0;
    }

    @Override
    public boolean isAlreadyDone() {
        return mRequest.isAlreadyDone();
    }

    @Override
    protected Object onExecuteCommand(Command<?, ?> command, ExecutorSelector selector) {
        Object result = super.onExecuteCommand(command, selector);
        // Only the redirect request's result becomes the group's result, and it is the only
        // command this class adds.
        if (command == mRequest) {
            setResult(result);
        }
        return result;
    }

    @UrlPath(pathSegments = {"api", "v1", "messages", "redirect"})
    static class RedirectRequest extends PostServerRequest<TornadoSendParamsImpl, String> {

        RedirectRequest(Context context, TornadoSendParamsImpl params, boolean usePostParams) {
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
        protected String onPostExecuteRequest(NetworkCommand.Response response)
                throws NetworkCommand.PostExecuteException {
            try {
                JSONObject body = new JSONObject(response.getText()).optJSONObject("body");
                // Unlike the send requests, a missing body or "message_id" gives null rather than
                // an error, so callers must accept a null id on a successful redirect.
                return body == null ? null : body.optString("message_id", null);
            } catch (JSONException e) {
                throw new NetworkCommand.PostExecuteException("json", e);
            }
        }
    }
}
