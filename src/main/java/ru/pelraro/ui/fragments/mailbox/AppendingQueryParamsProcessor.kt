/*
 * Rewrites a URL using a configured rule named in its "mail-app-append-query-params-with-rule"
 * query parameter. processUrl calls applyAppendingRule, which strips that marker, looks the rule
 * up by name and matches the stripped URL against the rule's regex. On a match, the rule's query
 * params are appended with their placeholder values resolved, and then placeholder tokens anywhere
 * in the URL are replaced. If the rule is missing or the regex fails, the result is the URL
 * without the marker. If any exception is thrown, the original URL is returned.
 */
package ru.pelraro.ui.fragments.mailbox

import android.net.Uri
import ru.pelraro.config.Configuration
import ru.pelraro.ui.fragments.mailbox.newmail.MessageContentEntity
import ru.pelraro.util.log.Log

class AppendingQueryParamsProcessor(
    private val rules: List<Configuration.AppendingQueryParamsRule>,
    private val locationContext: LocationContext
) {
    private fun appendQueryParams(uri: Uri, params: Map<String, String>, messageContent: MessageContentEntity): Uri =
        uri.buildUpon().apply {
            for ((key, value) in params) {
                appendQueryParameter(key, resolvePlaceholder(value, messageContent))
            }
        }.build()

    /**
     * Maps an exact placeholder token to its value; for example, "__uidl__" becomes the message
     * id. Any other string is returned unchanged.
     */
    private fun resolvePlaceholder(value: String, messageContent: MessageContentEntity): String = when (value) {
        Variable.MESSAGE_ID.placeholder -> messageContent.id
        Variable.MP.placeholder -> "android"
        Variable.FROM.placeholder -> locationContext.paramName
        else -> value
    }

    private fun applyAppendingRule(originalUrl: String, messageContent: MessageContentEntity): String {
        var finalUrl = originalUrl
        val originalUri = Uri.parse(originalUrl)
        // URLs without the marker parameter come back unchanged, and no rule runs for them.
        if (originalUri.queryParameterNames.contains("mail-app-append-query-params-with-rule")) {
            val ruleName = originalUri.getQueryParameter("mail-app-append-query-params-with-rule")
            log.d("Searching for rule with name $ruleName...")
            val rule = rules.find { rule ->
                rule.name == ruleName
            }
            // The marker is removed before validation, so the regex sees the URL without it.
            val updatedUri = removeQueryParam("mail-app-append-query-params-with-rule", originalUri)
            if (rule != null) {
                log.d("Rule has been found! Verifying URL with regex pattern...")
                if (rule.urlValidationPattern.matcher(updatedUri.toString()).matches()) {
                    finalUrl = appendQueryParams(updatedUri, rule.queryParams, messageContent).toString()
                    // Replaces tokens anywhere in the URL, including ones already in its path or
                    // query, not only in the appended values.
                    finalUrl = replacePlaceholders(finalUrl, messageContent)
                } else {
                    log.w("Validation URL failed! Source URL: $updatedUri")
                    finalUrl = updatedUri.toString()
                }
            } else {
                log.w("Rule with name $ruleName not found!")
                finalUrl = updatedUri.toString()
            }
        }
        return finalUrl
    }

    private fun removeQueryParam(paramToRemove: String, uri: Uri): Uri {
        // Rebuilds the query from scratch. getQueryParameter yields only the first value for a
        // name, so repeated parameters collapse to one.
        val uriBuilder = uri.buildUpon().clearQuery()
        uri.queryParameterNames.forEach { name ->
            if (name != paramToRemove) {
                uriBuilder.appendQueryParameter(name, uri.getQueryParameter(name))
            }
        }
        return uriBuilder.build()
    }

    private fun replacePlaceholders(url: String, messageContent: MessageContentEntity): String {
        var updatedUrl = url
        // For example, "a?x=__mp__" becomes "a?x=android".
        for (variable in Variable.values()) {
            updatedUrl = updatedUrl.replace(variable.placeholder, resolvePlaceholder(variable.placeholder, messageContent))
        }
        return updatedUrl
    }

    fun processUrl(originalUrl: String, messageContent: MessageContentEntity): String {
        var finalUrl = originalUrl
        // Failures such as a malformed URI are logged, and the caller then gets the original URL.
        try {
            finalUrl = applyAppendingRule(originalUrl, messageContent)
        } catch (e: Exception) {
            log.e("An error has occurred!", e)
        }
        return finalUrl
    }

    private enum class Variable(val placeholder: String) {
        MESSAGE_ID("__uidl__"),
        MP("__mp__"),
        FROM("__from__")
    }

    enum class LocationContext(val paramName: String) {
        LETTER("letter")
    }

    companion object {
        private val log = Log.getLog("AppendingQueryParamsProcessor")
    }
}
