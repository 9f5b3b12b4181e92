/*
 * Changes how a picked autocomplete suggestion is written into a field that holds several
 * addresses. The text before the last separator is kept, and the chosen value is appended after
 * it, so earlier addresses survive the replacement.
 */
package ru.pelraro.logic.addressbook;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import ru.pelraro.uikit.view.FilteredAutoCompleteTextView;

/**
 * Расширение {@link FilteredAutoCompleteTextView} семантикой мульти-адресов из строки:
 * если есть замена, пишем "предыдущие, выбранный" в поле
 */
public class AutoCompleteTextViewCustom extends FilteredAutoCompleteTextView {
    public AutoCompleteTextViewCustom(Context context) {
        super(context);
    }

    public AutoCompleteTextViewCustom(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public AutoCompleteTextViewCustom(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    @Override
    protected void replaceText(CharSequence text) {
        String currentText = getText().toString();
        String textToReplace = text.toString();
        if (!TextUtils.isEmpty(currentText)) {
            // A comma takes precedence. A semicolon is searched for only when the text has no
            // comma at all, so in 'a; b, c' the cut is made at the comma.
            int addressesSeparatorIndex = currentText.lastIndexOf(',');
            if (addressesSeparatorIndex == -1) {
                addressesSeparatorIndex = currentText.lastIndexOf(';');
            }

            if (addressesSeparatorIndex != -1) {
                String substring = currentText.substring(0, addressesSeparatorIndex);
                String trimmed = substring.trim();
                char lastChar = trimmed.isEmpty() ? ',' : trimmed.charAt(trimmed.length() - 1);
                if (lastChar == ',' || lastChar == ';') {
                    textToReplace = new StringBuffer(substring).append(text).toString();
                } else {
                    textToReplace = new StringBuffer(substring).append(", ").append(text).toString();
                }
            }
        }

        // With empty text or no separator at all, the suggestion replaces the whole field as
        // usual.
        super.replaceText(textToReplace);
    }
}
