package ru.pelraro.libverify.platform.gcm

/**
 * Second-generation device id provider of a platform.
 */
interface IDv2ProviderService
