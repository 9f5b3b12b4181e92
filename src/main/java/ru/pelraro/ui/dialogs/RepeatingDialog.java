/*
 * Abstract OK/Cancel confirmation dialog whose arguments are filled in through BundleBuilder and
 * read back by the protected getters. OK sends RESULT_OK carrying the editor factory, runs the
 * onResultSent hook, then saves the "show again" choice under the given preference key. Cancel
 * sends a cancel result and dismisses. Subclasses can override shouldShowCheckbox, onResultSent
 * and the click handlers to change this flow.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.uikit.dialog.AlertDialog;

public abstract class RepeatingDialog extends MailboxContextOperationDialog {

    /**
     * Fills one Bundle under the same keys that the dialog's getters read. It is obtained only
     * through newBundleBuilder, and build returns that same instance, not a copy.
     */
    public static class BundleBuilder {

        private final Bundle bundle = new Bundle();

        protected BundleBuilder() {
        }

        public Bundle build() {
            return bundle;
        }

        /**
         * Required: getTargetEntity dereferences it, and onOkClicked copies it into the result
         * intent.
         */
        public BundleBuilder setEditorFactory(EditorFactory editorFactory) {
            bundle.putSerializable(BUNDLE_TAG_EDITOR_FACTORY, editorFactory);
            return this;
        }

        public BundleBuilder setFolderId(long id) {
            bundle.putLong(BUNDLE_TAG_FOLDER_ID, id);
            return this;
        }

        /**
         * savePreference writes the show-again flag under this key.
         */
        public BundleBuilder setPrefKey(String prefKey) {
            bundle.putString(BUNDLE_TAG_KEY_PREF, prefKey);
            return this;
        }

        /**
         * When set, this resource takes precedence over the two text parts.
         */
        public BundleBuilder setMessage(int message) {
            bundle.putInt(BUNDLE_TAG_MESSAGE_RESOURCE_ID, message);
            return this;
        }

        public BundleBuilder setTitle(int title) {
            bundle.putInt(BUNDLE_TAG_TITLE_RESOURCE_ID, title);
            return this;
        }

        /**
         * Message built from two string resources shown one after the other; used when no single
         * message resource is set.
         */
        public BundleBuilder setTextPart1(int textPart1) {
            bundle.putInt(BUNDLE_TAG_TEXT_PART_1, textPart1);
            return this;
        }

        public BundleBuilder setTextPart2(int textPart2) {
            bundle.putInt(BUNDLE_TAG_TEXT_PART_2, textPart2);
            return this;
        }

    }

    private static final String BUNDLE_TAG_EDITOR_FACTORY = "editor_factory";
    private static final String BUNDLE_TAG_FOLDER_ID = "folder_id";
    private static final String BUNDLE_TAG_KEY_PREF = "pref_key";
    private static final String BUNDLE_TAG_MESSAGE_RESOURCE_ID = "message";
    private static final String BUNDLE_TAG_TITLE_RESOURCE_ID = "title";
    private static final String BUNDLE_TAG_TEXT_PART_1 = "text_part_1";
    private static final String BUNDLE_TAG_TEXT_PART_2 = "text_part_2";
    /**
     * Assigned in onCreateDialog, so isCheckboxChecked is valid only after the dialog has been
     * built.
     */
    private CheckBox checkBox;

    protected static BundleBuilder newBundleBuilder() {
        return new BundleBuilder();
    }

    protected EditorFactory getEditorFactory() {
        return (EditorFactory) getArguments().getSerializable(BUNDLE_TAG_EDITOR_FACTORY);
    }

    protected EntityAction.Entity getTargetEntity() {
        return getEditorFactory().getEntity();
    }

    /**
     * Parts are used only when no message resource exists. Example: part 1 "Delete?" and part 2
     * "This cannot be undone." become "Delete? This cannot be undone."; part 1 alone is returned
     * as is.
     */
    protected String getMessageText() {
        Bundle args = getArguments();
        if (!args.containsKey(BUNDLE_TAG_MESSAGE_RESOURCE_ID) && args.containsKey(BUNDLE_TAG_TEXT_PART_1)) {
            String text = getString(args.getInt(BUNDLE_TAG_TEXT_PART_1));
            return args.containsKey(BUNDLE_TAG_TEXT_PART_2)
                    ? text + " " + getString(args.getInt(BUNDLE_TAG_TEXT_PART_2))
                    : text;
        }
        return getString(args.getInt(BUNDLE_TAG_MESSAGE_RESOURCE_ID));
    }

    protected int getTitleResId() {
        // Returns 0 when no title was set.
        return getArguments().getInt(BUNDLE_TAG_TITLE_RESOURCE_ID);
    }

    public boolean isCheckboxChecked() {
        return checkBox.isChecked();
    }

    public boolean shouldShowCheckbox() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The layout is always inflated so that checkBox is non-null, even when the view is not
        // attached to the dialog.
        final View dialogView = LayoutInflater.from(builder.getContext()).inflate(R.layout.repeat_dialog_layout, null);
        checkBox = (CheckBox) dialogView.findViewById(R.id.show_dialog_again);
        if (shouldShowCheckbox()) {
            builder.setView(dialogView);
        }
        return builder
                .setTitle(getTitleResId())
                .setMessage(getMessageText())
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK dismisses here after the handler runs, whereas Cancel leaves
                        // dismissal to onCancelClicked.
                        onOkClicked();
                        dismissAllowingStateLoss();
                    }
                })
                .setNegativeButton(com.vk.qr.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onCancelClicked();
                    }
                })
                .setInverseBackgroundForced()
                .create().getDialog();
    }

    protected void onCancelClicked() {
        sendCancelResult();
        this.dismissAllowingStateLoss();
    }

    protected void onOkClicked() {
        // Order: the result is delivered first, then the hook runs, then the preference is saved.
        sendResultIntent(Activity.RESULT_OK, new Intent().putExtra(BUNDLE_TAG_EDITOR_FACTORY, getArguments().getSerializable(BUNDLE_TAG_EDITOR_FACTORY)));
        onResultSent();
        savePreference();
    }

    protected void savePreference() {
        FragmentActivity context = getActivity();
        // Nothing is stored for an embedded fragment or a hidden checkbox. A checked box stores
        // false (don't show again), an unchecked one stores true.
        if (getShowsDialog() && shouldShowCheckbox()) {
            String prefKey = getArguments().getString(BUNDLE_TAG_KEY_PREF);
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(prefKey, !isCheckboxChecked()).apply();
        }
    }

    protected void onResultSent() {
    }

}
