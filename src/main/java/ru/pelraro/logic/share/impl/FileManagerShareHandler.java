/*
 * Inherits all attachment handling from DefaultAttachHandler and only makes isAttachAllowed return
 * true for every intent it accepts.
 */
package ru.pelraro.logic.share.impl;

import android.content.Context;

import ru.pelraro.logic.share.NewMailParameters;

class FileManagerShareHandler extends DefaultAttachHandler {

    protected FileManagerShareHandler(NewMailParameters.Builder parametersBuilder, Context context) {
        super(parametersBuilder, context);
    }

    @Override
    protected boolean isAttachAllowed() {
        return true;
    }
}
