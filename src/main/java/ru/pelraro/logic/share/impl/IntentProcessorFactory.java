/*
 * Builds intent processors for composing mail. Each factory method makes a fresh
 * NewMailParameters.Builder and wraps it in a processor with a DefaultCantProcessHandler fallback.
 * It then registers the same handlers, all writing into that one builder. The variants differ only
 * in processor class, and MailToMyselfIntentProcessor also receives the context.
 */
package ru.pelraro.logic.share.impl;

import android.content.Context;

import ru.pelraro.logic.share.IntentProcessor;
import ru.pelraro.logic.share.MailIntentProcessor;
import ru.pelraro.logic.share.MailToMyselfIntentProcessor;
import ru.pelraro.logic.share.NewMailParameters;

public class IntentProcessorFactory {

    /**
     * Ten handlers are registered in this fixed order, each holding the builder passed in. Several
     * accept the same intents: an ACTION_SEND with EXTRA_TEXT and no type suits both
     * DefaultTextShareIntentHandler and FlipboardShareHandler. Which one acts therefore rests on
     * how the processor walks this list, so reordering needs care.
     */
    private static void registerHandlers(Context context, NewMailParameters.Builder parametersBuilder, MailIntentProcessor processor) {
        processor.registerIntentHandler(new DefaultTextShareIntentHandler(parametersBuilder, context));
        processor.registerIntentHandler(new FlipboardShareHandler(parametersBuilder, context));
        processor.registerIntentHandler(new DefaultAttachHandler(parametersBuilder, context));
        processor.registerIntentHandler(new KommersntHandler(parametersBuilder, context));
        processor.registerIntentHandler(new FileManagerShareHandler(parametersBuilder, context));
        processor.registerIntentHandler(new SelectAttachmentHandlerCursor(parametersBuilder, context));
        processor.registerIntentHandler(new SelectAttachHandlerCursorPicasa(parametersBuilder, context));
        processor.registerIntentHandler(new SelectAttachHandlerFile(parametersBuilder, context));
        processor.registerIntentHandler(new MultipleAttachmentHandler(parametersBuilder, context));
        processor.registerIntentHandler(new DefaultSendHandler(parametersBuilder, context));
    }

    public static IntentProcessor createMailToMyselfProcessor(Context context) {
        NewMailParameters.Builder parametersBuilder = new NewMailParameters.Builder();
        // The fallback shares the builder with the registered handlers, so whichever one runs
        // fills the same parameters.
        MailToMyselfIntentProcessor processor = new MailToMyselfIntentProcessor(context, parametersBuilder, new DefaultCantProcessHandler(parametersBuilder, context));
        registerHandlers(context, parametersBuilder, processor);
        return processor;
    }

    /**
     * The processor of the mail-to-myself screen; the same as createMailToMyselfProcessor.
     */
    public static IntentProcessor create(Context context) {
        return createMailToMyselfProcessor(context);
    }

    public static IntentProcessor createProcessor(Context context) {
        NewMailParameters.Builder parametersBuilder = new NewMailParameters.Builder();
        // Built like the mail-to-myself variant, but the plain MailIntentProcessor takes no
        // context.
        MailIntentProcessor processor = new MailIntentProcessor(parametersBuilder, new DefaultCantProcessHandler(parametersBuilder, context));
        registerHandlers(context, parametersBuilder, processor);

        return processor;
    }

}
