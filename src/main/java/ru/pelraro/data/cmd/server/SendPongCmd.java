/*
 * Answers a server ping with a network command. The host comes from the PingPongHostProvider, and
 * the request runs through a TornadoDelegate. The response body is ignored, so success or failure
 * is carried only by the command status.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.data.entities.PongUrl;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandBaseParams;

/**
 * Answers a server "ping" by calling the pong URL it gave; only the status matters.
 */
public class SendPongCmd extends ServerCommandBase<SendPongCmd.PongCommandParams, EmptyResult> {

    public SendPongCmd(Context context, PongCommandParams params, PingPongHostProvider hostProvider) {
        super(context, params, hostProvider, false);
    }

    @Override
    protected NetworkCommandBaseDelegate getCustomDelegate() {
        return new TornadoDelegate();
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        return new EmptyResult();
    }

    /**
     * Holds the PongUrl received with the ping. It extends the base params, not the email params,
     * so no account info is set here.
     */
    public static class PongCommandParams extends ServerCommandBaseParams {
        private final PongUrl mPongUrl;

        public PongCommandParams(PongUrl pongUrl) {
            super();
            mPongUrl = pongUrl;
        }

        public PongUrl getPongUrl() {
            return mPongUrl;
        }
    }
}
