/*
 * Shows a full-size area with a card pinned to its bottom edge, holding a retry button above a
 * centered error message. Tapping the button calls the caller's onRetry. Colors, corner radius,
 * padding, spacing and text style all come from MailTheme. The caller's modifier is extended with
 * fillMaxSize so the card sits at the bottom of whatever space it is given.
 */
package ru.pelraro.authorizationsdk.ui.kit.webview

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ru.pelraro.authorizationsdk.R
import ru.pelraro.compose.theme.MailTheme

@Composable
fun WebViewRetryView(modifier: Modifier = Modifier, onRetry: () -> Unit) {
    // The context is read here because LocalContext.current is only available during composition.
    // Both strings below are looked up through it with getString.
    val context = LocalContext.current
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter
    ) {
        val c = MailTheme.colors.cardBackground()
        // Only the top two corners are rounded, so the card looks like a sheet resting flush on
        // the bottom edge chosen by BottomCenter.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            shape = RoundedCornerShape(
                topStart = MailTheme.dimens.cornerRadius(),
                topEnd = MailTheme.dimens.cornerRadius()
            ),
            colors = CardDefaults.cardColors(containerColor = c),
            elevation = CardDefaults.cardElevation(defaultElevation = 6.dp),
        ) {
            val buttonColors = ButtonDefaults.buttonColors(containerColor = MailTheme.colors.buttonBackground())

            // Card content is laid out as a column, which is why align is available here. Padding
            // is applied before fillMaxWidth, so the button spans the full width minus the
            // horizontal padding on each side.
            Button(
                modifier = Modifier.align(Alignment.CenterHorizontally).padding(horizontal = MailTheme.dimens.horizontalPadding()).fillMaxWidth(),
                onClick = onRetry,
                colors = buttonColors
            ) {
                Text(text = context.getString(R.string.ludwig_sdk_repeat_btn))
            }

            Spacer(modifier = Modifier.height(MailTheme.dimens.verticalSpacing()))

            Text(
                modifier = Modifier.align(Alignment.CenterHorizontally).padding(start = MailTheme.dimens.horizontalPadding(), end = MailTheme.dimens.horizontalPadding()).fillMaxWidth(),
                text = context.getString(R.string.ludwig_sdk_something_went_wrong_message),
                style = MailTheme.typography.body(),
                color = MailTheme.colors.text(),
                textAlign = TextAlign.Center
            )

            // This trailing spacer keeps the message off the card's bottom edge, giving the same
            // gap as between the button and the text.
            Spacer(modifier = Modifier.height(MailTheme.dimens.verticalSpacing()))

        }
    }
}
