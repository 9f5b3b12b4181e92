/*
 * Base for redirect strategies: navigate calls redirect only when the extras hold the subclass's
 * key, and it reports whether it did.
 */
package ru.pelraro.util.push.router.redirect

import android.content.Intent

internal abstract class RedirectStrategy : RedirectAction {

    abstract fun extraKey(): String

    private fun isMeantForMe(intent: Intent): Boolean {
        // Only the presence of the key counts, so a key mapped to null still selects the strategy.
        // No extras gives false.
        return intent.extras?.containsKey(extraKey()) ?: false
    }

    fun navigate(intent: Intent): Boolean {
        return if (isMeantForMe(intent)) {
            redirect(intent)
            true
        } else {
            false
        }
    }
}
