package ru.pelraro.ui.fragments.adapter;

/**
 * An item of a letter's attachment list: a file (AttachInformation) or a money transfer
 * (MailAttacheMoney). Callers tell the kinds apart by their type.
 */
public interface AttachableEntity {
}
