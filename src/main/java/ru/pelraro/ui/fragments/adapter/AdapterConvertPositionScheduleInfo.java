/*
 * Position info for scheduled messages that adds the message's send date, captured once at
 * construction, to ordering, equality and hashing. Ids still break ties and still decide
 * comparisons against plain position infos.
 */
package ru.pelraro.ui.fragments.adapter;

import java.util.Objects;

import ru.pelraro.data.entities.MailMessage;

public class AdapterConvertPositionScheduleInfo<T extends Comparable<T>> extends AdapterConvertPositionInfoWithExtraData<T> {

    private final Long sendDate;

    public AdapterConvertPositionScheduleInfo(MailMessage mailMessage, int relativePosition, int adapterIndex, Comparable itemId) {
        super(mailMessage, relativePosition, adapterIndex, itemId);
        this.sendDate = mailMessage.getSendDate();
    }

    // A zero send date goes first, otherwise later send dates come first.
    @Override
    public int compareTo(AdapterConvertPositionInfo that) {
        if (that instanceof AdapterConvertPositionScheduleInfo) {
            // Unboxing throws NullPointerException if getSendDate returned null for either side.
            long thisSendDate = sendDate;
            long thatSendDate = ((AdapterConvertPositionScheduleInfo) that).sendDate;
            // Examples: 0 vs 500 gives -1; 300 vs 500 gives 1, so 500 sorts first; 500 vs 500
            // falls back to comparing ids.
            if (thisSendDate == thatSendDate) {
                return super.compareTo(that);
            }
            if (thisSendDate == 0) {
                return -1;
            }
            if (thatSendDate == 0) {
                return 1;
            }
            if (thisSendDate < thatSendDate) {
                return 1;
            }
            return -1;
        }
        // Against a non-schedule info only the ids are compared.
        return super.compareTo(that);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof AdapterConvertPositionScheduleInfo) {
            AdapterConvertPositionScheduleInfo<?> that = (AdapterConvertPositionScheduleInfo<?>) o;
            // When the other object is not a schedule info, the base equals alone decides and the
            // send date is not checked.
            return Objects.equals(sendDate, that.sendDate) && super.equals(o);
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), sendDate);
    }
}
