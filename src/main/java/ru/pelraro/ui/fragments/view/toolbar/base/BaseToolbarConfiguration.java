/*
 * Partial ToolbarConfiguration holding defaults shared by concrete themes: constant icon and menu
 * ids, plus colours and sizes resolved through the stored Context on each call. The class is
 * abstract and leaves the remaining interface getters (search, spinner, file browser and others)
 * to subclasses.
 */
package ru.pelraro.ui.fragments.view.toolbar.base;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

public abstract class BaseToolbarConfiguration implements ToolbarConfiguration {

    protected final Context context;

    public BaseToolbarConfiguration(Context context) {
        this.context = context;
    }

    @Override
    public int getSendIcon() {
        return R.drawable.ic_action_send;
    }

    @Override
    public int getBackIcon() {
        // Comes from the ru.pelraro.mailapp resources, unlike the other ids here, which come from
        // com.my.mail.
        return ru.pelraro.mailapp.R.drawable.ic_action_up_normal;
    }

    @Override
    public int getTitleTextColor() {
        // Resolved on every call, so the colour follows the context's current resources.
        return ContextCompat.getColor(context, R.color.action_bar_text);
    }

    @Override
    public int getAttachmentsGalleryMenu() {
        return R.menu.attachments_gallery_image;
    }

    @Override
    public int getEditThreadsMenu() {
        return R.menu.threads_edit_mode;
    }

    @Override
    public int getMailsEditMenu() {
        return R.menu.mails_edit_mode;
    }

    @Override
    public float getFilterSpinnerTitleSize() {
        // getDimension returns a float already converted to pixels for the device density.
        return context.getResources().getDimension(R.dimen.mails_filter_spinner_title);
    }

    @Override
    public int getSendLaterIcon() {
        return R.drawable.ic_action_send_later;
    }

    /**
     * The active argument is ignored, so active and inactive buttons get the same colour.
     */
    @Override
    public int getButtonTint(boolean active) {
        return ContextCompat.getColor(context, R.color.action_bar_button_tint_selector);
    }

    @Override
    public float getTitleTextSize() {
        return context.getResources().getDimension(R.dimen.toolbar_title_text_size);
    }

    @Override
    public int getUnknownAttachmentsMenu() {
        return R.menu.attachments_gallery_unknow;
    }

    @Override
    public int getToolbarPaddingLeft() {
        // getDimensionPixelSize gives whole pixels, unlike the float sizes above.
        return context.getResources().getDimensionPixelSize(R.dimen.toolbar_padding_left);
    }

    @Override
    public int getGoneVisibility() {
        // Returns the View.GONE constant, ready to pass to setVisibility.
        return View.GONE;
    }

    @Override
    public MenuActionIcons getMenuActionIcons() {
        // Each call creates a new icon set.
        return new BaseMenuActionIcons();
    }
}
