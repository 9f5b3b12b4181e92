package ru.pelraro.portal.api

import androidx.compose.runtime.internal.StabilityInferred

import ru.pelraro.portal.kit.config.MailApiHostResolver
import ru.pelraro.portal.ui.MailItemUiEventSender

/**
 * Holds a MailItemUiEventSender and adds no members beyond MailApiHostResolver.
 */
@StabilityInferred(parameters = 0)
class MailApiHostResolverImpl(private val mailItemUiEventSender: MailItemUiEventSender) : MailApiHostResolver
