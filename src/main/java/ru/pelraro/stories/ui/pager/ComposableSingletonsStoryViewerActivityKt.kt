/*
 * Holds one composable lambda that draws the rounded close icon, labelled with the localized close
 * string for accessibility, as a shared instance.
 */
package ru.pelraro.stories.ui.pager

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ru.pelraro.stories.R

internal object ComposableSingletonsStoryViewerActivityKt {

    val closeIconLambda: @Composable () -> Unit = {
        Icon(Icons.Rounded.Close, stringResource(R.string.close))
    }
}
