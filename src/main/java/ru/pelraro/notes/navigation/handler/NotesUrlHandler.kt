/*
 * Implements UrlHandler for notes: canHandleUrl always returns false, and handleUrl ignores its
 * URL and does nothing.
 */
package ru.pelraro.notes.navigation.handler

import ru.pelraro.webcomponent.handler.UrlHandler

class NotesUrlHandler : UrlHandler {

    override fun canHandleUrl(url: String): Boolean {
        return false
    }

    override fun handleUrl(url: String) {
        return Unit
    }

}
