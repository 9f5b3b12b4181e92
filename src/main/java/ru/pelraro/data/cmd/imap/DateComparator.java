package ru.pelraro.data.cmd.imap;

import java.util.Comparator;
import java.util.Date;

import ru.pelraro.data.entities.MailMessage;

/**
 * Orders loaded IMAP messages newest first by their date; messages without a date go last.
 */
class DateComparator implements Comparator<MailMessage> {

    @Override
    public int compare(MailMessage lhs, MailMessage rhs) {
        Date left = lhs.getDate();
        Date right = rhs.getDate();
        if (left == null || right == null) {
            return left == right ? 0 : (left == null ? 1 : -1);
        }
        return right.compareTo(left);
    }
}
