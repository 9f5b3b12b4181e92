/*
 * Injectable CallerIdentificationSdk implementation holding a token requester and a context; its
 * body adds no members.
 */
package ru.pelraro.calleridentification.sdk

import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context
import javax.inject.Inject
import ru.pelraro.calleridentification.CallerIdentificationSdk
import ru.pelraro.calleridentification.CallerIdentificationTokenRequester

class CallerIdentificationSdkImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val tokenRequester: CallerIdentificationTokenRequester
) : CallerIdentificationSdk {
}
