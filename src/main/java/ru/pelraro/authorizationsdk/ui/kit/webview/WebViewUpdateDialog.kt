/*
 * Shows a prompt when a web view could not be created, offering to open the store page of the
 * system WebView package or to cancel. A full-screen box catches taps outside the card and routes
 * them to onNegativeClick. The centred card holds a text column followed by a right-aligned button
 * row. The caller controls visibility: this composable only reports the user's choice through its
 * two callbacks and never hides itself.
 */
package ru.pelraro.authorizationsdk.ui.kit.webview

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ru.pelraro.android_utils.IntentUtils
import ru.pelraro.authorizationsdk.R
import ru.pelraro.compose.theme.MailTheme

/**
 * The modifier parameter is applied to the card, not to the full-screen box, so callers can size
 * or pad only the visible panel.
 */
@Composable
internal fun WebViewUpdateDialog(
    modifier: Modifier = Modifier,
    onPositiveClick: () -> Unit,
    onNegativeClick: () -> Unit,
) {
    val context = LocalContext.current
    // Remembered so the same interaction source survives recomposition. The backdrop and the card
    // share it, and both pass a null indication, so neither shows a ripple.
    val source = remember { MutableInteractionSource() }
    // Fills the whole screen and treats any tap outside the card as a cancel, with the same
    // outcome as the cancel button.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                interactionSource = source,
                indication = null
            ) { onNegativeClick() },
        contentAlignment = Alignment.Center
    ) {
        Card(
            // Swallows clicks so that tapping the card does not dismiss the dialog
            modifier = modifier
                .padding(MailTheme.dimens.contentPadding())
                .fillMaxWidth()
                .wrapContentHeight()
                .clickable(
                    interactionSource = source,
                    indication = null
                ) { },
            shape = RoundedCornerShape(4.dp),
            colors = CardDefaults.cardColors(
                containerColor = MailTheme.colors.cardBackground()
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 6.dp)
        ) {
            // Card content is laid out vertically, so this text column sits above the button row
            // that follows it inside the same card.
            Column(
                modifier = Modifier.padding(MailTheme.dimens.contentPadding()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title is centred and capped at two lines, ending in an ellipsis when the
                // text is longer.
                Text(
                    modifier = Modifier
                        .padding(top = 5.dp)
                        .fillMaxWidth(),
                    text = context.getString(R.string.ludwig_sdk_webview_error_title),
                    style = MailTheme.typography.title(),
                    color = MailTheme.colors.titleText(),
                    textAlign = TextAlign.Center,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                // The body text has no line limit, so longer text makes the card taller through
                // wrapContentHeight instead of being cut off.
                Text(
                    modifier = Modifier
                        .padding(
                            start = MailTheme.dimens.contentPadding(),
                            top = MailTheme.dimens.textSpacing(),
                            end = MailTheme.dimens.contentPadding(),
                        )
                        .fillMaxWidth(),
                    text = context.getString(R.string.ludwig_sdk_webview_creating_failed),
                    style = MailTheme.typography.body(),
                    color = MailTheme.colors.bodyText(),
                    textAlign = TextAlign.Center
                )
            }
            // End arrangement packs both buttons against the right edge, with cancel first and the
            // positive action last.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = MailTheme.dimens.contentPadding()),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                TextButton(
                    onClick = { onNegativeClick() },
                ) {
                    // Button labels are uppercased with Kotlin's locale-invariant uppercase(),
                    // made bold, and shifted down by the theme's button text padding.
                    Text(
                        modifier = Modifier
                            .padding(top = MailTheme.dimens.buttonTextPadding()),
                        text = context.getString(R.string.ludwig_sdk_cancel).uppercase(),
                        color = MailTheme.colors.buttonText(),
                        fontWeight = FontWeight.Bold
                    )
                }
                // Requests the store page for the system WebView package first and only then calls
                // onPositiveClick, so the caller's reaction, such as closing the dialog, runs
                // after the intent is started. The true flag is passed to IntentUtils unchanged.
                TextButton(
                    onClick = {
                        IntentUtils.openStorePage(
                            context,
                            "com.google.android.webview",
                            true
                        )
                        onPositiveClick()
                    }
                ) {
                    Text(
                        modifier = Modifier
                            .padding(top = MailTheme.dimens.buttonTextPadding()),
                        text = context.getString(R.string.ludwig_sdk_webview_creating_failed_positive_button)
                            .uppercase(),
                        color = MailTheme.colors.buttonText(),
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}
