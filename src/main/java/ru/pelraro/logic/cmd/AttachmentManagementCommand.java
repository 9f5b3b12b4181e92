package ru.pelraro.logic.cmd;

/**
 * A command that sends a mail together with its attachments; the sending progress is measured
 * against the total size it reports.
 */
public interface AttachmentManagementCommand {

    /** The size in bytes of everything the command sends. */
    long getTotalSize();
}
