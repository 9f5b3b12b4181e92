/*
 * Three message priorities. Parser converts them to and from the numbers 1 (HIGH), 3 (NORMAL) and
 * 5 (LOW).
 */
package ru.pelraro.logic.content;

import androidx.annotation.NonNull;

public enum MailPriority {
    HIGH,
    NORMAL,
    LOW;

    public static class Parser {
        public int toValue(MailPriority priority) {
            // A null priority makes the switch throw NullPointerException before the default
            // branch is reached.
            switch (priority) {
                case LOW:
                    return 5;
                case HIGH:
                    return 1;
                case NORMAL:
                default:
                    return 3;
            }
        }

        @NonNull
        public MailPriority parsePriority(int priority) {
            switch (priority) {
                case 5:
                    return MailPriority.LOW;
                case 3:
                    return MailPriority.NORMAL;
                case 1:
                    return MailPriority.HIGH;
                // Any other number, e.g. 2 or 4, becomes NORMAL, so parsing then toValue turns 2
                // into 3.
                default:
                    return MailPriority.NORMAL;
            }
        }
    }
}
