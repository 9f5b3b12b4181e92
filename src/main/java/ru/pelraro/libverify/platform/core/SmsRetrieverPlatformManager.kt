package ru.pelraro.libverify.platform.core

/**
 * Starts a platform's SMS retriever.
 */
interface SmsRetrieverPlatformManager
