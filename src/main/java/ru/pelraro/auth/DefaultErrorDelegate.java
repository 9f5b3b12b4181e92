/*
 * Shows error text in an optional TextView. hideError collapses the view with GONE, and showError
 * makes it visible and renders the message as HTML with clickable links. A null view makes both
 * methods do nothing.
 */
package ru.pelraro.auth;

import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

public final class DefaultErrorDelegate implements ErrorDelegate {
    private final TextView textView;

    public DefaultErrorDelegate(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void hideError() {
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String message) {
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            // The separator flags put a single line break, instead of the default blank line,
            // between block elements such as paragraphs, divs, headings, lists and blockquotes.
            Spanned html = Html.fromHtml(message,
                    Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE |
                            Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV |
                            Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING |
                            Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST |
                            Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM |
                            Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH
            );
            textView.setText(html);
            // Without LinkMovementMethod, links in the parsed HTML would be shown but would not
            // respond to taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
