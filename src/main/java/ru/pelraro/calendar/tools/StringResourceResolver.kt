package ru.pelraro.calendar.tools

import android.content.res.Resources

/**
 * There is no body, so every StringResolver member must already have a default implementation.
 */
internal class StringResourceResolver(private val resources: Resources) : StringResolver
