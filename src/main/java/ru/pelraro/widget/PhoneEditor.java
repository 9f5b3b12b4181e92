package ru.pelraro.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import ru.pelraro.registration.ui.PhoneTextLengthChanged;

/**
 * Field for a phone number. It tells its listener whenever the typed number becomes valid or
 * invalid: a number is valid with 10 to 15 digits.
 */
public class PhoneEditor extends AppCompatAutoCompleteTextView {
    private static final int MIN_DIGITS = 10;
    private static final int MAX_DIGITS = 15;
    private static final String HINT_PHONE = "+70000000000";

    private PhoneTextLengthChanged phoneChanged;
    private boolean lastValid;

    public PhoneEditor(Context context) {
        this(context, null);
    }

    public PhoneEditor(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
    }

    public PhoneEditor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                notifyValidation(false);
            }
        });
    }

    /** The typed number, digits only. */
    public String getPhone() {
        return digitsOf(String.valueOf(getText()));
    }

    public void setPhoneChanged(PhoneTextLengthChanged listener) {
        phoneChanged = listener;
        notifyValidation(true);
    }

    private void notifyValidation(boolean force) {
        int digits = getPhone().length();
        boolean valid = digits >= MIN_DIGITS && digits <= MAX_DIGITS;
        if (phoneChanged != null && (force || valid != lastValid)) {
            phoneChanged.onPhoneValidationChanged(valid);
        }
        lastValid = valid;
    }

    /** A sample number of the same form as the user's, shown when the user's number is unknown. */
    public static String getHintPhone() {
        return HINT_PHONE;
    }

    /**
     * Replaces the last digitsToMask digits of phone with mask; other characters stay. A count
     * of the whole length or more masks every digit, 0 masks none.
     */
    public static String maskPhone(String phone, int digitsToMask, char mask) {
        if (phone == null) {
            return "";
        }
        char[] chars = phone.toCharArray();
        int left = digitsToMask;
        for (int i = chars.length - 1; i >= 0 && left > 0; i--) {
            if (Character.isDigit(chars[i])) {
                chars[i] = mask;
                left--;
            }
        }
        return new String(chars);
    }

    /** Same as maskPhone: digitsToHide digits from the end are shown as mask. */
    public static String getMaskedPhoneNumber(String phone, int digitsToHide, char mask) {
        return maskPhone(phone, digitsToHide, mask);
    }

    private static String digitsOf(String text) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isDigit(c)) {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
