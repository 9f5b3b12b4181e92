/*
 * Draws a flat, full-width primary button that is 44 dp tall, with 8 dp rounded corners and a
 * single medium-weight text label. Colors default to the theme's accent background and button text
 * color. The label doubles as the accessibility description.
 */
package ru.pelraro.compose.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.pelraro.compose.theme.MailTheme

@Composable
fun mailRobotoButton(
    modifier: Modifier,
    bgColor: Color = MailTheme.colors.backgroundAccent,
    textColor: Color = MailTheme.colors.btnTextColor,
    onClick: () -> Unit,
    text: String,
) {
    // fillMaxWidth, the fixed height and the semantics are chained after the caller's modifier.
    // Every elevation state is set to 0 dp, so the button never casts a shadow, even when pressed
    // or focused.
    Button(
        modifier = modifier
            .fillMaxWidth()
            .height(44.dp)
            .semantics { contentDescription = text },
        onClick = onClick,
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = bgColor
        ),
        elevation = ButtonDefaults.buttonElevation(
            defaultElevation = 0.dp,
            pressedElevation = 0.dp,
            focusedElevation = 0.dp,
            hoveredElevation = 0.dp,
            disabledElevation = 0.dp
        ),
    ) {
        // The label always uses a font size of 15 sp, whatever size the Roboto medium style
        // defines.
        Text(
            text = text,
            style = MailTheme.robotoTypography.medium,
            color = textColor,
            fontSize = 15.sp,
        )
    }
}
