/*
 * Shows a list dialog of actions for an attached image and reports the chosen one to the parent
 * fragment manager. onCreate builds an ordered list that pairs each title with a listener: save,
 * save as, share, open, then an optional cloud entry. onCreateDialog turns those titles into the
 * dialog's items. A tap uses its index to find the matching listener, which publishes an int code
 * under REQUEST_KEY. items must be built in onCreate before onCreateDialog reads it.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Transformer;

import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.uikit.dialog.AlertDialog;

public class ImageAttachOperationDialog extends AbstractAccessDialogFragment {
    
    /**
     * Argument key that newInstance writes and onCreate reads; fragment arguments are restored
     * with the fragment, so the flag survives recreation.
     */
    private static final String EXTRA_CAN_SAVE_TO_CLOUD = "attach_can_save_to_cloud";
    private static final String PICK_OPTION_KEY = "option_key";
    public static final String REQUEST_KEY = "attach_result_key";
    /**
     * Result codes published under PICK_OPTION_KEY: save 7890, save as 7891, share 7892, view
     * 7893, save to cloud 7894; receivers compare against these values.
     */
    private static final int SAVE = 7890;
    private static final int SAVE_AS = 7891;
    private static final int SAVE_TO_CLOUD = 7894;
    private static final int SHARE = 7892;
    private static final int VIEW = 7893;
    /**
     * Stateless and shared by all instances; it maps each entry to its title.
     */
    private static final Transformer holderToStringTransformer = new HolderToStringTransformer();
    private Items items;

    private interface ItemClickListener {
        void onItemClick();
    }

    private static final class EntityAndListener {
        private final ItemClickListener listener;
        private final String title;

        private EntityAndListener(String title, ItemClickListener listener) {
            this.title = title;
            this.listener = listener;
        }
    }

    private static final class HolderToStringTransformer implements Transformer<EntityAndListener, String> {
        private HolderToStringTransformer() {
        }

        @Override
        public String transform(EntityAndListener entityAndListener) {
            return entityAndListener.title;
        }
    }

    /**
     * The order of entities is the on-screen order and also the index used on click, so titles and
     * listeners stay aligned.
     */
    private static final class Items {
        private final List<EntityAndListener> entities;

        private Items() {
            this.entities = new ArrayList();
        }

        private List<String> collectTitles() {
            // CollectionUtils.collect keeps the list's iteration order, so title i belongs to
            // entity i.
            return new ArrayList(CollectionUtils.collect(this.entities, ImageAttachOperationDialog.holderToStringTransformer));
        }

        private String[] toTitleArray() {
            List<String> titles = collectTitles();
            return titles.toArray(new String[titles.size()]);
        }
    }

    private static boolean isSaveToCloudSupported() {
        // The cloud entry needs this, the feature check and the caller's flag all to be true.
        return false;
    }

    private static Bundle createResultBundle(int which) {
        Bundle bundle = new Bundle();
        bundle.putInt(PICK_OPTION_KEY, which);
        return bundle;
    }

    private void addSaveToCloudItem(boolean canSaveToCloud) {
        // The empty Context array passes no extra contexts to isFeatureSupported; getContext and
        // getString both need the fragment to be attached, which holds by onCreate.
        if (CommonDataManager.from(getContext()).isFeatureSupported(MailFeature.SAVE_TO_CLOUD, new Context[0])
                && isSaveToCloudSupported() && canSaveToCloud) {
            this .items.entities.add(new EntityAndListener(getString(R.string.action_image_save_to_cloud),
                    new SaveToCloudClickListener()));
        }
    }

    /**
     * Factory that stores the cloud flag in the arguments bundle; onCreate reads it back.
     */
    public static ImageAttachOperationDialog newInstance(boolean canSaveToCloud) {
        ImageAttachOperationDialog imageAttachOperationDialog = new ImageAttachOperationDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_CAN_SAVE_TO_CLOUD, canSaveToCloud);
        imageAttachOperationDialog.setArguments(bundle);
        return imageAttachOperationDialog;
    }

    private void publishResult(int which) {
        // Sends a new bundle to the parent fragment manager; a listener registered there for
        // REQUEST_KEY reads the int under PICK_OPTION_KEY.
        getParentFragmentManager().setFragmentResult(REQUEST_KEY, createResultBundle(which));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh list on each onCreate, so a recreated dialog does not duplicate entries.
        this.items = new Items();
        this.items.entities.add(new EntityAndListener(getString(R.string.action_image_save), new SaveClickListener()));
        this.items.entities.add(new EntityAndListener(getString(R.string.action_image_save_as), new SaveAsClickListener()));
        this.items.entities.add(new EntityAndListener(getString(R.string.action_image_share), new ShareClickListener()));
        this.items.entities.add(new EntityAndListener(getString(R.string.action_image_open), new OpenClickListener()));
        Bundle arguments = getArguments();
        // Missing arguments count as false, so no cloud entry is added.
        addSaveToCloudItem(arguments != null ? arguments.getBoolean(EXTRA_CAN_SAVE_TO_CLOUD, false) : false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Titles and the click handler both come from the same list, so index i on screen runs
        // listener i.
        builder.setItems(this.items.toTitleArray(), new OnClickListener());
        // The builder returns a wrapper; getDialog extracts the platform Dialog that
        // DialogFragment shows.
        return builder.create().getDialog();
    }

    private class SaveClickListener implements ItemClickListener {
        private SaveClickListener() {
        }

        @Override
        public void onItemClick() {
            // Each listener below differs only in the code it publishes.
            ImageAttachOperationDialog.this.publishResult(SAVE);
        }
    }

    private class SaveAsClickListener implements ItemClickListener {
        private SaveAsClickListener() {
        }

        @Override
        public void onItemClick() {
            ImageAttachOperationDialog.this.publishResult(SAVE_AS);
        }
    }

    private class ShareClickListener implements ItemClickListener {
        private ShareClickListener() {
        }

        @Override
        public void onItemClick() {
            ImageAttachOperationDialog.this.publishResult(SHARE);
        }
    }

    private class OpenClickListener implements ItemClickListener {
        private OpenClickListener() {
        }

        @Override
        public void onItemClick() {
            ImageAttachOperationDialog.this.publishResult(VIEW);
        }
    }

    private class SaveToCloudClickListener implements ItemClickListener {
        private SaveToCloudClickListener() {
        }

        @Override
        public void onItemClick() {
            ImageAttachOperationDialog.this.publishResult(SAVE_TO_CLOUD);
        }
    }

    private class OnClickListener implements DialogInterface.OnClickListener {
        private OnClickListener() {
        }

        /**
         * which is the tapped row's index; for example, row 2 is the share entry and publishes
         * 7892.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            ((EntityAndListener) ImageAttachOperationDialog.this.items.entities.get(which)).listener.onItemClick();
        }
    }
}
