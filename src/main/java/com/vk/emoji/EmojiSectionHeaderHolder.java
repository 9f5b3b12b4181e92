/*
 * Builds a section-header row as a TextView whose height is always forced to the header-height
 * dimension, whatever the parent asks. The text is small, upper-case and secondary-colored, and
 * sits at the bottom-left with left and bottom padding. It uses the given typeface, or the default
 * family in bold when none is given.
 */
package com.vk.emoji;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.vk.palette.VkThemeHelperBase;

final class EmojiSectionHeaderHolder extends EmojiItemViewHolder {

    private final TextView titleView;

    public EmojiSectionHeaderHolder(Context context, @Nullable Typeface typeface) {
        super(new AppCompatTextView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Passes the width spec through unchanged but replaces the height spec with an
                // exact one.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) context.getResources().getDimension(R.dimen.vk_emoji_keyboard_header_height), MeasureSpec.EXACTLY));
            }
        });

        titleView = (TextView) itemView;
        titleView.setLetterSpacing(0.05F);
        titleView.setPadding(
                (int) EmojiDensityUtils.dpToPx(12, context),
                0,
                0,
                (int) EmojiDensityUtils.dpToPx(5, context));
        titleView.setTextSize(12);
        titleView.setAllCaps(true);
        titleView.setTextColor(VkThemeHelperBase.INSTANCE.resolveColor(context, R.attr.vk_text_secondary));
        titleView.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        if (typeface != null) {
            titleView.setTypeface(typeface);
        } else {
            // A null family with the BOLD style yields the default typeface in bold.
            titleView.setTypeface(null, Typeface.BOLD);
        }

    }

    public final void setTitle(String title) {
        titleView.setText(title);
    }
}
