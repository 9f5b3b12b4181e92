/*
 * Defines a closed set of entries for a verification-method picker, each with a display title and
 * an integer priority. Verification methods also carry info text, an icon resource id and a
 * timeout in seconds, while the restore entry has only a title and a priority. Each verification
 * subclass implements copy(timeoutSeconds) through its generated data-class copy. Code holding
 * only the VerificationType supertype can therefore get an entry with a new timeout that keeps the
 * same concrete kind and other fields. Because both levels are sealed, a when over these items can
 * be exhaustive.
 */
package com.vk.auth.verification.method_selection.api

/**
 * title and priority are open so that data-class subclasses can redeclare them as constructor
 * properties, which puts them into the generated equals, hashCode and copy.
 */
sealed class MethodSelectorItem(open val title: String, open val priority: Int) {

    /**
     * Sealed middle level for every item that stands for an actual verification method, as opposed
     * to RestoreType; timeoutSeconds falls back to NO_TIMEOUT_SECONDS when omitted.
     */
    sealed class VerificationType(
        override val title: String,
        override val priority: Int,
        open val info: String,
        open val iconResId: Int,
        open val timeoutSeconds: Int = NO_TIMEOUT_SECONDS
    ) : MethodSelectorItem(title, priority) {

        /**
         * Supertype-level copy that changes only the timeout; each implementation below returns an
         * instance of its own subclass, never a different kind.
         */
        abstract fun copy(timeoutSeconds: Int): VerificationType

        /**
         * The eight subclasses share identical fields and differ only by type, so equality also
         * depends on the concrete class.
         */
        data class AppGeneratorType(
            override val title: String,
            override val priority: Int,
            override val info: String,
            override val iconResId: Int,
            override val timeoutSeconds: Int = NO_TIMEOUT_SECONDS
        ) : VerificationType(title, priority, info, iconResId, timeoutSeconds) {
            override fun copy(timeoutSeconds: Int): VerificationType {
                // Naming every argument makes this call resolve to the generated five-parameter
                // copy rather than to this one-parameter override, so it does not call itself.
                return copy(
                    title = title,
                    priority = priority,
                    info = info,
                    iconResId = iconResId,
                    timeoutSeconds = timeoutSeconds
                )
            }
        }

        data class CallReset(
            override val title: String,
            override val priority: Int,
            override val info: String,
            override val iconResId: Int,
            override val timeoutSeconds: Int = NO_TIMEOUT_SECONDS
        ) : VerificationType(title, priority, info, iconResId, timeoutSeconds) {
            /**
             * Same delegation as in AppGeneratorType; the comment on that class's copy applies
             * here.
             */
            override fun copy(timeoutSeconds: Int): VerificationType {
                return copy(
                    title = title,
                    priority = priority,
                    info = info,
                    iconResId = iconResId,
                    timeoutSeconds = timeoutSeconds
                )
            }
        }

        data class EmailType(
            override val title: String,
            override val priority: Int,
            override val info: String,
            override val iconResId: Int,
            override val timeoutSeconds: Int = NO_TIMEOUT_SECONDS
        ) : VerificationType(title, priority, info, iconResId, timeoutSeconds) {
            override fun copy(timeoutSeconds: Int): VerificationType {
                return copy(
                    title = title,
                    priority = priority,
                    info = info,
                    iconResId = iconResId,
                    timeoutSeconds = timeoutSeconds
                )
            }
        }

        data class PasskeyType(
            override val title: String,
            override val priority: Int,
            override val info: String,
            override val iconResId: Int,
            override val timeoutSeconds: Int = NO_TIMEOUT_SECONDS
        ) : VerificationType(title, priority, info, iconResId, timeoutSeconds) {
            override fun copy(timeoutSeconds: Int): VerificationType {
                return copy(
                    title = title,
                    priority = priority,
                    info = info,
                    iconResId = iconResId,
                    timeoutSeconds = timeoutSeconds
                )
            }
        }

        data class PasswordType(
            override val title: String,
            override val priority: Int,
            override val info: String,
            override val iconResId: Int,
            override val timeoutSeconds: Int = NO_TIMEOUT_SECONDS
        ) : VerificationType(title, priority, info, iconResId, timeoutSeconds) {
            override fun copy(timeoutSeconds: Int): VerificationType {
                return copy(
                    title = title,
                    priority = priority,
                    info = info,
                    iconResId = iconResId,
                    timeoutSeconds = timeoutSeconds
                )
            }
        }

        data class PushType(
            override val title: String,
            override val priority: Int,
            override val info: String,
            override val iconResId: Int,
            override val timeoutSeconds: Int = NO_TIMEOUT_SECONDS
        ) : VerificationType(title, priority, info, iconResId, timeoutSeconds) {
            override fun copy(timeoutSeconds: Int): VerificationType {
                return copy(
                    title = title,
                    priority = priority,
                    info = info,
                    iconResId = iconResId,
                    timeoutSeconds = timeoutSeconds
                )
            }
        }

        data class ReserveType(
            override val title: String,
            override val priority: Int,
            override val info: String,
            override val iconResId: Int,
            override val timeoutSeconds: Int = NO_TIMEOUT_SECONDS
        ) : VerificationType(title, priority, info, iconResId, timeoutSeconds) {
            override fun copy(timeoutSeconds: Int): VerificationType {
                return copy(
                    title = title,
                    priority = priority,
                    info = info,
                    iconResId = iconResId,
                    timeoutSeconds = timeoutSeconds
                )
            }
        }

        /**
         * Example: Sms(title, 1, info, icon) gets timeoutSeconds 0, and calling copy(60) on it
         * yields an Sms with the same title, priority, info and icon and a timeout of 60.
         */
        data class Sms(
            override val title: String,
            override val priority: Int,
            override val info: String,
            override val iconResId: Int,
            override val timeoutSeconds: Int = NO_TIMEOUT_SECONDS
        ) : VerificationType(title, priority, info, iconResId, timeoutSeconds) {
            /**
             * Returns Sms through the VerificationType type, so callers that need Sms-specific
             * handling must check the type again.
             */
            override fun copy(timeoutSeconds: Int): VerificationType {
                return copy(
                    title = title,
                    priority = priority,
                    info = info,
                    iconResId = iconResId,
                    timeoutSeconds = timeoutSeconds
                )
            }
        }

        companion object {
            /**
             * Zero is the default for every verification subclass's timeout.
             */
            const val NO_TIMEOUT_SECONDS = 0
        }
    }

    /**
     * Not a VerificationType, so it has no info, icon or timeout and offers no
     * copy(timeoutSeconds); only the generated data-class copy applies.
     */
    data class RestoreType(
        override val title: String,
        override val priority: Int,
    ): MethodSelectorItem(title, priority) {

        companion object {
            /**
             * Priority value of zero offered for callers building a RestoreType; the constructor
             * itself has no default and always requires a priority.
             */
            const val DEFAULT_RESTORE_PRIORITY = 0
        }
    }
}
