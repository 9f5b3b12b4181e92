package ru.pelraro.dependencies

import javax.inject.Qualifier

/**
 * Marks the view-model-scoped MailView logger, which prefixes messages with the mail message id.
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class MailViewLogger
