package ru.pelraro.logic.content.impl

import android.content.Context

import ru.pelraro.calleridentification.CallerIdentificationTokenRequester

/**
 * Keeps the given Context for as long as this requester lives.
 */
class CallerIdentificationTokenRequesterImpl(private val context: Context) : CallerIdentificationTokenRequester
