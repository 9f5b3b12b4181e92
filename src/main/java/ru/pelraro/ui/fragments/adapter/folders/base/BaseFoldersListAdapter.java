/*
 * Base list adapter for mailbox folders. It holds a raw item list, inflates and reuses row views
 * with a Holder kept in the view tag, and binds an icon, indented title and folder-type tag to
 * each row. Subclasses provide createHolder and can override bindItem or bindView. For
 * accessibility, each row scrolls its parent ListView ahead of the focused row in the direction
 * focus is moving.
 */
package ru.pelraro.ui.fragments.adapter.folders.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.MailBoxFolderEntry;
import ru.pelraro.ui.fragments.adapter.folders.FoldersUtilsKt;
import ru.pelraro.ui.utils.AccessibilityUtils;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogBuilder;

@Deprecated
public abstract class BaseFoldersListAdapter<T extends MailBoxFolderEntry, H extends BaseFoldersListAdapter.Holder> extends BaseAdapter {
    private static final Log LOG = Log.getLog("BaseFoldersListAdapter");

    /**
     * Cached row views plus the folder last bound to the row.
     */
    public static class Holder {
        ImageView icon;
        TextView title;
        MailBoxFolderEntry folder;
    }

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Position of the last row that took accessibility focus inside a ListView, used to decide
     * scroll direction.
     */
    private int accessibilityPosition;
    /**
     * Base indent passed to the nesting padding calculation, and combined with each folder's
     * nesting level.
     */
    private int indentLevel = 1;
    private final int layoutRes;

    /**
     * Untyped list replaced wholesale by setItems; getItem casts each element to T.
     */
    private List items;

    public BaseFoldersListAdapter(Context context, int layoutRes) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        this.layoutRes = layoutRes;
    }

    protected Context getContext() {
        return context;
    }

    protected int getIconRes(MailBoxFolderEntry item) {
        return FoldersUtilsKt.getFolderIcon(item);
    }

    @Override
    public T getItem(int position) {
        return (T) items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Positions past the end return -1 instead of throwing.
        if (position < items.size()) {
            return getItem(position).getId();
        } else {
            return -1;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        T folder = getItem(position);
        if (folder != null) {
            if (convertView == null) {
                convertView = inflater.inflate(layoutRes, null);
            }
            // A reused view keeps its Holder in the view tag, so createHolder and the findViewById
            // lookups run only once per inflated view.
            Holder holder = (Holder) convertView.getTag();
            if (holder == null) {
                holder = createHolder(convertView);
                holder.icon = (ImageView) convertView.findViewById(R.id.left_icon);
                holder.title = (TextView) convertView.findViewById(com.vk.qr.R.id.text);
                convertView.setTag(holder);
            }
            bindItem(folder, convertView, position, (H) holder);
        }
        // The row position is stored under a separate tag key, so it does not overwrite the
        // Holder.
        convertView.setTag(R.id.folder_list, position);
        AccessibilityUtils.setAccessibilityDelegate(convertView, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                super.onInitializeAccessibilityEvent(host, event);
                if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    int offset;

                    // The scroll target leads the focused row by 5 in the direction of travel. For
                    // example, focus moving from row 8 to row 12 scrolls to 17, and focus moving
                    // from 12 to 10 scrolls to 5.
                    if (position > accessibilityPosition) {
                        offset = 5;
                    } else {
                        offset = -5;
                    }
                    if (host.getParent() instanceof ListView) {
                        ((ListView) host.getParent()).smoothScrollToPosition(position + offset);
                        // This is updated only when the parent is a ListView, so focus in other
                        // parents does not change the direction.
                        accessibilityPosition = position;
                    }
                }
            }
        });
        return convertView;
    }


    /**
     * Hook for subclasses to wrap binding; by default it just calls bindView.
     */
    protected void bindItem(T item, View view, final int position, H holder) {
        bindView(item, view, position, holder);
    }

    protected void bindView(T folder, View view, int position, H holder) {
        //Icon and folder properties
        holder.folder = folder;

        setFolderTag(folder, view);

        LOG.v(new LogBuilder("Folder set."
        ).addString("name", holder.folder.getName()
        ).addBool("isSubfolder", holder.folder.hasParent()).build());
        // Left padding on the icon grows with the folder's nesting level relative to indentLevel,
        // which indents subfolders.
        int padding = FoldersUtilsKt.getNestingPadding(view.getResources(), indentLevel, folder.getNestingLevel());
        holder.icon.setPadding(padding, 0, 0, 0);
        holder.icon.setImageResource(getIconRes(folder));
        holder.title.setText(holder.folder.getName(getContext()));
    }


    /**
     * The given list is stored as-is rather than copied, so later changes to it show up in the
     * adapter.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Checks run in a fixed order and the first match wins. A folder matching no check gets the
     * usual-folder tag.
     */
    protected void setFolderTag(MailBoxFolderEntry entry, View view) {
        if (ContextualMailBoxFolder.isIncoming(entry)) {
            view.setTag(R.id.folder_tag_key, context.getString(R.string.tag_inbox_folder));
        } else if (ContextualMailBoxFolder.isDraft(entry)) {
            view.setTag(R.id.folder_tag_key, context.getString(R.string.tag_drafts_folder));
        } else if (ContextualMailBoxFolder.isSent(entry)) {
            view.setTag(R.id.folder_tag_key, context.getString(R.string.tag_sent_folder));
        } else if (ContextualMailBoxFolder.isSpam(entry)) {
            view.setTag(R.id.folder_tag_key, context.getString(R.string.tag_spam_folder));
        } else if (ContextualMailBoxFolder.isTrash(entry)) {
            view.setTag(R.id.folder_tag_key, context.getString(R.string.tag_trash_folder));
        } else if (ContextualMailBoxFolder.isOnCheck(entry)) {
            view.setTag(R.id.folder_tag_key, context.getString(R.string.tag_on_check_folder));
        } else if (ContextualMailBoxFolder.isKidsTrash(entry)) {
            view.setTag(R.id.folder_tag_key, context.getString(R.string.tag_kids_trash_folder));
        } else if (ContextualMailBoxFolder.isAllMail(entry)) {
            view.setTag(R.id.folder_tag_key, context.getString(R.string.tag_all_mail_folder));
        } else if (ContextualMailBoxFolder.isVirtualFlagged(entry)) {
            view.setTag(R.id.folder_tag_key, context.getString(R.string.tag_flagged_folder));
        } else if (ContextualMailBoxFolder.isVirtualUnread(entry)) {
            view.setTag(R.id.folder_tag_key, context.getString(R.string.tag_unread_folder));
        } else if (ContextualMailBoxFolder.isVirtualWithAttachments(entry)) {
            view.setTag(R.id.folder_tag_key, context.getString(R.string.tag_with_attachments_folder));
        } else {
            view.setTag(R.id.folder_tag_key, context.getString(R.string.tag_usual_folder));
        }
    }

    protected abstract H createHolder(View convertView);

    /**
     * Takes effect only on the next bind, because no refresh is triggered here.
     */
    public void setIndentLevel(int indentLevel) {
        this.indentLevel = indentLevel;
    }

}
