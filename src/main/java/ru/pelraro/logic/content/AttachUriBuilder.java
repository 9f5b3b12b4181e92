/*
 * Holds a visitor interface that maps an attachment to a Uri.
 */
package ru.pelraro.logic.content;

import android.net.Uri;

public interface AttachUriBuilder {

    interface AttachUriVisitor {
        Uri toUri(AttachInformation attach);
    }
}
