/*
 * Reports failures that occur while uploading message attachments.
 */
package ru.pelraro.analytics

interface MessageSendAnalytics {
    fun uploadAttachError(reason: String, attachClass: String)
}
