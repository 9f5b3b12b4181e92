package ru.pelraro.notes.api.navigation

import ru.pelraro.portal.app.adapter.Feature

/**
 * Notes Feature whose start, login and stop callbacks do nothing.
 */
class NotesFeature : Feature {
    override fun onStart() {

    }

    override fun onLogin(uid: String) {

    }

    override fun onStop() {

    }
}
