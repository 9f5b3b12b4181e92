package ru.pelraro.calleridentification

/**
 * Entry point of the caller identification engine.
 */
interface CallerIdentificationSdk
