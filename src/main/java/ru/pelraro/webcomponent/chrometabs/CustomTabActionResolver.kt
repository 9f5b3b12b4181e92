/*
 * Carries out the copy, open-in and share actions, keyed by the same action strings that CustomTab
 * passes to the PendingIntent factory. dispatchAction picks the handler. Each handler does its
 * Android work first and then notifies every action listener in CustomTabConfiguration. The
 * choosers are started with FLAG_ACTIVITY_NEW_TASK so that a context which is not an Activity can
 * start them.
 */
package ru.pelraro.webcomponent.chrometabs

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import ru.pelraro.webcomponent.R

class CustomTabActionResolver {
    /**
     * Unknown actions do nothing, and no listener is notified.
     */
    fun dispatchAction(context: Context, action: String, url: String) {
        when (action) {
            ACTION_COPY -> {
                val label = context.getString(R.string.action_copy_link)
                copyToClipboard(context, label, url)
            }

            ACTION_OPEN -> {
                openWithChooser(context, url)
            }

            ACTION_SHARE -> {
                shareText(context, url)
            }

            else -> Unit
        }
    }

    private fun copyToClipboard(context: Context, label: String, text: String) {
        // Stores the URL as a single plain-text clip item labelled with the copy-link string, then
        // confirms with a toast.
        val clip = ClipData(label, arrayOf("text/plain"), ClipData.Item(text))
        clipboardManager(context).setPrimaryClip(clip)
        showToast(context, R.string.copied_to_clipboard_toast)
        CustomTabConfiguration.actionListeners.forEach { listener ->
            listener.copyLink()
        }
    }

    private fun clipboardManager(context: Context): ClipboardManager {
        return context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    private fun openWithChooser(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(url)
        }
        val chooser = Intent.createChooser(intent, context.getString(R.string.action_open_in)).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // If startActivity throws, the listeners are not notified, because the loop comes after
        // it.
        context.startActivity(chooser)
        CustomTabConfiguration.actionListeners.forEach { listener ->
            listener.openIn()
        }
    }

    private fun shareText(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, url)
        }
        val chooser = Intent.createChooser(intent, "Share").apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(chooser)
        CustomTabConfiguration.actionListeners.forEach { listener ->
            listener.share()
        }
    }

    private fun showToast(context: Context, textRes: Int) {
        Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show()
    }

    /**
     * These must stay equal to the strings CustomTab.configureBuilder builds its CustomTabData
     * from. Otherwise dispatch falls through to the branch that ignores the action.
     */
    companion object {
        const val ACTION_SHARE: String =
            "ru.pelraro.logic.chrometabs.customtabsbroadcastreceiver.action_share"
        const val ACTION_COPY: String =
            "ru.pelraro.logic.chrometabs.customtabsbroadcastreceiver.action_copy"
        const val ACTION_OPEN: String =
            "ru.pelraro.logic.chrometabs.customtabsbroadcastreceiver.action_open"
    }
}
