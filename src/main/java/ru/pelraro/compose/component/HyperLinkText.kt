/*
 * Renders a paragraph in which chosen phrases are styled as links and open their mapped target
 * when tapped. Each map key is looked up in the text, and a link style plus a "URL" string
 * annotation holding the map value are placed over its range. A click reads the "URL" annotation
 * under the tapped offset and hands its value either to the caller's callback or to the platform
 * URI handler.
 */
package ru.pelraro.compose.component

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import ru.pelraro.compose.theme.MailTheme

@Composable
fun HyperlinkText(
    modifier: Modifier = Modifier,
    fullText: String,
    hyperLinks: Map<String, String>,
    textStyle: TextStyle = TextStyle.Default,
    linkTextColor: Color = MailTheme.colors.colorTextAccent,
    linkTextFontWeight: FontWeight = FontWeight.Normal,
    linkTextDecoration: TextDecoration = TextDecoration.None,
    fontSize: TextUnit = TextUnit.Unspecified,
    onLinkClick: ((String) -> Unit)? = null
) {
    val annotatedString = buildAnnotatedString {
        append(fullText)

        hyperLinks.forEach {
            // Only the first occurrence of each key is linked, and keys missing from the text are
            // skipped. For example, in "Read terms" the key "terms" spans 5 to 10.
            val startIndex = fullText.indexOf(it.key)
            if (startIndex < 0) return@forEach
            val endIndex = startIndex + it.key.length
            addStyle(
                style = SpanStyle(
                    color = linkTextColor,
                    fontSize = fontSize,
                    fontWeight = linkTextFontWeight,
                    textDecoration = linkTextDecoration
                ),
                start = startIndex,
                end = endIndex
            )
            // The annotation covers the same range as the style, so a tap anywhere on the styled
            // phrase resolves to this map value.
            addStringAnnotation(
                tag = "URL",
                annotation = it.value,
                start = startIndex,
                end = endIndex
            )
        }

        // Added after the link spans to apply fontSize to the whole text. Its unspecified color
        // leaves the link colors and the base text style in effect.
        addStyle(
            style = SpanStyle(
                color = Color.Unspecified,
                fontSize = fontSize,
            ), start = 0, end = fullText.length
        )
    }
    val handler = LocalUriHandler.current

    ClickableText(
        modifier = modifier,
        text = annotatedString,
        style = textStyle,
        onClick = { offset ->
            annotatedString
                .getStringAnnotations(
                    tag = "URL",
                    start = offset,
                    end = offset
                )
                .firstOrNull()
                ?.let { annotation ->
                    runCatching {
                        // The URI handler is used only when no callback is given. runCatching
                        // swallows any exception thrown by opening the link or by the callback. If
                        // link ranges overlap, the first matching annotation wins.
                        onLinkClick?.invoke(annotation.item) ?: handler.openUri(
                            annotation.item
                        )
                    }
                }
        }
    )
}
