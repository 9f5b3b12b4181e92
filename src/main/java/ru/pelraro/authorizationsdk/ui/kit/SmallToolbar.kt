/*
 * Builds a transparent top bar with a back arrow, alone or inside a Scaffold. SmallTopAppBar puts
 * Toolbar into the Scaffold's top slot and hands the caller's content the inner padding that
 * clears the bar.
 */
package ru.pelraro.authorizationsdk.ui.kit

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.pelraro.compose.theme.MailTheme

/**
 * The caller's modifier goes to the toolbar, not to the Scaffold, so it affects only the bar.
 */
@Composable
public fun SmallTopAppBar(
    title: String,
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit,
    content: @Composable (innerPadding: PaddingValues) -> Unit
) {
    // The transparent container lets whatever is drawn behind the Scaffold show through.
    Scaffold(
        topBar = {
            Toolbar(title = title, modifier = modifier, onBackClick = onBackClick)
        },
        containerColor = Color.Transparent,
        content = content
    )
}

/**
 * Non-restartable, so it is recomposed only together with its caller.
 */
@OptIn(ExperimentalMaterial3Api::class)
@NonRestartableComposable
@Composable
public fun Toolbar(
    title: String,
    modifier: Modifier = Modifier,
    arrowColor: Color = MailTheme.colors.toolbarContentColor(),
    onBackClick: () -> Unit
) {
    // Every side not given defaults to 0.dp, so the bar adds no system-bar padding of its own.
    val zeroWindowInsets = WindowInsets(left = 0.dp)

    // The title uses the colour that arrowColor defaults to, so a custom arrowColor changes only
    // the icon.
    val myTopAppBarColors = TopAppBarDefaults.topAppBarColors(
        containerColor = Color.Transparent,
        titleContentColor = MailTheme.colors.toolbarContentColor()
    )

    TopAppBar(
        title = {
            Text(
                text = title,
                fontSize = 20.sp
            )
        },
        modifier = modifier,
        navigationIcon = {
            IconButton(onClick = onBackClick) {
                Icon(
                    imageVector = Icons.Filled.ArrowBack,
                    contentDescription = "backIcon",
                    tint = arrowColor
                )
            }
        },
        windowInsets = zeroWindowInsets,
        colors = myTopAppBarColors
    )
}
