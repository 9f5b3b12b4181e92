package ru.pelraro.data.cmd.database;

import java.io.Serializable;
import java.util.Comparator;

import ru.pelraro.data.entities.MailMessage;

/**
 * Order of the letters in the outbox: their ids are local and say nothing of their age, so the
 * newest letter (by date) comes first; letters of the same date keep the natural (id) order.
 */
public class OutboxMessageComparator implements Comparator<MailMessage>, Serializable {

    private static final long serialVersionUID = 6203946251810722181L;

    @Override
    public int compare(MailMessage first, MailMessage second) {
        int byDate = Long.compare(second.getDate().getTime(), first.getDate().getTime());
        return byDate != 0 ? byDate : first.compareTo(second);
    }
}
