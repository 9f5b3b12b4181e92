package ru.pelraro.util.push.router

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Background counterpart of [RedirectActivity]: handles notification actions that open no screen.
 */
class RedirectReceiver : BroadcastReceiver() {

    private val logger = RedirectLogger()

    override fun onReceive(context: Context, intent: Intent) {
        RedirectActivity.redirect(context, intent, logger)
    }
}
