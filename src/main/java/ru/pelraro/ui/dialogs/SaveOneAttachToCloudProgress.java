/*
 * Progress dialog for saving one attachment to the cloud. It stores that attachment and the folder
 * name in the arguments, and gives the base class a one-element list built from them. The
 * completion text always uses the single-attachment string, whatever list is passed. The snackbar
 * is anchored to R.id.snackbar_anchor and uses the short duration.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.util.reporter.SHORT;

public class SaveOneAttachToCloudProgress extends SaveToCloudBaseProgress {

    private Attach getAttach() {
        return (Attach) getArguments().getSerializable("ext_attach");
    }

    public static SaveToCloudBaseProgress newInstance(Attach attach, String folderName) {
        SaveOneAttachToCloudProgress dialog = new SaveOneAttachToCloudProgress();
        Bundle args = BaseCommandCompleteDialog.createArguments(0, R.string.saving_to_cloud_one);
        args.putSerializable("ext_attach", attach);
        args.putString("ext_folder_name", folderName);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected Collection getAttachesToSave() {
        // A new one-element list is built on each call from the stored attachment.
        ArrayList list = new ArrayList();
        list.add(getAttach());
        return list;
    }

    @Override
    protected String getFolderName() {
        return requireArguments().getString("ext_folder_name");
    }

    @Override
    protected String buildCompletedMessage(List attaches, String folderName) {
        return getString(R.string.save_to_cloud_completed_full_one, folderName);
    }

    @Override
    protected int getSnackbarAnchorId() {
        return R.id.snackbar_anchor;
    }

    @Override
    protected int getSnackbarDuration(List attaches) {
        return SHORT.INSTANCE.getDuration(requireContext().getApplicationContext());
    }
}
