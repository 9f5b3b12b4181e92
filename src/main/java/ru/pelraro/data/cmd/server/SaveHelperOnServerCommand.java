/*
 * Sends one helper update built from a HelperUpdateTransaction and parses the helper returned in
 * "body" into a DTOHelper. Params copies the helper index and the optional flags from the
 * transaction. Its equals and hashCode cover those values plus the base params, so two commands
 * for the same change compare equal.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.ActiveProfileManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.helpers.DTOHelper;
import ru.pelraro.logic.helpers.HelperUpdateTransaction;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Sends one helper change (state, a show or a close) and gets the helper back as the server
 * stored it.
 */
@UrlPath(pathSegments = {"api", "v1", "helpers", "update"})
public class SaveHelperOnServerCommand extends ServerCommandBase<SaveHelperOnServerCommand.Params, DTOHelper> {

    public SaveHelperOnServerCommand(Context context, Params params, boolean usePostParams) {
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
    protected DTOHelper onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            // A missing or non-object "body", like any unparsable text, throws JSONException,
            // which is reported as a PostExecuteException.
            return DTOHelper.fromJson(new JSONObject(response.getText()).getJSONObject("body"));
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }

    /**
     * Only what the transaction sets is sent: null fields add no parameter.
     */
    public static class Params extends ServerCommandEmailParams {
        /**
         * The index is a primitive int, so it is sent with every request, unlike the three flags.
         */
        @Param(method = HttpMethod.GET, name = "index")
        private final int index;
        /**
         * The flags are boxed so that null can mean unset: false is sent as a value, while null is
         * left out.
         */
        @Param(method = HttpMethod.GET, name = "state")
        private final Boolean state;
        @Param(method = HttpMethod.GET, name = "show")
        private final Boolean show;
        @Param(method = HttpMethod.GET, name = "close")
        private final Boolean close;

        public Params(MailboxContext mailboxContext, ActiveProfileManager profileManager, HelperUpdateTransaction info) {
            super(MailboxContextUtil.getAccountInfo(mailboxContext, profileManager),
                    MailboxContextUtil.getFolderState(mailboxContext));
            index = info.getIndex();
            // The has* checks choose between the transaction's value and null; for example, a
            // transaction that sets only show=true sends just index and show.
            state = info.hasState() ? info.getState() : null;
            show = info.hasShowRequested() ? info.getShowRequested() : null;
            close = info.hasCloseRequested() ? info.getCloseRequested() : null;
        }

        public int getIndex() {
            return index;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // The base params must also be equal, so their equality rules apply on top of the
            // helper fields.
            if (!(o instanceof Params) || !super.equals(o)) return false;
            Params other = (Params) o;
            return index == other.index && Objects.equals(state, other.state)
                    && Objects.equals(show, other.show) && Objects.equals(close, other.close);
        }

        @Override
        public int hashCode() {
            // Combines the base hash with the same fields that equals compares, so equal params
            // always get equal hashes.
            return Objects.hash(super.hashCode(), index, state, show, close);
        }
    }
}
