/*
 * Declares the read-only inputs for sending or saving one message: account login and sender,
 * recipients, subject, HTML and plain bodies, draft type, send date and attachment data, plus a
 * getLinked group that describes a second, linked message with its own sender, recipients, date,
 * bodies and attachment metadata.
 */
package ru.pelraro.logic.content;

import java.util.Collection;

import ru.pelraro.data.entities.AttachPersistInfo;
import ru.pelraro.data.entities.DraftType;
import ru.pelraro.data.entities.RemovedAttachedFileIndex;
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;

public interface SendMessageParams {

	boolean isHasInlineAttaches();

	String getLogin();

	String getFrom();

	String getReplyMessageId();

	String getForwardMessageId();

	String getTo();

	String getCc();

	String getBcc();

	String getSubject();

	String getMessageBodyHtml();

	String getMessageBodyPlain();

	DraftType getDraftType();

	long getSendDate();

	Collection<AttachPersistInfo> getAttachInfos();

	Collection<RemovedAttachedFileIndex> getRemovedAttachedFileIndexes();

	/**
	 * A raw Collection, so the compiler does not check its element type.
	 */
	Collection getInlineAttaches2cid();

	SendMessageType getSendMessageType();

	SendMessageReason getSendMessageReason();

	String getHtmlBodyFactory();

	String getLinkedFrom();

	String getLinkedFromFull();

	String getLinkedSubject();

	long getLinkedDate();

	String getLinkedTo();

	String getLinkedCc();

	String getLinkedBcc();

	String getLinkedHtmlBody();

	String getLinkedHtmlBodyPlain();

	String getLinkedAttachMetadata();

	AttachmentsEditor createAttachmentsEditor();

	String getSendingModeMessageId();

}
