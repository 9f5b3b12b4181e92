/*
 * The contract for one mail entry in a list, adding headers, attachments, labels, meta strings,
 * priority and many classification flags. Through its parent interfaces it is also a visitable
 * list item, a database row, something markable and a message-id holder. The nested RemindState
 * maps a stored reminder time to a state relative to now.
 */
package ru.pelraro.logic.content;

import android.provider.BaseColumns;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.data.entities.ColoredLabels;
import ru.pelraro.data.entities.MailMessageId;
import ru.pelraro.logic.cmd.Markable;

public interface MailItem<ID extends Comparable<ID>> extends MailListItem<ID>, BaseColumns, Markable, MailMessageId, Serializable {

    String EMPTY_JSON_ARRAY = "[]";

    @Override
    <T> T acceptVisitor(MailListItemVisitor<T> visitor);

    boolean canUnsubscribe();

    @NonNull
    List<AttachInformation> getAttaches();

    int getAttachesCount();

    Date getDate();

    /**
     * The meta getters marked NonNull must give a value even when there is no metadata.
     */
    @NonNull
    String getEventICSMeta();

    @NonNull
    String getEventMLMeta();

    @Override
    String getFlagMarkableFieldName();

    long getFolderId();

    String getFrom();

    @Override
    Integer getGeneratedId();

    @NonNull
    String getGoToActionMeta();

    @NonNull
    <T extends ColoredLabels> Collection<T> getLabels();

    @NonNull
    String getMailPaymentsMeta();

    ParsedAddress getParsedFrom();

    ParsedAddress getParsedTo();

    @Override
    String getPinMarkableFieldName();

    MailPriority getPriority();

    @Override
    String getReadMarkableFieldName();

    long getSendDate();

    String getSnippet();

    String getSubject();

    String getTo();

    MailItemTransactionCategory getTransactionCategory();

    boolean hasAttach();

    boolean hasExternalLinkWarning();

    /**
     * Gives a three-way RemindState rather than a boolean, despite the name.
     */
    RemindState hasReminder();

    boolean isBimiImportantMessage();

    boolean isBimiMessage();

    boolean isEnglish();

    boolean isForwarded();

    boolean isMaybePhishing();

    boolean isNewsletter();

    boolean isOfficial();

    boolean isOfficialMail();

    boolean isOfficialNewsletter();

    boolean isRelevant();

    boolean isReplied();

    boolean isSenderVerified();

    boolean isThreadRepresentation();

    boolean isTrustedMail();

    void setAttaches(@NonNull List<AttachInformation> attaches);

    @Override
    void setGeneratedId(@NonNull Integer generatedId);

    @Override
    void setGroupingInfo(@Nullable DateGroupingInfo groupingInfo);

    enum RemindState {
        NO_REMIND, WILL_REMIND, WAS_REMINDED;

        /**
         * curTime is in epoch milliseconds, being compared with System.currentTimeMillis(). Zero
         * or below means no reminder. A time later than now gives WILL_REMIND, e.g. now + 60000. A
         * time equal to or before now gives WAS_REMINDED. The answer for one stored time changes
         * as the clock passes it.
         */
        public static RemindState fromCurTime(long curTime) {
            if (curTime <= 0) {
                return NO_REMIND;
            } else if (System.currentTimeMillis() < curTime) {
                return WILL_REMIND;
            } else {
                return WAS_REMINDED;
            }
        }
    }
}
