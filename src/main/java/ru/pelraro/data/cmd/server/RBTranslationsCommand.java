/*
 * Fetches the translations with its own host and response processor. The host provider is built
 * with the "translations" key, and RequestRbProcessor handles the answer. onPostExecuteRequest
 * parses the whole configuration JSON, maps its string resources to entries and wraps them with
 * the unchanged text.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

import ru.pelraro.config.AnalyticsSenderImpl;
import ru.pelraro.config.MailAppConfigurationParser;
import ru.pelraro.config.dto.DTOStringsMapper;
import ru.pelraro.config.translations.Translations;
import ru.pelraro.logic.content.StringResEntry;
import ru.pelraro.mailapp.DTOConfigurationImpl;
import ru.pelraro.mailapp.RequiredFieldException;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.ResponseProcessor;
import ru.pelraro.network.ServerApi;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandBaseParams;

/**
 * Loads the translations from the RB host. The answer is a configuration JSON of which only the
 * strings are kept; the raw body goes along so that the local storage can save it as it came.
 * Needs no account.
 */
public class RBTranslationsCommand extends ServerCommandBase<ServerCommandBaseParams, Translations> {

    public RBTranslationsCommand(Context context, boolean usePostParams) {
        // The params are empty base params, and RbHostProvider receives the application context
        // rather than the context given to the command.
        super(context, new ServerCommandBaseParams(),
                new RbHostProvider(context.getApplicationContext(), "translations"), usePostParams);
    }

    @Override
    protected ResponseProcessor getResponseProcessor(NetworkCommand.Response response, ServerApi api,
                                                     NetworkCommand.NetworkCommandBaseDelegate delegate) {
        return new RequestRbProcessor(response, delegate);
    }

    @Override
    protected Translations onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            String body = response.getText();
            // The parser gets an analytics sender built from the command's context. A
            // configuration missing a required field throws RequiredFieldException, which, like
            // malformed JSON, becomes a PostExecuteException.
            DTOConfigurationImpl configuration = new MailAppConfigurationParser(
                    new AnalyticsSenderImpl(getContext())).parse(new JSONObject(body));
            Collection<StringResEntry> strings = new DTOStringsMapper()
                    .mapEntity(configuration.getConfig().getResources().getStrings());
            // body is the exact text that was parsed, so the mapped strings and the stored text
            // come from the same answer.
            return new Translations(strings, body);
        } catch (JSONException | RequiredFieldException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }
}
