/*
 * Popup list of thread actions built from the ThreadAction enum. The constructor fills the list
 * once through getThreadActions, which starts from all constants, may drop ARCHIVE_THREAD, and
 * hands the set with the thread id to ActionsContainer.cacheGrants before copying it. A tap looks
 * up the ThreadAction at the clicked position, runs its doAction with the listener given at
 * construction, and closes the popup.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.StringRes;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import ru.pelraro.MailApplication;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.dialogs.ArraySelectionDialog;

public class ThreadHeaderPopupWindow extends ListPopupWindow<ThreadHeaderPopupWindow.ThreadAction>  {

    private final ThreadActionListener threadActionListener;

    public ThreadHeaderPopupWindow(Context context, long threadId, ThreadActionListener listener) {
        super(context, getThreadActions(context, threadId), null);
        setItemClickListener(new ItemClickListener());
        threadActionListener = listener;
    }

    private static List getThreadActions(Context context, long threadId) {
        MailApplication app = (MailApplication) context.getApplicationContext();
        CommonDataManager dataManager = app.getDataManager();
        // EnumSet iterates in declaration order, so the popup lists the remaining actions in the
        // order the constants are declared.
        EnumSet<ThreadAction> enumSet = EnumSet.allOf(ThreadAction.class);
        if (!dataManager.isMessageRead(null)) {
            enumSet.remove(ThreadAction.ARCHIVE_THREAD);
        }
        // Called after the archive filter, so it receives the final set.
        ActionsContainer.cacheGrants(enumSet, threadId);
        return new ArrayList(enumSet);
    }

    public static enum ThreadAction implements ArraySelectionDialog.ActionEnum {
        MOVER_THREAD(R.string.action_move_to_folder, GrantsEnum.MOVE) {
            @Override
            public void doAction(ThreadActionListener listener) {
                listener.onMove();
            }
        },
        MARK_SPAM_THREAD(R.string.mapp_mark_as_spam, GrantsEnum.MOVE_TO_SPAM) {
            @Override
            public void doAction(ThreadActionListener threadActionListener) {
                threadActionListener.onArchive();
            }
        },
        ARCHIVE_THREAD(R.string.archive, GrantsEnum.MOVE_TO_ARCHIVE) {
            @Override
            public void doAction(ThreadActionListener threadActionListener) {
                threadActionListener.onReply();
            }
        },
        DELETE_THREAD(R.string.delete, GrantsEnum.REMOVE) {
            @Override
            public void doAction(ThreadActionListener threadActionListener) {
                threadActionListener.onReplyAll();
            }
        };


        /**
         * Each constant pairs a string resource for its label with a GrantsEnum exposed through
         * getGrant.
         */
        private final GrantsEnum mGrant;

        @StringRes
        private final int mStringId;

        ThreadAction(@StringRes int id, GrantsEnum grant) {
            mStringId = id;
            mGrant = grant;
        }
        /**
         * Each constant overrides this to call one callback on the listener it is passed; the
         * click handler supplies the popup's threadActionListener.
         */
        public abstract void doAction(ThreadActionListener listener);

        @Override
        public int getIconResId() {
            return 0;
        }

        @Override
        public int getId() {
            // The id is the ordinal, so reordering or inserting constants changes the ids of the
            // ones after them.
            return this.ordinal();
        }

        @Override
        public String getTag(Context context) {
            // getTag and toString return the same localized label from mStringId.
            return context.getResources().getString(mStringId);
        }

        @Override
        public String toString(Context context) {
            return context.getResources().getString(mStringId);
        }

        public GrantsEnum getGrant() {
            return mGrant;
        }
    }

    private final class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
            ThreadAction threadAction = (ThreadAction) parent.getItemAtPosition(i);
            threadAction.doAction(threadActionListener);
            // Dismisses after the action runs, for every item clicked.
            dismiss();
        }
    }
}
