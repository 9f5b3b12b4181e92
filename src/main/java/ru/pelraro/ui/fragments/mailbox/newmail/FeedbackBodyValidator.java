package ru.pelraro.ui.fragments.mailbox.newmail;

import android.text.TextUtils;

import com.my.mail.R;

import ru.pelraro.registration.validator.UserDataValidator;

/**
 * Fails when the feedback letter has no text besides blanks.
 */
public class FeedbackBodyValidator extends UserDataValidator<String> {

    @Override
    public Result getValidationResult(String body) {
        // Null, empty and blank bodies all fail: "   " trims to "", while " hi " passes because
        // its trimmed form is not empty.
        if (TextUtils.isEmpty(body == null ? null : body.trim())) {
            return new ResStrResult(R.string.feedback_no_message_text_msg);
        }
        return new OkResult();
    }
}
