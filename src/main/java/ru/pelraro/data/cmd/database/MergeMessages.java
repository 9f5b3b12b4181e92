/*
 * Merges a chunk of messages whose container id is a Long. createDelegate builds the delegate
 * through MessagesMergerDelegateCreator and keeps a reference to it. getMergeLog reads that
 * delegate's log for the Result, so getMergeLog must run after createDelegate, or the field is
 * still null. A single ColoredLabelsMerger is created per command and handed to the delegate.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.util.List;

import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.ContentMerger;

public class MergeMessages extends MergeMailItems<Long> {

    private ObservableMessagesMergerDelegate mergerDelegate;
    private final ColoredLabelsMerger coloredLabelsMerger;

    public MergeMessages(Context context, Params<Long> params) {
        super(context, params);
        coloredLabelsMerger = new ColoredLabelsMerger(createDatabaseDaoProvider());
    }

    @Override
    protected List getMergeLog() {
        return mergerDelegate.getMergeLog();
    }

    @Override
    protected ContentMerger.ContentMergerDelegate createDelegate(Dao dao) {
        Dao threadRepresentationDao = getDao(MailThreadRepresentation.class);
        Dao threadDao = getDao(MailThread.class);
        // The delegate is stored in a field so that getMergeLog can reach its log after the merge.
        mergerDelegate = new MessagesMergerDelegateCreator()
                .createMergerDelegate(dao, getContentDao(), threadRepresentationDao, threadDao,
                        coloredLabelsMerger,
                        getParams().getAccount(),
                        (Long) getParams().getContainerId(),
                        getParams().getChunkTopMessageId(),
                        getParams().getChunkBottomMessageId());
        return mergerDelegate;
    }
}
