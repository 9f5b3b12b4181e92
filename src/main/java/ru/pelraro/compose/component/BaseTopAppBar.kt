/*
 * Builds a single-line Material 3 top bar whose back arrow and title take their colours from
 * MailTheme. BaseTopAppBar places BackButton in the navigation slot and hands the caller's
 * onBackClick to it, so a tap on the arrow goes straight to the caller's callback.
 */
package ru.pelraro.compose.component

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import ru.pelraro.compose.theme.MailTheme
import ru.pelraro.ui.R

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BaseTopAppBar(onBackClick: () -> Unit, title: String) {

    // A long title is cut to one line ending in an ellipsis, because maxLines is 1 and overflow is
    // Ellipsis, so the bar does not grow.
    TopAppBar(
        colors =
        TopAppBarDefaults.topAppBarColors(
            containerColor = MailTheme.colors.bgColor
        ),
        navigationIcon = { BackButton(onBackClick) },
        title = {
            Text(
                text = title,
                color = MailTheme.colors.textPrimary,
                fontSize = 18.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MailTheme.typography.regular
            )
        },
    )
}

@Composable
fun BackButton(onBackClick: () -> Unit) {
    // The description is read once and used for both the button's semantics and the icon, so
    // screen readers hear the same label from either node.
    val onBackClickDescription = stringResource(R.string.acs_close)
    IconButton(
        modifier = Modifier.semantics { contentDescription = onBackClickDescription },
        onClick = { onBackClick() }
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_arrow_left),
            tint = MailTheme.colors.textPrimary,
            contentDescription = onBackClickDescription
        )
    }
}
