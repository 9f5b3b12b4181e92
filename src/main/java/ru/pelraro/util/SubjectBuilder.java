/*
 * Builds reply and forward subjects by counting earlier prefixes. buildSubject finds every
 * "Re:"/"Fwd:" prefix, optionally numbered as in "Re[3]:", anywhere in the subject. It sums them
 * into one numbered prefix and strips the old ones from the text. reply and forward replace the
 * stored subject, so calls can be chained and read with build. withDefaultSubject may return a
 * different builder, so its result must be used for the following calls.
 */
package ru.pelraro.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SubjectBuilder {

    private static final Pattern forwardPattern = Pattern.compile("Fwd(\\[\\d+\\])?:\\s?");

    private static final Pattern replyPattern = Pattern.compile("Re(\\[\\d+\\])?:\\s?");

    private String subject;

    public SubjectBuilder(String subject) {
        this.subject = subject;
    }

    private String buildSubject(String subject,
                                final String prefix,
                                final Pattern pattern,
                                String removingPrefixRegExp) {
        // The count starts at 1 for the new prefix. Each match adds its bracketed number, or 1 if
        // it has none. For example, replying to "Re: Re[3]: hi" gives 1 + 1 + 3 = 5 and the result
        // "Re[5]: hi".
        Matcher m = pattern.matcher(subject);
        if (m.find()) {
            int subjectPostfixNumber = 1;
            do {
                final String numberString = m.group().replaceAll("[^0-9]", "");
                if (!TextUtils.isEmpty(numberString)) {
                    subjectPostfixNumber += Integer.parseInt(numberString);
                } else {
                    subjectPostfixNumber++;
                }
            } while (m.find());

            StringBuilder headerSubjectBuilder = new StringBuilder(prefix);
            // A single earlier prefix gives a count of 2. For example, replying to "Re: hi" gives
            // "Re[2]: hi", while a count of 1 never reaches this branch.
            if (subjectPostfixNumber > 1) {
                headerSubjectBuilder.append("[").append(subjectPostfixNumber).append("]");
            }
            return headerSubjectBuilder
                    .append(": ")
                    .append(subject.replaceAll(removingPrefixRegExp, "").trim())
                    .toString();
        } else {
            // With no earlier prefix the subject is kept as is. For example, "hi" becomes "Re:
            // hi".
            return String.format("%s: %s", prefix, subject);
        }
    }

    /**
     * Only "Fwd" prefixes are counted and removed, so any "Re" prefixes stay in the subject text.
     */
    public SubjectBuilder forward() {
        subject = buildSubject(subject, "Fwd", forwardPattern, "Fwd(\\[\\d+\\])?:\\s?");
        return this;
    }

    public String build() {
        return subject;
    }

    public SubjectBuilder reply() {
        subject = buildSubject(subject, "Re", replyPattern, "Re(\\[\\d+\\])?:\\s?");
        return this;
    }

    /**
     * Only an empty or null subject is replaced, and it should be called before reply or forward,
     * which would otherwise add a prefix to an empty subject.
     */
    public SubjectBuilder withDefaultSubject(String defaultSubject) {
        if (TextUtils.isEmpty(subject)) {
            return new SubjectBuilder(defaultSubject);
        }
        return this;
    }
}
