/*
 * Opens each URL as a CustomTab with FLAG_ACTIVITY_NEW_TASK, using a Context held through a weak
 * reference.
 */
package ru.pelraro.webcomponent.chrometabs

import android.content.Context
import android.content.Intent

import java.lang.ref.WeakReference

class CustomTabDelegateImpl(context: Context) : CustomTabDelegate {

    /**
     * Weak, so the delegate does not keep the context alive. Once the context is collected, open
     * does nothing.
     */
    private val contextRef = WeakReference(context)

    override fun open(url: String) {
        contextRef.get()?.let { context ->
            CustomTab(url)
                .withIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .open(context)
        }
    }
}
