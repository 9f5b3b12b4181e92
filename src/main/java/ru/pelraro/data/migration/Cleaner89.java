/*
 * Same as Cleaner55, but deletes attachments from mails_attachments instead.
 */
package ru.pelraro.data.migration;

public class Cleaner89 extends Cleaner55 {
    @Override
    protected String getAttachmentTable() {
        return "mails_attachments";
    }
}
