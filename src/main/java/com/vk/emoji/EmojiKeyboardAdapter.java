/*
 * Feeds the emoji keyboard's RecyclerView one flat list of positions: an optional recent block (a
 * header plus up to three rows of recent emojis), then every generated section as a header
 * position followed by its emojis. sectionStarts and getRecentSectionSize translate positions for
 * getEmojiAt, getItemViewType, onBindViewHolder and getScrollPosition. Emoji holders report to
 * emojiActionListener, which forwards taps to the current keyboard listener and opens a variants
 * popup on long press. The popup's choice is saved in the picked-variants store and rebinds the
 * affected items. releasePopup tears down the open popup together with its emoji-load
 * subscription.
 */
package com.vk.emoji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

final class EmojiKeyboardAdapter extends RecyclerView.Adapter implements EmojiRecyclerView.HeaderInfoProvider, ScrollPositionProvider {

    private final Context context;
    private final EmojiRecyclerView recyclerView;
    private final RecentItemStore recentItemStore;
    private final EmojiUserPickedVariantsStore userPickedVariantsStore;

    private Typeface typeface;

    /**
     * Recent emojis already trimmed to three rows' worth of columns; when empty, the recent header
     * disappears as well.
     */
    private final ArrayList<EmojiWithVariants> recentEmojis = new ArrayList<>();

    private final int sectionCount;
    private final int emojiItemsCount;
    /**
     * Header position of each section, counted from the end of the recent block. Entry i equals
     * the emojis in earlier sections plus i earlier headers, so the array strictly increases and
     * binary search works.
     */
    private final int[] sectionStarts;

    /**
     * Read when an event arrives, so replacing it through setKeyboardListener also affects holders
     * created earlier; may be null.
     */
    private EmojiKeyboardListener keyboardListener;
    @Nullable
    private PopupWindow variantsPopup;
    /**
     * Redraws the open picker on emoji loads; disposed together with the popup.
     */
    @Nullable
    private Disposable variantsSubscription;

    public EmojiKeyboardAdapter(
            @NonNull Context context,
            @NonNull EmojiRecyclerView recyclerView,
            @NonNull RecentItemStore recentItemStore,
            EmojiKeyboardListener keyboardListener,
            @Nullable Typeface typeface
    ) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.recentItemStore = recentItemStore;
        this.keyboardListener = keyboardListener;
        this.typeface = typeface;
        this.sectionCount = EmojiKeyboardGenerated.SECTIONS_COUNT;
        this.sectionStarts = new int[sectionCount];
        this.userPickedVariantsStore = new EmojiUserPickedVariantsStore(context);

