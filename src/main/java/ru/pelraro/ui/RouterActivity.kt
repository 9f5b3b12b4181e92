/*
 * Trampoline activity that reads whether portal mode is active and asks IntentRouter for an
 * explicit intent to one of two target activities. If a target is found, it starts it and finishes
 * itself; if not, it neither starts anything nor finishes. Each ExplicitIntent entry lists
 * accepted action string resources and states whether it serves portal mode. Both entries accept
 * the same actions, so the portal flag alone decides the target.
 */
package ru.pelraro.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import ru.pelraro.portal.PortalManager
import ru.pelraro.ui.portal.MailPortalActivity
import ru.pelraro.utils.Locator

class RouterActivity : Activity() {
    private val router = IntentRouter()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Portal mode is read once, when this activity is created.
        val portalManager = Locator.from(this).locate(PortalManager::class.java)
        router.routeIntent(intent, portalManager.isPortalModeActive(), this)?.let {
            startActivity(it)
            finish()
        }
    }

    /**
     * Each constant pairs a target activity with the actions it accepts and the portal mode it
     * belongs to.
     */
    private enum class ExplicitIntent {
        SLIDE_STACK {
            override val activityClass: Class<*>
                get() = SlideStackActivity::class.java

            override fun getSupportedActionsRes(): List<Int> {
                return listOf(
                    com.my.mail.R.string.action_show_push_message_in_folder,
                    com.my.mail.R.string.action_open_messages_folder,
                    com.my.mail.R.string.action_open_meta_thread_folder
                )
            }

            // SLIDE_STACK is chosen only when portal mode is off.
            override fun isSupportedPortalMode(): Boolean {
                return false
            }
        },
        MAIL_PORTAL {
            private fun getPortalActionResources(): List<Int> {
                return listOf(
                    com.my.mail.R.string.action_show_push_message_in_folder,
                    com.my.mail.R.string.action_open_messages_folder,
                    com.my.mail.R.string.action_open_meta_thread_folder
                )
            }

            override val activityClass: Class<*>
                get() = MailPortalActivity::class.java

            // Returns a new mutable copy of the portal action list.
            override fun getSupportedActionsRes(): List<Int> {
                val result = mutableListOf<Int>()
                result.addAll(getPortalActionResources())
                return result
            }

            override fun isSupportedPortalMode(): Boolean {
                return true
            }
        };

        protected abstract val activityClass: Class<*>

        protected abstract fun getSupportedActionsRes(): List<Int>

        abstract fun isSupportedPortalMode(): Boolean

        /**
         * Builds an explicit intent to activityClass; only the action, extras and flags carry over
         * from the incoming intent.
         */
        fun createIntentFrom(intent: Intent, context: Context): Intent {
            val actualIntent = Intent(context, activityClass)
            actualIntent.action = intent.action
            actualIntent.putExtras(intent)
            actualIntent.flags = intent.flags
            return actualIntent
        }

        /**
         * Resolves each resource id to its string through context and compares it exactly with the
         * incoming action.
         */
        fun isSupportedAction(action: String, context: Context): Boolean {
            for (resId in getSupportedActionsRes()) {
                val actionString = context.getString(resId)
                if (actionString == action) {
                    return true
                }
            }
            return false
        }
    }

    private class IntentRouter {
        /**
         * Checks entries in declaration order and returns the first match; an intent without an
         * action never matches. Example: with portal mode on and the open-messages-folder action,
         * SLIDE_STACK is skipped (false ≠ true) and MAIL_PORTAL is chosen.
         */
        fun routeIntent(intent: Intent, portalModeEnabled: Boolean, context: Context): Intent? {
            for (supportedIntent in ExplicitIntent.values()) {
                val action = intent.action
                if (action != null && portalModeEnabled == supportedIntent.isSupportedPortalMode() && supportedIntent.isSupportedAction(
                        action,
                        context
                    )
                ) {
                    return supportedIntent.createIntentFrom(intent, context)
                }
            }
            return null
        }
    }
}
