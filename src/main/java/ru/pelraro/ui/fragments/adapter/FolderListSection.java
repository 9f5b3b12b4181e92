/*
 * Draws folder-list option rows for an OptionSection and fades a row in or out when the section's
 * enabled state changes. getView first sets the shadow divider and the top and bottom placeholders
 * from the section state. It then takes one of three paths: disabled, which fades the row out and
 * then hides it; newly enabled with the divider flag set, which fades the row in; or otherwise,
 * which shows the row at once. Each path calls bindItem, which fills the icon, its tint and
 * background, the label and the right-hand icon. Both animations clear the divider flag when they
 * end, so a fade runs once and later redraws take the direct path.
 */
package ru.pelraro.ui.fragments.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.ui.utils.UiExtensionsKt;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.utils.UtilExtensionsKt;

public class FolderListSection extends OptionSection<OptionsAdapter.OptionItemInfo> {

    public FolderListSection(Context context, List<OptionsAdapter.OptionItemInfo> model) {
        super(context, model);
    }

    /**
     * The hidden flag goes to the super constructor, while the enabled state is stored after it
     * returns.
     */
    public FolderListSection(Context context, List<OptionsAdapter.OptionItemInfo> model, boolean isHidden, boolean isSectionEnabled){
        super(context, model, isHidden);
        this.sectionEnabled = isSectionEnabled;
    }

    /**
     * Attribute 0 means no background, and nothing is changed. In the VK build variant the scale
     * type is still set to CENTER, but no tinted background is applied.
     */
    private void setIconBackground(ImageView imageView, int attributeID) {
        if(attributeID != 0) {
            imageView.setScaleType(android.widget.ImageView.ScaleType.CENTER);
            if (!BuildVariantHelper.isVK()) {
                int color = UiExtensionsKt.resolveColorAttr(imageView.getContext(), attributeID);
                Drawable background = DrawableCompat.wrap(ContextCompat.getDrawable(imageView.getContext(), R.drawable.ic_account_item_background)).mutate();
                background.setTint(color);
                imageView.setBackground(background);
            }
        }
    }

    /**
     * mutate() gives the wrapped drawable its own state, so the tint does not spread to other
     * users of the same resource. Attribute 0 leaves the drawable untinted.
     */
    private void tintDrawable(Context context, Drawable drawable, int attrId) {
        if (attrId != 0) {
            int tintColor = UiExtensionsKt.resolveColorAttr(context, attrId);
            DrawableCompat.wrap(drawable).mutate().setTint(tintColor);
        }
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        final View rootView;

        if(view == null) {
            rootView = getInflater().inflate(getItemLayout(), parent, false);
        }
        else {
            rootView = view;
        }
        // The shadow divider shows only while the section is hidden.
        rootView.findViewById(R.id.top_shadow_divider).setVisibility(isHidden() ? View.VISIBLE : View.GONE);
        final View topPlaceholderView = rootView.findViewById(R.id.top_placeholder);
        final View bottomPlaceholderView = rootView.findViewById(R.id.bottom_placeholder);
        topPlaceholderView.setVisibility(getVisibility());
        bottomPlaceholderView.setVisibility(getDefaultVisibility());

        final View itemView = rootView.findViewById(R.id.folder_list_item);
        // A disabled section hides its row, with a fade only when the divider flag is set and the
        // row is not already gone.
        if(!isSectionEnabled()){
            if(isDividerEnabled() && itemView.getVisibility() != View.GONE) {
                // The row fades out over 200 ms. Hiding and rebinding wait until the fade ends, so
                // the old content stays visible during it. Clearing the divider flag at the end
                // stops the fade from repeating on the next redraw.
                itemView.animate().setDuration(200).alpha(0.0f).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        super.onAnimationEnd(animation);
                        setDividerEnabled(false);
                        itemView.setVisibility(View.GONE);
                        bindItem(rootView, position);
                    }
                });
            } else {
                // No fade is needed, so the row is hidden and bound at once.
                rootView.findViewById(R.id.folder_list_item).setVisibility(View.GONE);
                bindItem(rootView, position);
            }

        } else if(isDividerEnabled() && itemView.getVisibility() != View.VISIBLE) {
            itemView.setAlpha(0);
            itemView.setVisibility(View.VISIBLE);
            bindItem(rootView, position);
            itemView.animate().setDuration(200).alpha(1.0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final Animator animation) {
                    super.onAnimationEnd(animation);
                    setDividerEnabled(false);
                }
            });
        } else {
            // Clearing the listener before cancelling keeps a leftover fade-out from hiding this
            // row when it is reused. Alpha is reset because a cancelled fade can leave the row
            // partly transparent.
            itemView.animate().setListener(null).cancel();
            itemView.setAlpha(1.0f);
            rootView.findViewById(R.id.folder_list_item).setVisibility(View.VISIBLE);
            bindItem(rootView, position);
        }
        return rootView;
    }

    protected int getItemLayout() {
        return R.layout.folder_list_item;
    }

    /**
     * Each call reads the option item at the position again. The icon drawable is tinted with the
     * item's icon tint attribute and given a background from its background tint attribute, and
     * the right icon is drawn at the end of the label. A right icon of 0 draws nothing there.
     */
    protected void bindItem(View rootView, int position) {
        ImageView leftIconView = (ImageView) rootView.findViewById(R.id.left_icon);
        Drawable drawable = UtilExtensionsKt.getDrawableCompat(leftIconView.getContext(), ((OptionsAdapter.OptionItemInfo) getItem(position)).getIcon());
        tintDrawable(leftIconView.getContext(), drawable, ((OptionsAdapter.OptionItemInfo) getItem(position)).getIconTint());
        setIconBackground(leftIconView, ((OptionsAdapter.OptionItemInfo) getItem(position)).getIconBackgroundTint());
        leftIconView.setImageDrawable(drawable);
        int rightIcon = ((OptionsAdapter.OptionItemInfo) getItem(position)).getRightIcon();
        // The text view id comes from com.vk.qr.R, not the app's own R.
        TextView textView = (TextView) rootView.findViewById(com.vk.qr.R.id.text);
        textView.setText(((OptionsAdapter.OptionItemInfo) getItem(position)).getLabel());
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightIcon, 0);
    }
}
