/*
 * Shows a spinner centred on a full-size, theme-coloured layer that takes taps without reacting to
 * them.
 */
package ru.pelraro.authorizationsdk.ui.kit

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ru.pelraro.compose.theme.MailTheme

@Composable
public fun CustomCircularProgressBar(
    modifier: Modifier = Modifier,
    size: Dp = 100.dp,
) {

    // Kept across recompositions by remember and passed to clickable with a null indication, so a
    // tap on the layer shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // The empty onClick lets this layer take taps that would otherwise reach whatever lies beneath
    // it, while doing nothing with them.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(MailTheme.colors.backgroundColor())
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = {}
            ),
        contentAlignment = Alignment.Center
    ) {
        // The size parameter sets only the spinner's diameter (100.dp by default); the stroke
        // stays 6.dp whatever size is given.
        CircularProgressIndicator(
            modifier = Modifier.size(size),
            color = MailTheme.colors.progressColor(),
            strokeWidth = 6.dp,
        )
    }
}
