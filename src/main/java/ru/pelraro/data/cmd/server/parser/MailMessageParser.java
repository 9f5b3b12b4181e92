/*
 * Wraps a JsonMessageParser built once with the account login, type and unread flag, and hands
 * each JSONObject given to parse straight to it.
 */
package ru.pelraro.data.cmd.server.parser;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.MailMessage;

public class MailMessageParser extends JSONParser<MailMessage> {

    private JsonMessageParser messageParser;

    /**
     * Creates message parser
     */
    public MailMessageParser(int type, String accountLogin, boolean unreaded) {
        // The constructor takes type before accountLogin, but JsonMessageParser receives
        // accountLogin first, so keep the mapping when adding arguments.
        messageParser = new JsonMessageParser(accountLogin, type, unreaded);
    }

    @Override
    public MailMessage parse(JSONObject jo) throws JSONException {
        return messageParser.parseMessage(jo);
    }
}
