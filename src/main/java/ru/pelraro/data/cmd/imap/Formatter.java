package ru.pelraro.data.cmd.imap;

/**
 * Gives the replacement of one matched value (see HtmlFormatter.replaceMatches): MimeMessageBuilder
 * turns an encoded inline-attachment cid back into the cid the attachment part carries.
 */
public interface Formatter {

    String decode(String rawKey);
}
