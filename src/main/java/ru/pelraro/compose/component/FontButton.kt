/*
 * Draws a full-width, 44 dp tall, flat button with 12 dp rounded corners and theme-coloured
 * background and text. The caller's modifier comes first, and the width, height and semantics are
 * chained after it. The same text string is both the visible label and the accessibility
 * description.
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
fun FontButton(
    modifier: Modifier = Modifier,
    bgColor: Color = MailTheme.colors.backgroundAccent,
    textColor: Color = MailTheme.colors.btnTextColor,
    onClick: () -> Unit,
    text: String
) {
    // Every elevation state is set to zero, so the button stays flat when pressed, focused,
    // hovered or disabled.
    Button(
        modifier = modifier
        .fillMaxWidth()
        .height(44.dp)
        .semantics {
            // The label doubles as the description, so an empty text gives the button an empty
            // description too.
            contentDescription = text
        },
        onClick = { onClick() },
        shape = RoundedCornerShape(12.dp),
        elevation = ButtonDefaults.buttonElevation(
            defaultElevation = 0.dp,
            pressedElevation = 0.dp,
            focusedElevation = 0.dp,
            hoveredElevation = 0.dp,
            disabledElevation = 0.dp
        ),
        colors =
        ButtonDefaults.buttonColors(
            containerColor = bgColor
        )
    ) {
        Text(
            text = text,
            color = textColor,
            fontSize = 15.sp,
            style = MailTheme.typography.regular
        )
    }
}
