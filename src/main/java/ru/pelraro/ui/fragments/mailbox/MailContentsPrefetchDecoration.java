/*
 * Asks the data manager to prefetch snippets for the mail ids visible in a list, once, on the
 * first draw that finds any ids.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.pelraro.logic.content.impl.CommonDataManager;

public class MailContentsPrefetchDecoration extends RecyclerView.ItemDecoration {
    private CommonDataManager dataManager;
    private MailsAbstractFragment.MsgIdsGetter msgIdsGetter;
    private boolean prefetched;

    public MailContentsPrefetchDecoration(CommonDataManager dataManager) {
        this.dataManager = dataManager;
        this.msgIdsGetter = new MailsAbstractFragment.MsgIdsGetter();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        List ids;
        super.onDraw(c, parent, state);
        // An empty id list leaves prefetched false, so a later draw can try again; after one
        // prefetch the flag is never reset, and later draws do nothing.
        if (!this.prefetched && !(ids = this.msgIdsGetter.collectMailIds(parent)).isEmpty()) {
            this.dataManager.prefetchSnippets(ids);
            this.prefetched = true;
        }
    }
}
