/*
 * Declares the contract for a mail list entry that stands for a thread. It extends MailItem with
 * the same element type T and restates most of its methods with @Override, so implementers can see
 * the full list in one place. Only getMailThreadId and getWholeColoredLabels lack @Override; every
 * other member overrides an inherited declaration. Callers reach type-specific behaviour through
 * acceptVisitor, and the ordering type T is whatever Comparable the implementation picks.
 */
package ru.pelraro.logic.content;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.data.entities.ColoredLabels;

public interface MailThreadItem<T extends Comparable<T>> extends MailItem<T> {
    @Override
    void setGeneratedId(@NonNull Integer uniqueId);

    @Override
    Integer getGeneratedId();

    @Override
    Date getDate();

    @Override
    @NonNull
    List<AttachInformation> getAttaches();

    @Override
    void setAttaches(@NonNull List<AttachInformation> attaches);

    @Override
    int getAttachesCount();

    @Override
    boolean hasAttach();

    @Override
    RemindState hasReminder();

    @Override
    long getSendDate();

    @Override
    long getFolderId();

    @Override
    MailPriority getPriority();

    String getMailThreadId();

    @Override
    String getReadMarkableFieldName();

    @Override
    String getFlagMarkableFieldName();

    @Override
    String getPinMarkableFieldName();

    @Override
    String getSnippet();

    @Override
    boolean isBimiMessage();

    @Override
    boolean isBimiImportantMessage();

    @Override
    boolean isSenderVerified();

    @Override
    String getSubject();

    @Override
    boolean isOfficial();

    /**
     * Returns a raw Collection, so elements come back as Object and callers must cast.
     * getWholeColoredLabels below gives typed ColoredLabels elements.
     */
    @Override
    @NonNull
    Collection getLabels();

    @Override
    boolean isEnglish(); //NOSONAR

    Collection<ColoredLabels> getWholeColoredLabels();

    @Override
    boolean isReplied();

    @Override
    boolean isRelevant();

    @Override
    boolean isForwarded(); //NOSONAR

    @Override
    boolean isThreadRepresentation();

    /**
     * The method's own type parameter T hides the interface's T. The visitor's result type is
     * therefore chosen per call and has no link to the Comparable element type.
     */
    @Override
    <T> T acceptVisitor(MailListItemVisitor<T> mailListItemVisitor);

    @Override
    boolean isTrustedMail();

    @Override
    String getFrom();

    @Override
    boolean isMaybePhishing();

    @Override
    String getTo();

    @Override
    ParsedAddress getParsedFrom();

    @Override
    ParsedAddress getParsedTo();

    @Override
    boolean isOfficialNewsletter();

    @Override
    boolean isOfficialMail();

    @Override
    void setGroupingInfo(@Nullable DateGroupingInfo groupingInfo);

    @Override
    boolean isNewsletter();

    @Override
    MailItemTransactionCategory getTransactionCategory();

    @Override
    @NonNull
    String getMailPaymentsMeta();

    @Override
    @NonNull
    String getEventICSMeta();

    @Override
    @NonNull
    String getEventMLMeta();

    @Override
    @NonNull
    String getGoToActionMeta();

    @Override
    boolean hasExternalLinkWarning();

    @Override
    boolean canUnsubscribe();
}