        // With section sizes 3 and 2, the starts become 0 and 4: section 0's header is at 0 with
        // emojis at 1 to 3, and section 1's header is at 4 with emojis at 5 and 6.
        int count = 0;
        for (int i = 0; i < sectionCount; i++) {
            sectionStarts[i] = count + i;
            count += EmojiKeyboardGenerated.getSectionEmojisCount(i);
        }
        emojiItemsCount = count;
        reloadRecent();
    }

    @Override
    public int getItemCount() {
        return sectionCount + emojiItemsCount + getRecentSectionSize();
    }

    @Override
    public int getItemViewType(int position) {
        if (getEmojiAt(position) == null) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getScrollPosition(float fraction) {
        boolean hasRecent = recentEmojis.size() > 0;
        // Treats the recent block as an extra leading section and scales fraction over the section
        // indices. With 9 sections and recent emojis, fraction 0.5 gives (int) (0.5 * 9) = 4,
        // which maps to sectionStarts[3] shifted past the recent block; fraction 0 returns the
        // recent header.
        int section = (int) (fraction * ((hasRecent ? sectionStarts.length + 1 : sectionStarts.length) - 1));
        if (section == 0 && hasRecent) {
            return 0;
        }
        return sectionStarts[section - (hasRecent ? 1 : 0)] + getRecentSectionSize();
    }

    @Override
    public boolean isHeader(int pos) {
        return getItemViewType(pos) == 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Chooses by the holder's exact class; any other holder is bound as a section header.
        if (holder.getClass() == EmojiItemHolder.class) {
            EmojiWithVariants emoji = getEmojiAt(position);
            if (emoji == null) {
                return;
            }
            ((EmojiItemHolder) holder).update(emoji);
        } else {
            EmojiSectionHeaderHolder headerHolder = (EmojiSectionHeaderHolder) holder;
            String title;
            Resources resources = context.getResources();
            int recentSectionSize = getRecentSectionSize();
            if (position == 0 && recentSectionSize > 0) {
                title = resources.getString(R.string.vk_emoji_frequently_used);
            } else {
                // A header position must hit a section start exactly; a miss throws.
                int section = Arrays.binarySearch(sectionStarts, position - recentSectionSize);
                if (section < 0) throw new RuntimeException("Invalid emoji set");

                // Section indices follow the generated order; any index past 8 gets the generic
                // emoji title.
                switch (section) {
                    case 0:
                        title = resources.getString(R.string.vk_emoji_emojis);
                        break;
                    case 1:
                        title = resources.getString(R.string.vk_emoji_gestures_and_people);
                        break;
                    case 2:
                        title = resources.getString(R.string.vk_emoji_animals_and_plants);
                        break;
                    case 3:
                        title = resources.getString(R.string.vk_emoji_food_and_drink);
                        break;
                    case 4:
                        title = resources.getString(R.string.vk_emoji_sport_and_activity);
                        break;
                    case 5:
                        title = resources.getString(R.string.vk_emoji_travels_and_transport);
                        break;
                    case 6:
                        title = resources.getString(R.string.vk_emoji_objects);
                        break;
                    case 7:
                        title = resources.getString(R.string.vk_emoji_symbols);
                        break;
                    case 8:
                        title = resources.getString(R.string.vk_emoji_flags);
                        break;
                    default:
                        title = resources.getString(R.string.vk_emoji_emojis);
                        break;
                }
            }
            headerHolder.setTitle(title);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new EmojiSectionHeaderHolder(context, typeface);
        } else {
            return new EmojiItemHolder(context, recentItemStore, userPickedVariantsStore, emojiActionListener);
        }
    }

    public final void setKeyboardListener(EmojiKeyboardListener listener) {
        this.keyboardListener = listener;
    }

    public final void dismissPopup() {
        releasePopup();
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void reloadRecent() {
        // Three full rows, e.g. 8 columns allow up to 24 recent emojis.
        int maxRows = 3;
        int desiredCount = recyclerView.getColumnsCount() * maxRows;
        recentEmojis.clear();
        ArrayList<EmojiWithVariants> emojies = recentItemStore.load();
        recentEmojis.addAll(
                emojies.subList(0, Math.min(emojies.size(), desiredCount))
        );
        // A full refresh, because the size of the recent block shifts every section position after
        // it.
        notifyDataSetChanged();
    }

    public final void setTypeface(Typeface typeface) {
        // Only headers created later by onCreateViewHolder get the new typeface; existing headers
        // keep theirs.
        this.typeface = typeface;
    }

    @Nullable
    private EmojiWithVariants getEmojiAt(int pos) {
        // Position 0 is always a header: the recent header when recent emojis exist, otherwise
        // section 0's header, whose start is 0.
        if (pos == 0) return null;

        int recentSectionSize = getRecentSectionSize();
        if (pos < recentSectionSize) return recentEmojis.get(pos - 1);
        pos -= recentSectionSize;
        int index = Arrays.binarySearch(sectionStarts, pos);
        if (index >= 0) return null;
        // Finds the nearest section start below pos; the emoji index is the distance past that
        // header minus one. With starts 0 and 4, pos 5 gives section 1, index 0.
        for (int i = sectionStarts.length - 1; i >= 0; i--) {
            int section = sectionStarts[i];
            if (pos > section) {
                return EmojiKeyboardGenerated.getEmojiWithVariants(i, pos - section - 1);
            }
        }
        return null;
    }

    private int getRecentSectionSize() {
        // Adds one position for the recent header.
        return recentEmojis.size() == 0 ? 0 : recentEmojis.size() + 1;
    }

    private void showVariantsPopup(@NonNull View pickedView, EmojiWithVariants emojiWithVariants, int position) {
        // Closes any earlier picker first, so at most one is open.
        releasePopup();
        EmojiVariantsPickerView picker = new EmojiVariantsPickerView(pickedView.getContext());
        picker.setEmojiTable(emojiWithVariants.getVariants(), recentItemStore);
        picker.setListener(new EmojiKeyboardListener() {
            @Override
            public void onBackspace() {
                if (keyboardListener != null) keyboardListener.onBackspace();
            }

            @Override
            public void onEmojiSelected(String emoji) {
                dismissPopup();
                String userPickedEmoji = userPickedVariantsStore.getEmojiUserPickedVariant(emojiWithVariants.getEmoji());
                if (!Objects.equals(userPickedEmoji, emoji)) {
                    notifyItemChanged(position);
                    userPickedVariantsStore.updateEmojiVariant(emojiWithVariants.getEmoji(), emoji);
                    // Rebinds the first position in the region other than the picked item's (the
                    // recent block or the sections) whose base emoji matches, so the new variant shows.
                    boolean fromRecentSection = position < getRecentSectionSize();
                    int itemStart = fromRecentSection ? getRecentSectionSize() : 0;
                    int itemEnd = fromRecentSection ? getItemCount() : getRecentSectionSize();
                    for (int i = itemStart; i < itemEnd; i++) {
                        EmojiWithVariants emojiAtPosition = getEmojiAt(i);
                        if (emojiAtPosition != null && emojiAtPosition.getEmoji().equals(emojiWithVariants.getEmoji())) {
                            notifyItemChanged(i);
                            break;
                        }
                    }
                }
                // The chosen emoji is always reported, whether or not the stored variant changed.
                if (keyboardListener != null) keyboardListener.onEmojiSelected(emoji);
            }
        });

        int itemSize = pickedView.getHeight();
        variantsPopup = new PopupWindow(picker, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        variantsPopup.setOutsideTouchable(true);
        variantsPopup.setFocusable(false);
        variantsPopup.setBackgroundDrawable(null);
        variantsPopup.setElevation(EmojiDensityUtils.dpToPx(5, context));

        int lines = picker.getRowsCount();
        int columns = picker.getColumnsCount();
        int padding = picker.getPadding();

        variantsSubscription = Emoji.INSTANCE.emojiLoadObservable().subscribe(unit -> Emoji.invalidateAll(picker));

        // With 5 columns, 1 row, item size 100 and padding 10, the x offset is -(2 * 100 + 10) =
        // -210 and the y offset is -(150 + 100 + 10) = -260. This places the picker above the
        // pressed item, shifted left by about half its columns.
        variantsPopup.showAsDropDown(pickedView,
                (int) -((columns / 2F - 0.5F) * itemSize + padding),
                (int) (-1.5F * itemSize - lines * itemSize - padding));
    }

    private void releasePopup() {
        if (variantsPopup != null) {
            View contentView = variantsPopup.getContentView();
            // Detaches the listener before dismissing, so no later selection reaches this adapter.
            if (contentView instanceof EmojiVariantsPickerView) {
                ((EmojiVariantsPickerView) contentView).setListener(null);
            }
            variantsPopup.dismiss();
        }
        if (variantsSubscription != null && !variantsSubscription.isDisposed()) {
            variantsSubscription.dispose();
        }
        variantsPopup = null;
    }

    /**
     * Field initializers run before the constructor body, so this listener exists before any
     * holder is created.
     */
    private final EmojiKeyboardActionListener emojiActionListener = new EmojiKeyboardActionListener() {
        @Override
        public void onEmojiSelected(@Nullable String emoji) {
            EmojiKeyboardListener listener = EmojiKeyboardAdapter.this.keyboardListener;
            if (listener != null) listener.onEmojiSelected(emoji);
        }

        @Override
        public void onLongClick(@NonNull View v, @Nullable EmojiWithVariants emoji, int pos) {
            // A long press on a null emoji or on one without variants does nothing.
            if (emoji == null) return;
            if (emoji.getVariants() == null) return;
            showVariantsPopup(v, emoji, pos);
        }
    };
}
