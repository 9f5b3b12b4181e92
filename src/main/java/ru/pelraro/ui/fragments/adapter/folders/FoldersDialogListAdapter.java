/*
 * Lists mailbox folders using the folder_move_list_item layout and disables any row whose folder
 * id is excluded or whose MOVE grant is denied.
 */
package ru.pelraro.ui.fragments.adapter.folders;

import android.content.Context;
import android.view.View;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.ui.fragments.adapter.folders.base.BaseFoldersListAdapter;

public class FoldersDialogListAdapter extends BaseFoldersListAdapter<MailBoxFolder, BaseFoldersListAdapter.Holder> {

    private final List<Long> excludedIds = new ArrayList<>();

    /**
     * Folders the grants manager does not know are always allowed; for known folders, the MOVE
     * grant decides.
     */
    private boolean canMoveFolder(long id) {
        if (FolderGrantsManager.INSTANCE.isKnownFolder(id)) {
            return FolderGrantsManager.INSTANCE.isGrantAllowed(id, GrantsEnum.MOVE);
        }
        return true;
    }

    /**
     * The ids are copied into an owned list, and a null list leaves nothing excluded.
     */
    public FoldersDialogListAdapter(Context context, List<Long> excludedIds) {
        super(context, R.layout.folder_move_list_item);
        if (excludedIds != null) {
            this.excludedIds.addAll(excludedIds);
        }
    }

    @Override
    public boolean isEnabled(int position) {
        long id = getItem(position).getId();
        return !excludedIds.contains(id) && canMoveFolder(id);
    }

    @Override
    protected Holder createHolder(View view) {
        return new Holder();
    }

    @Override
    protected void bindView(MailBoxFolder folder, View view, int position, Holder holder) {
        super.bindView(folder, view, position, holder);
        // The view's enabled state is set to match isEnabled so rows look disabled as well as
        // being unclickable.
        view.setEnabled(isEnabled(position));
    }
}
