package ru.pelraro.verify.core.utils.components

/**
 * Kinds of messages posted on the verification message bus; the ordinal is the message's what.
 */
enum class BusMessageType {
    SERVICE_SMS_RETRIEVER_SMS_RECEIVED,
}
