/*
 * A thread POST request that adds only the spam URL path. Its parameters and sending come from
 * ThreadPostServerRequest and ThreadPostBaseParams.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.Collection;

import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.network.UrlPath;

/**
 * Reports threads as spam.
 */
@UrlPath(pathSegments = {"api", "v1", "m", "threads", "spam"})
public class SpamThreadCommand extends ThreadPostServerRequest<SpamThreadCommand.Params> {

    public SpamThreadCommand(Context context, Params params, boolean usePostParams) {
        super(context, params, usePostParams);
    }

    // Passes all three arguments to ThreadPostBaseParams unchanged and adds no fields of its own.
    public static class Params extends ThreadPostBaseParams {
        public Params(MailboxContext mailboxContext, DataManager dataManager,
                Collection<MailThreadRepresentation> representations) {
            super(mailboxContext, dataManager, representations);
        }
    }
}
