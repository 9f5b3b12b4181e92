/*
 * POST command that stores the user's rate of a summary. Params sends the message id and the rate
 * as the POST fields "id" and "rate". The command authorizes as TORNADO_MPOP through a
 * TornadoDelegate. onPostExecuteRequest reads the "body" object of the answer into a Summarize.
 */
package ru.pelraro.data.cmd.server.summarize;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandBaseParams;

/**
 * Sends the user's rate of a message summary; the answer is the summary with the stored rate.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "summarize", "rate"})
public class SummarizeRateRequest extends PostServerRequest<SummarizeRateRequest.Params, Summarize> {

    public SummarizeRateRequest(Context context, Params params) {
        super(context, params, null, true);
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
    protected Summarize onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            JSONObject body = new JSONObject(response.getText()).getJSONObject("body");
            // When the body has no "rate", the rate that was sent is used, so the result still
            // carries the requested value.
            String rate = body.optString("rate", getParams().getRate());
            // valueOf throws IllegalArgumentException for an unknown rate name. That exception is
            // caught together with JSON errors and surfaces as the same "json"
            // PostExecuteException.
            return new Summarize(body.optString("summary"), SummarizeRate.valueOf(rate));
        } catch (JSONException | IllegalArgumentException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }

    public static class Params extends ServerCommandBaseParams {
        @Param(method = HttpMethod.POST, name = "id")
        private final String mMsgId;
        @Param(method = HttpMethod.POST, name = "rate")
        private final String mRate;

        public Params(String login, Context context, String msgId, SummarizeRate rate) {
            super(new AccountInfo(login, context), null);
            mMsgId = msgId;
            // The enum constant name is sent, the same form valueOf reads back from the answer.
            mRate = rate.name();
        }

        public String getMsgId() {
            return mMsgId;
        }

        public String getRate() {
            return mRate;
        }
    }
}
