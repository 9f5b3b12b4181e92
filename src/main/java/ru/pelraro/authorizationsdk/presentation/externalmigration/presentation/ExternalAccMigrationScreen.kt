/*
 * Draws a full-screen account-migration prompt and turns its user input into actions for the
 * caller. Inside a single Box sit a toolbar at the top, a centred column and an action button at
 * the bottom. The column shows a caller-supplied icon, an arrow and a fixed logo, then a title and
 * a subtitle. The screen keeps no state: all text, colours and the icon come in as parameters. The
 * toolbar arrow and the system back gesture both report BackClick through onAction, and the button
 * reports ButtonClick, so the caller decides what happens next.
 */
package ru.pelraro.authorizationsdk.presentation.externalmigration.presentation

import androidx.activity.compose.BackHandler
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ru.pelraro.authorizationsdk.R
import ru.pelraro.authorizationsdk.presentation.externalmigration.presentation.ExternalAccMigrationViewModel.ExternalAccMigrationAction
import ru.pelraro.authorizationsdk.presentation.externalmigration.presentation.ExternalAccMigrationViewModel.ExternalAccMigrationAction.BackClick
import ru.pelraro.authorizationsdk.presentation.externalmigration.presentation.ExternalAccMigrationViewModel.ExternalAccMigrationAction.ButtonClick
import ru.pelraro.authorizationsdk.ui.kit.Toolbar
import ru.pelraro.compose.component.mailRobotoButton
import ru.pelraro.compose.theme.MailTheme
import ru.pelraro.compose.theme.localCustomColors
import ru.pelraro.compose.theme.localCustomDimens
import ru.pelraro.compose.theme.localCustomFontSizes
import ru.pelraro.compose.theme.localCustomRobotoTypography

/**
 * Stateless composable: it renders only its parameters and hands every user intent to onAction, so
 * calling it again with new strings or colours redraws the screen with no internal state to reset.
 */
@Composable
fun ExternalMigrationScreen(
    modifier: Modifier = Modifier,
    title: String,
    subTitle: String,
    btnCaption: String,
    backgroundColor: Color,
    @DrawableRes iconRes: Int,
    iconTint: Color?,
    onAction: (ExternalAccMigrationAction) -> Unit
) {
    // Intercepts the system back press so it sends the same BackClick as the toolbar arrow;
    // without it, back would fall through to the default handling without the caller being told.
    BackHandler {
        onAction(BackClick)
    }
    // The TopStart content alignment only applies to children without their own alignment; each
    // child here sets align explicitly.
    Box(
        modifier
            .background(backgroundColor)
            .fillMaxSize(), Alignment.TopStart
    ) {
        // Passes an empty title, so the toolbar only shows its back arrow; the trailing lambda
        // sends BackClick.
        Toolbar(
            "",
            Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .wrapContentHeight(), arrowColor = MailTheme.colors.contrastPrimary, { onAction(BackClick) }
        )
        // Centred in the Box and wrapping its height, so the icons and texts sit as one block in
        // the vertical middle, independent of the toolbar and button.
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Row of caller icon, forward arrow and fixed logo, kept at its natural width and
            // centred horizontally in the full-width column.
            Row(
                Modifier
                    .wrapContentWidth()
                    .wrapContentHeight()
                    .align(Alignment.CenterHorizontally),
                Arrangement.Start,
                Alignment.CenterVertically
            ) {
                // Background is applied before padding, so the icon draws inside a 48-size rounded
                // tile with a 10dp inset. A null iconTint passes no ColorFilter and keeps the
                // drawable's own colours; a non-null value tints every drawn pixel with that
                // colour.
                Image(
                    painter = painterResource(id = iconRes),
                    contentDescription = "Mail vendor icon",
                    modifier = Modifier
                        .size(localCustomDimens.current.dimen48)
                        .background(
                            localCustomColors.current.colorButtonBackgroundContrastAlpha,
                            shape = RoundedCornerShape(12.dp)
                        )
                        .padding(10.dp),
                    colorFilter = iconTint?.let { ColorFilter.tint(iconTint) }
                )
                Spacer(modifier = Modifier.size(localCustomDimens.current.dimen8))
                Icon(
                    imageVector = Icons.Rounded.ArrowForward, contentDescription = "Forward icon",
                    tint = MailTheme.colors.iconPrimary
                )
                Spacer(modifier = Modifier.size(localCustomDimens.current.dimen8))
                // This logo always comes from the same drawable resource, so only the left icon
                // changes between callers.
                Image(
                    painter = painterResource(id = R.drawable.ic_auth_mail_logo),
                    contentDescription = "ExampleCo icon",
                    modifier = Modifier
                        .size(localCustomDimens.current.dimen48)
                        .background(
                            localCustomColors.current.backgroundAccent,
                            shape = RoundedCornerShape(12.dp)
                        )
                        .padding(10.dp)
                )
            }
            Spacer(modifier = Modifier.size(localCustomDimens.current.dimen24))
            // The title and the subtitle below it differ only in size and weight (18sp medium
            // against 16sp regular); both stretch to full width minus 16 horizontal padding, so
            // centring happens within that span.
            Text(
                text = title,
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = localCustomDimens.current.dimen16),
                color = localCustomColors.current.textPrimary,
                fontSize = localCustomFontSizes.current.sp18,
                textAlign = TextAlign.Center,
                style = localCustomRobotoTypography.current.medium
            )
            Spacer(modifier = Modifier.size(localCustomDimens.current.dimen8))
            Text(
                text = subTitle,
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = localCustomDimens.current.dimen16),
                color = localCustomColors.current.textPrimary,
                fontSize = localCustomFontSizes.current.sp16,
                textAlign = TextAlign.Center,
                style = localCustomRobotoTypography.current.regular
            )
        }
        // Padding is applied before fillMaxWidth, so the button fills the width left after 16 on
        // each side and sits 32 above the bottom edge; clicks send ButtonClick.
        mailRobotoButton(
            modifier
                .align(Alignment.BottomCenter)
                .padding(
                    start = MailTheme.dimens.dimen16,
                    end = MailTheme.dimens.dimen16,
                    bottom = MailTheme.dimens.dimen32
                )
                .fillMaxWidth(), onClick = { onAction(ButtonClick) }, text = btnCaption
        )
    }
}
