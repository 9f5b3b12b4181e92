/*
 * Decides whether a mail header opens as a thread screen or as the normal mail list. The choice
 * depends on the threads setting and on whether the header covers more than one message.
 * openMailList makes the choice, createThreadRepresentation turns the header into a thread object,
 * and openThreadActivity starts the screen from a navigator intent. A folder change refreshes the
 * accessor fragment for the current header, and that fragment is built from the header's thread
 * id.
 */
package ru.pelraro.ui;

import android.content.Intent;
import android.os.Parcelable;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.Date;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.ui.fragments.mailbox.ReadMailsAccessorFragment;
import ru.pelraro.ui.fragments.mailbox.ReadThreadMailsAccessorFragment;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.utils.Locator;

@AndroidEntryPoint
public class ReadThreadMailsActivity extends Hilt_ReadThreadMailsActivity {

    /**
     * Builds a thread representation from header fields alone, with the thread carrying only the
     * id and account name. The header time is wrapped in a Date, so it must be in milliseconds
     * since the epoch.
     */
    private MailThreadRepresentation createThreadRepresentation(HeaderInfo headerInfo) {
        MailThread mailThread = new MailThread();
        mailThread.setId(headerInfo.getThreadId());
        mailThread.setAccountName(headerInfo.getAccountName());

        MailThreadRepresentation threadRepresentation = new MailThreadRepresentation();
        threadRepresentation.setMailThread(mailThread);
        threadRepresentation.setFolderId(headerInfo.getFolderId());
        threadRepresentation.setSubject(headerInfo.getSubject());
        threadRepresentation.setFlagged(headerInfo.isFlagged());
        threadRepresentation.setPinned(headerInfo.isPinned());
        threadRepresentation.setUnread(headerInfo.isNew());
        threadRepresentation.setDate(new Date(headerInfo.getTime()));
        return threadRepresentation;
    }

    /**
     * The representation is always sent with "from_push" set to true, and the message is attached
     * only in a two-pane layout. CLEAR_TOP reuses a running instance of the target activity in the
     * task and removes the activities above it.
     */
    private void openThreadActivity(Parcelable message, Parcelable threadRepresentation) {
        Intent intent = Locator.from(this)
                .locate(Navigator.class).createIntentFromResource(R.string.action_view_thread);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("thread_representation", threadRepresentation);
        intent.putExtra("from_push", true);

        if (SlideStackActivity.isTwoPaneLayout(getApplicationContext())) {
            intent.putExtra("selected_mail", message);
        }
        startActivity(intent);
    }

    /**
     * Returns false for null. Otherwise it returns true whenever the pager adapter holds more than
     * one header, and else defers to the header. Example: one header whose item has a single
     * message gives false.
     */
    public boolean shouldOpenThread(HeaderInfo item) {
        if (item == null) {
            return false;
        }
        if (getPagerAdapter() != null && getPagerAdapter().getHeadersCount() > 1) {
            return true;
        }
        return item.hasMultipleMessages();
    }

    /**
     * The superclass stores the folder first, then the current header's accessor fragment is
     * fetched or created and refreshed.
     */
    @Override
    public void setFolder(MailBoxFolder folder) {
        super.setFolder(folder);
        getOrAddAccessorFragment(getHeaderInfo()).refreshItems();
    }

    /**
     * Does nothing and skips the superclass handling, so a cancelled folder login leaves this
     * screen open.
     */
    @Override
    public void onFolderLoginCancelled(MailBoxFolder folder) {
    }

    /**
     * Falls back to the superclass when threads are disabled or shouldOpenThread returns false.
     * The header itself is passed as the Parcelable message.
     */
    @Override
    public void openMailList(HeaderInfo headerInfo) {
        if (BaseSettingsActivity.isThreadsEnabled(this) && shouldOpenThread(headerInfo)) {
            openThreadActivity(headerInfo, createThreadRepresentation(headerInfo));
        } else {
            super.openMailList(headerInfo);
        }
    }

    /**
     * The fragment is created from the header's thread id alone.
     */
    @Override
    protected ReadMailsAccessorFragment createAccessorFragment(HeaderInfo headerInfo) {
        return ReadThreadMailsAccessorFragment.newInstance(headerInfo.getThreadId());
    }

}
