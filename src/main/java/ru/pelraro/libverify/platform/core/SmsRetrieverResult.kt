package ru.pelraro.libverify.platform.core

/**
 * Status of an SMS retriever broadcast (0 = success) and the SMS text it carried ("" without one).
 */
class SmsRetrieverResult(val resultStatus: Int, val resultMessage: String)
