/*
 * Holds two composable lambdas as single shared instances for the summarize bottom dialog. One is
 * a close icon tinted with the theme's icon color. The other is a "got it" label drawn in the
 * accent color.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.my.mail.R
import ru.pelraro.compose.theme.MailTheme

object ComposableSingletonsSummarizeBottomDialogKt {
    val closeIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.Close,
            contentDescription = stringResource(R.string.close),
            tint = MailTheme.colors.iconTint
        )
    }

    /**
     * The RowScope receiver lets this lambda be passed directly as a Row-based slot, such as a
     * button's content.
     */
    val gotItText: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.disclaimer_got_it),
            color = MailTheme.colors.accent
        )
    }
}
