package ru.pelraro.portal.kit.config

/**
 * Resolves the host of the mail API for portal apps.
 */
interface MailApiHostResolver
