package ru.pelraro.logic.share;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers the intent to the registered handlers in order until one takes it; when none does, the
 * fallback handler reports it. All handlers fill the one builder this processor builds from.
 */
public class MailIntentProcessor implements IntentProcessor {

    private final NewMailParameters.Builder parametersBuilder;
    private final AppIntentHandler cantProcessHandler;
    private final List<AppIntentHandler> handlers = new ArrayList<>();

    public MailIntentProcessor(NewMailParameters.Builder parametersBuilder, AppIntentHandler cantProcessHandler) {
        this.parametersBuilder = parametersBuilder;
        this.cantProcessHandler = cantProcessHandler;
    }

    public void registerIntentHandler(AppIntentHandler handler) {
        handlers.add(handler);
    }

    protected NewMailParameters.Builder getParametersBuilder() {
        return parametersBuilder;
    }

    @Override
    public NewMailParameters onProcessIntent(Intent intent) {
        boolean handled = false;
        for (AppIntentHandler handler : handlers) {
            if (handler.onHandleIntent(intent)) {
                handled = true;
                break;
            }
        }
        if (!handled) {
            cantProcessHandler.onHandleIntent(intent);
        }
        return parametersBuilder.build();
    }
}
