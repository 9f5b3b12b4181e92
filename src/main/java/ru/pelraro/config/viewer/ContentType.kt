/*
 * The content kinds that ContentTypeCondition can detect for an attachment.
 */
package ru.pelraro.config.viewer

enum class ContentType {
    IMAGE, TEXT
}
