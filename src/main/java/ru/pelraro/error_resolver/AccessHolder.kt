package ru.pelraro.error_resolver

/**
 * Carries what an access-error handler needs to ask the user for access (a password, a re-login)
 * and resume the operation; the holder the app creates is AccessCallBackHolder.
 */
interface AccessHolder
