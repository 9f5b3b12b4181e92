package ru.pelraro.libverify.platform.core

/**
 * Device attestation (JWS) of a platform.
 */
interface JwsService
