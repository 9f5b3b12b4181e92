/*
 * Offers the image scale sizes available for attachments as a selectable list and returns the
 * chosen scale's attachment entry. Creator filters every ScaleSize value against the attachment
 * data and the size limit, records each kept value's scaled size on it, and stores the kept values
 * plus the data in the dialog arguments. When an item is picked, onItemResult looks the size up in
 * the adapter, reads the stored data back from the arguments, puts the matching entry into the
 * result intent and logs the choice to analytics. Callers can use hasSizes to skip showing an
 * empty list.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.cmd.CalcImageAttachSizes.AttachScalesData;
import ru.pelraro.logic.cmd.CalcImageAttachSizes.ScaleSize;

public class ScaleImageAttachesDialog extends ArraySelectionDialog {

    public static class Creator {

        private final ScaleSize[] availableSizes;
        private final AttachScalesData scalesData;
        private final long sizeLimitKb;
        private final boolean allowAnySize;

        public Creator(final AttachScalesData scalesData, final boolean allowAnySize, final long sizeLimitKb) {
            this.sizeLimitKb = sizeLimitKb;
            this.scalesData = scalesData;
            this.allowAnySize = allowAnySize;
            // The filter runs last because isSizeAvailable reads allowAnySize and sizeLimitKb,
            // which must already be assigned.
            this.availableSizes = filterSizes(scalesData);
        }

        public ScaleImageAttachesDialog createDialog(int titleResId) {
            ScaleImageAttachesDialog dialog = new ScaleImageAttachesDialog();
            dialog.setArguments(ScaleImageAttachesDialog.createArguments(titleResId, availableSizes, scalesData));
            return dialog;
        }

        private ScaleSize[] filterSizes(final AttachScalesData scalesData) {
            List<ScaleSize> sizesList = new ArrayList<>();
            for (ScaleSize size : ScaleSize.values()) {
                if (isSizeAvailable(scalesData, size)) {
                    // ScaleSize values are enum constants shared by every user, so the size stored
                    // here stays on the constant until the next filter overwrites it.
                    size.setAttachScalesSizeKb(scalesData.getScaledSize(size));
                    sizesList.add(size);
                }
            }
            return sizesList.toArray(new ScaleSize[sizesList.size()]);
        }

        private boolean isSizeAvailable(final AttachScalesData scalesData, final ScaleSize size) {
            // Since && binds tighter than ||, ACTUAL also qualifies without its own scale when
            // other attachments are scaled. Example: with allowAnySize false and sizeLimitKb 1024,
            // a scale of 2048 KB is dropped even if the attachment has it.
            return (scalesData.isAttachHasScale(size) || size == ScaleSize.ACTUAL && scalesData.hasScaledAttachments())
                    && (allowAnySize || scalesData.getScaledSize(size) <= sizeLimitKb);
        }

        public boolean hasSizes() {
            return availableSizes.length > 0;
        }
    }

    protected static Bundle createArguments(int titleResId, ArraySelectionDialog.ActionEnum[] actionEnums, AttachScalesData scalesData) {
        Bundle args = new Bundle();
        args.putSerializable("actions", actionEnums);
        args.putInt("title_res_id", titleResId);
        args.putSerializable("extra_scaled_attachments", scalesData);
        return args;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Taps outside the dialog do not close it, so the list closes only through a selection or
        // another cancel path.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    protected void onItemResult(Intent result, int position) {
        // The adapter items are the filtered ScaleSize values, which createArguments stored as the
        // dialog's actions.
        ScaleSize size = (ScaleSize) getAdapter().getItem(position);
        putScaledAttachment(result, size);
    }

    private void putScaledAttachment(Intent result, ScaleSize action) {
        Serializable data = getArguments().getSerializable("extra_scaled_attachments");
        result.putExtra("extra_scaled_attachments", (Serializable) ((AttachScalesData) data).getScaledAttachEntry(action));
        MailAppDependencies.analytics(getContext()).chooseImageCompressionAction(action.toString());
    }
}
