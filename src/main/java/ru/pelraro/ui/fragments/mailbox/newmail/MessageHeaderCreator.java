/*
 * Builds the text that introduces a quoted message. This is either a one-line reply header of
 * date, sender symbol and sender, or a multi-line forward header. The HeaderFormatter passed in
 * decides how addresses and the subject are rendered and which line separator is used, so the same
 * code gives plain-text or HTML headers.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.text.TextUtils;

import com.my.mail.R;

import ru.pelraro.util.DateFormatUtils;

public class MessageHeaderCreator {

    private final Context context;
    private final HeaderFormatter headerFormatter;

    public MessageHeaderCreator(Context context, HeaderFormatter headerFormatter) {
        this.context = context;
        this.headerFormatter = headerFormatter;
    }

    /**
     * Result shape: "<formatted date> <sender symbol> <formatted full sender>:" on a single line.
     */
    public String createReplyHeader(MessageContentEntity original) {
        String from = headerFormatter.formatAddress(original.getFromFull());
        String dateFormat = DateFormatUtils.formatMillis((original.getFullDate()));
        return dateFormat + " " + context.getString(R.string.reply_header_sender_symbol) + " " + from + ":";
    }

    /**
     * Writes nothing when the value is null or empty, so a forward without CC has no CC line.
     */
    private void appendHeaderLine(StringBuilder sb, int id, String content) {
        if (!TextUtils.isEmpty(content)) {
            String from = headerFormatter.formatAddress(content);
            sb.append(context.getString(id)).append(" ").append(from).append(headerFormatter.newLineSequence());
        }
    }

    public String createForwardHeader(MessageContentEntity original) {
        final StringBuilder sb = new StringBuilder();
        sb.append("-------- ");
        sb.append(context.getString(R.string.forwarded_message));
        sb.append(" --------").append(headerFormatter.newLineSequence());

        // From, To and CC lines are optional, but the Date and Subject lines are always written;
        // the subject line ends without a separator.
        appendHeaderLine(sb, R.string.mailbox_from, original.getFromFull());
        appendHeaderLine(sb, R.string.mailbox_to, original.getTo());
        appendHeaderLine(sb, R.string.mailbox_cc, original.getCC());
        final String dateFormat = DateFormatUtils.formatMillis((original.getFullDate()));
        sb.append(context.getString(R.string.forward_header_date_symbol))
          .append(" ")
          .append(dateFormat)
          .append(headerFormatter.newLineSequence());

        sb.append(context.getString(R.string.forward_header_subject_symbol))
          .append(" ")
          .append(headerFormatter.formatSubject(original.getSubject()));

        return sb.toString();
    }
}
