/*
 * Answers whether a given mail feature is enabled.
 */
package ru.pelraro.util.feature

import ru.pelraro.logic.content.MailFeature

interface MailFeatureProvider {

    fun isFeatureEnabled(feature: MailFeature<*>): Boolean
}
