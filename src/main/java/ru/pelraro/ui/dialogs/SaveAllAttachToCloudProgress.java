/*
 * Progress dialog for saving several attachments to the cloud. The factories store the attachment
 * list and the folder name in the arguments, and the base class reads them through
 * getAttachesToSave and getFolderName. The completion text and snackbar duration depend on whether
 * every attachment saved, comparing the successful list against the stored one.
 */
package ru.pelraro.ui.dialogs;

import android.content.res.Resources;
import android.os.Bundle;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.util.reporter.LONG;
import ru.pelraro.util.reporter.SHORT;

public class SaveAllAttachToCloudProgress extends SaveToCloudBaseProgress {

    private List getAttaches() {
        return (List) getArguments().getSerializable("ext_attaches");
    }

    /**
     * Wraps the single attachment in a list, and the progress text uses quantity 1.
     */
    public static SaveToCloudBaseProgress newInstance(Resources res, Attach attach, String folderName) {
        SaveAllAttachToCloudProgress dialog = new SaveAllAttachToCloudProgress();
        String text = res.getQuantityString(R.plurals.saving_to_cloud, 1);
        ArrayList attaches = new ArrayList();
        attaches.add(attach);
        Bundle args = BaseCommandCompleteDialog.createArgumentsWithText(0, text);
        args.putSerializable("ext_attaches", new ArrayList(attaches));
        args.putString("ext_folder_name", folderName);
        dialog.setArguments(args);
        return dialog;
    }

    public static SaveToCloudBaseProgress newInstanceFromContent(Resources res, MailMessageContent content, String folderName) {
        SaveAllAttachToCloudProgress dialog = new SaveAllAttachToCloudProgress();
        // Only attachments with the ATTACHMENT disposition are saved, and the progress text is
        // pluralised by their count.
        Collection attaches = content.getAttachList(Attach.Disposition.ATTACHMENT);
        String text = res.getQuantityString(R.plurals.saving_to_cloud, attaches.size());
        Bundle args = BaseCommandCompleteDialog.createArgumentsWithText(0, text);
        args.putSerializable("ext_attaches", new ArrayList(attaches));
        args.putString("ext_folder_name", folderName);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected Collection getAttachesToSave() {
        return getAttaches();
    }

    @Override
    protected String getFolderName() {
        return requireArguments().getString("ext_folder_name");
    }

    @Override
    protected String buildCompletedMessage(List attaches, String folderName) {
        // Example: 3 of 3 saved uses the "full" plural for 3; 2 of 3 uses the partial string with
        // 2, 3 and the folder name.
        if (attaches.size() == getAttaches().size()) {
            return getResources().getQuantityString(R.plurals.save_to_cloud_completed_full, getAttaches().size(), new Object[]{folderName});
        } else {
            return getString(R.string.save_to_cloud_completed_part, Integer.valueOf(attaches.size()), Integer.valueOf(getAttaches().size()), folderName);
        }
    }

    @Override
    protected int getSnackbarAnchorId() {
        return android.R.id.content;
    }

    @Override
    protected int getSnackbarDuration(List attaches) {
        // A full success gets the short duration; a partial result stays visible for the long one.
        if(attaches.size() == getAttaches().size()) {
            return SHORT.INSTANCE.getDuration(requireContext().getApplicationContext());
        }

        return LONG.INSTANCE.getDuration(requireContext().getApplicationContext());
    }
}
