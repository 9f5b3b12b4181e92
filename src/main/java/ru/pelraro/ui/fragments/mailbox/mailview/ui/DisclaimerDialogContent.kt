/*
 * Draws the disclaimer dialog body as a themed column. The disclaimer text sits on top, centred.
 * Below it, a "got it" text button is aligned to the end edge. Pressing the button only calls the
 * supplied onDismissRequest, so whether the dialog actually closes depends entirely on that
 * callback.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.my.mail.R
import ru.pelraro.compose.theme.MailTheme

@Composable
internal fun ColumnScope.DisclaimerDialogContent(onDismissRequest: () -> Unit) {
    // Padding is set on the start, top and end only, so the button's own 8 dp padding supplies the
    // bottom gap.
    Column(
        modifier = Modifier
            .background(MailTheme.colors.background)
            .padding(
                start = MailTheme.dimens.padding,
                top = MailTheme.dimens.padding,
                end = MailTheme.dimens.padding,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End,
    ) {
        // Centre alignment plus TextAlign.Center keeps both short and multi-line disclaimer text
        // centred, even though the column aligns its children to the end.
        Text(
            text = stringResource(R.string.summarize_disclaimer),
            modifier = Modifier.wrapContentSize(Alignment.Center),
            textAlign = TextAlign.Center,
            color = MailTheme.colors.textPrimary
        )
        TextButton(
            onClick = onDismissRequest,
            modifier = Modifier.padding(8.dp)
        ) {
            Text(
                text = stringResource(R.string.gotit),
                style = MailTheme.typography.body2,
                color = MailTheme.colors.accent
            )
        }
    }
}
