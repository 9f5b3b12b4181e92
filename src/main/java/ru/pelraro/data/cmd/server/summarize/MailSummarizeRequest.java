package ru.pelraro.data.cmd.server.summarize;

import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.ServerCommandBase;

/**
 * Asks the server for the summary of one message; the result is the summary text. offset and
 * length pick the part of the message to summarize.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "summarize"})
public class MailSummarizeRequest extends ServerCommandBase<SummarizeParams, String> {

    private final int offset;
    private final int length;

    public MailSummarizeRequest(Context context, SummarizeParams params, int offset, int length) {
        super(context, params, null, false);
        this.offset = offset;
        this.length = length;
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
    protected void addUrlParams(Uri.Builder builder) {
        super.addUrlParams(builder);
        builder.appendQueryParameter("offset", String.valueOf(offset));
        builder.appendQueryParameter("length", String.valueOf(length));
    }

    /**
     * Streamed answers are read line by line by SummarizeChunkInterceptor, which picks them out by
     * this tag (see tagFor).
     */
    @Override
    protected String getPathTag() {
        return tagFor(getParams().getMsgId());
    }

    public static String tagFor(String msgId) {
        return "Summarize/" + msgId;
    }

    @Override
    protected String onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            JSONObject body = new JSONObject(response.getText()).getJSONObject("body");
            return body.getString("summary");
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }
}
