/*
 * Presents the attachment options of the new-mail file picker as a RecyclerView list and routes a
 * tap on a row to the presenter. The constructor builds the list once. It reads constant names
 * from a string-array resource and maps them to SelectAttachActions values. It then drops the
 * camera, money, cloud and other-app entries whose conditions fail. onBindViewHolder fills each
 * row's text, icon and tag from the constant's resources, and ActionHolder turns a click into
 * SelectAttachActions.perform, which calls one presenter callback per constant.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.dialogs.ArraySelectionDialog;
import ru.pelraro.ui.fragments.settings.AccountAvatarAndNameFragment;
import ru.pelraro.util.log.Log;

public class ActionEnumAdapter extends RecyclerView.Adapter<ActionEnumAdapter.ActionHolder>
{
    private Context context;
    /**
     * Raw list that holds only SelectAttachActions values, in resource order after filtering; both
     * binding and clicks index into it by adapter position.
     */
    private List actions;
    private FilePickerPresenter presenter;
    private FilePickerPresenter.EditStateInfoProvider editStateInfoProvider;
    private static final Log LOG = Log.getLog("ActionEnumAdapter");

    public ActionEnumAdapter(Context context, FilePickerPresenter editor, FilePickerPresenter.EditStateInfoProvider editProvider)
    {
        this.context = context;
        this.presenter = editor;
        this.editStateInfoProvider = editProvider;
        // The list is built only here, so the feature, camera and configuration checks are read
        // once; later changes in edit state do not alter the rows of this adapter instance.
        this.actions = new ArrayList(buildActions());
        // Stable ids come from getItemId, which uses the enum ordinal, so an id stays with its
        // action even though filtering shifts positions.
        setHasStableIds(true);
    }

    /**
     * Money can be sent only when the letter has no money attached yet, is not scheduled, and the
     * sender's mailbox supports SEND_MONEY.
     */
    private boolean isSendMoneyAvailable()
    {
        boolean available = !editStateInfoProvider.hasMoneyAttaches() && !editStateInfoProvider.isScheduledMessage() &&
                CommonDataManager.from(context).isFeatureSupported(editStateInfoProvider.getLogin(), MailFeature.SEND_MONEY, context);

        return available;
    }

    private List buildActions()
    {
        // Taking a photo is offered only when at least one camera is available
        boolean noCamera = !AccountAvatarAndNameFragment.hasCamera(context) && !AccountAvatarAndNameFragment.hasFrontCamera(context);
        // remove(Object) below drops only the first matching entry, and does nothing when the
        // resource array never listed that constant.
        List<ArraySelectionDialog.ActionEnum> actions = loadActionsFromResources();
        boolean selectFromOtherAppButtonEnabled = ConfigurationRepository.from(context).getConfiguration().isSelectFromOtherAppButtonEnabled();
        if (noCamera)
        {
            actions.remove(SelectAttachActions.CREATE_PHOTO);
        }

        if (!isSendMoneyAvailable())
        {
            actions.remove(SelectAttachActions.SEND_MONEY);
        }

        // The cloud entry depends on the OPEN_MAIL_CLOUD feature for the current login, checked
        // the same way as SEND_MONEY.
        if (!CommonDataManager.from(context).isFeatureSupported(editStateInfoProvider.getLogin(), MailFeature.OPEN_MAIL_CLOUD, context))
        {
            actions.remove(SelectAttachActions.SELECT_FILE_FROM_CLOUD);
        }

        if (!selectFromOtherAppButtonEnabled)
        {
            actions.remove(SelectAttachActions.SELECT_FROM_OTHER_APP);
        }

        return actions;
    }

    private List<ArraySelectionDialog.ActionEnum> loadActionsFromResources()
    {
        String[] resActionsParts = context.getResources().getStringArray(R.array.add_attach_actions);
        List<ArraySelectionDialog.ActionEnum> actions = new ArrayList<ArraySelectionDialog.ActionEnum>();

        for (String resActionPart : resActionsParts)
        {
            // valueOf needs each array item to equal a constant name exactly, case included; any
            // other string throws IllegalArgumentException, and the adapter cannot be created.
            actions.add(SelectAttachActions.valueOf(resActionPart));
        }

        return actions;
    }

    @Override
    public void onBindViewHolder(ActionHolder holder, int position)
    {
        ArraySelectionDialog.ActionEnum action = (ArraySelectionDialog.ActionEnum) actions.get(position);
        String textResValue = action.toString(context);
        holder.textView.setText(textResValue);
        // Visibility is set on every bind, so a recycled row shows its icon whatever state it was
        // left in.
        holder.iconView.setVisibility(View.VISIBLE);
        holder.iconView.setImageResource(action.getIconResId());

        // When the tag is null the call is skipped, so a recycled row keeps the tag it had before.
        if (action.getTag(context) != null)
        {
            holder.itemView.setTag(action.getTag(context));
        }
    }

    @Override
    public ActionHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed so
        // the layout params from the row layout apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filepicker_action, parent, false);
        return new ActionHolder(view);
    }

    @Override
    public int getItemCount()
    {
        return actions.size();
    }

    @Override
    public long getItemId(int position)
    {
        return ((ArraySelectionDialog.ActionEnum) actions.get(position)).getId();
    }

    /**
     * Each constant carries three resource ids: its label text, a tag string set on the row view,
     * and its icon drawable.
     */
    private enum SelectAttachActions implements ArraySelectionDialog.ActionEnum
    {
        SELECT_FILE(R.string.mapp_attach_select_file, R.string.tag_attach_file, R.drawable.ic_add_attach_file),
        CREATE_PHOTO(R.string.take_photo, R.string.tag_take_photo, R.drawable.ic_add_attach_take_photo_24dp),
        SELECT_FILE_FROM_CLOUD(R.string.get_file_from_cloud, R.string.tag_get_file_from_cloud, R.drawable.ic_add_attach_from_cloud),
        SELECT_IMAGE(R.string.mapp_attach_select_image, R.string.tag_attach_image_or_video, R.drawable.ic_add_attach_picture),
        SELECT_FROM_OTHER_APP(R.string.mapp_attach_select_from_another_app, R.string.tag_attach_by_external_app, R.drawable.ic_add_attach_app),
        SEND_MONEY(R.string.attach_send_money, R.string.tag_send_money, R.drawable.ic_add_attach_money);

        private final int mTextResId;
        private final int mTagResId;
        private final int mIconResId;

        SelectAttachActions(int textResId, int tagResId, int iconResId)
        {
            mTextResId = textResId;
            mTagResId = tagResId;
            mIconResId = iconResId;
        }

        @Override
        public String toString(Context context)
        {
            return context.getResources().getString(mTextResId);
        }

        @Override
        public int getIconResId()
        {
            return mIconResId;
        }

        @Override
        public int getId()
        {
            // Ordinal-based, so reordering the constants changes every id; two rows share an id
            // only if the resource array lists the same name twice.
            return ordinal();
        }

        @Override
        public String getTag(Context context)
        {
            return context.getResources().getString(mTagResId);
        }

        /**
         * Maps each constant to exactly one presenter callback; all six constants have a case, so
         * the default branch is not reached by the current values.
         */
        void perform(FilePickerPresenter presenter)
        {
            switch (this) {
                case SELECT_FILE:
                    presenter.onFilesCleared();
                    break;

                case CREATE_PHOTO:
                    presenter.onThumbnailsLoaded();
                    break;

                case SELECT_FILE_FROM_CLOUD:
                    presenter.onDialogClosed();
                    break;

                case SELECT_IMAGE:
                    presenter.onEditStateChanged();
                    break;

                case SELECT_FROM_OTHER_APP:
                    presenter.onSelectionUpdated();
                    break;

                case SEND_MONEY:
                    presenter.onPermissionsDenied();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Non-static inner class, so clicks can read the adapter's actions list and presenter
     * directly.
     */
    class ActionHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private TextView textView;
        private ImageView iconView;

        ActionHolder(View itemView)
        {
            super(itemView);
            itemView.setOnClickListener(this);
            textView = (TextView) itemView.findViewById(R.id.add_attach_action);
            iconView = (ImageView) itemView.findViewById(R.id.add_attach_icon);
        }

        @Override
        public void onClick(View v)
        {
            int position = getAdapterPosition();
            // getAdapterPosition gives NO_POSITION when the holder no longer maps to an adapter
            // item, for example after a data change before the next layout, so such clicks are
            // ignored instead of indexing the list.
            if (position != RecyclerView.NO_POSITION)
            {
                ArraySelectionDialog.ActionEnum action = (ArraySelectionDialog.ActionEnum) actions.get(position);
                LOG.d("Select attach action " + action);
                // The cast holds because the list is filled only by loadActionsFromResources with
                // SelectAttachActions values.
                SelectAttachActions selectAttachActions = (SelectAttachActions) action;
                selectAttachActions.perform(presenter);
            }
        }
    }
}
