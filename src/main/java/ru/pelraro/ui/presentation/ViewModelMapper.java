/*
 * Turns plate domain objects into view models for the plate presenter, resolving every color
 * against the context and the plate's light or dark theme. The abstract base supplies shared
 * helpers for the background, text blocks, the primary and secondary text buttons and the close
 * button. Each subclass implements mapPlate by passing plate data through these helpers into a
 * PlateViewModel builder. Custom plates take colors, images and texts from their CustomPlateInfo,
 * while the legacy mappers get text and button titles from the plate itself and override only the
 * text hook or the titles. Buttons carry small action objects that call back into the presenter to
 * confirm, postpone or abandon the plate.
 */
package ru.pelraro.ui.presentation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import java.util.Set;

import ru.pelraro.config.PlateColorResolver;
import ru.pelraro.logic.plates.CustomPlateInfo;
import ru.pelraro.logic.plates.CustomPlateInfo.PlateTheme;
import ru.pelraro.logic.plates.CustomPlateInfo.StyledButton;
import ru.pelraro.ui.fragments.adapter.PlateShowRuleProvider;
import ru.pelraro.ui.presentation.PlatePresenter.PlateViewModel.Button.ButtonAction;

/**
 * The mapper keeps no instance fields, and each color helper builds a fresh PlateColorResolver per
 * call, so nothing is carried over from one mapPlate call to the next.
 */
public abstract class ViewModelMapper {

    /**
     * Gets the button text color by passing the final background, together with the white and
     * black text resources, to RelativeLuminanceHelper, which returns one of the two candidates
     * for that background.
     */
    private int resolveTextColor(Context context, int buttonBkgColor) {
        return RelativeLuminanceHelper.chooseTextColor(buttonBkgColor,
                ContextCompat.getColor(context, R.color.leeloo_plate_btn_text_white),
                ContextCompat.getColor(context, R.color.leeloo_plate_btn_text_black));
    }

    /**
     * An empty or null hex falls back to the theme's light or dark background resource; otherwise
     * the hex is parsed, e.g. "#FF0000" gives 0xFFFF0000. A malformed hex makes Color.parseColor
     * throw IllegalArgumentException, and nothing here catches it.
     */
    public Integer resolveBackgroundColor(Context context, String colorHex, PlateTheme theme) {
        if (TextUtils.isEmpty(colorHex)) {
            return new PlateColorResolver(theme, R.color.leeloo_plate_background_light, R.color.leeloo_plate_background_dark).resolve(context);
        } else {
            return Color.parseColor(colorHex);
        }
    }

    /**
     * Primary and secondary buttons differ only in the light/dark resource pair that serves as the
     * fill when the styled button has no fill color of its own.
     */
    public PlateViewModel.TextButton createPrimaryButton(Context context,
                                                            CustomPlateInfo.StyledButton button,
                                                            PlatePresenter.PlateViewModel.Button.ButtonAction action,
                                                            PlateTheme theme) {
        return createTextButton(context, button, action, new PlateColorResolver(theme, R.color.leeloo_plate_btn_primary_light, R.color.leeloo_plate_btn_primary_dark));
    }

    public PlateViewModel.TextButton createSecondaryButton(Context context,
                                                              CustomPlateInfo.StyledButton button,
                                                              PlatePresenter.PlateViewModel.Button.ButtonAction action,
                                                              PlateTheme theme) {
        return createTextButton(context, button, action, new PlateColorResolver(theme, R.color.leeloo_plate_btn_secondary_light, R.color.leeloo_plate_btn_secondary_dark));
    }

    /**
     * Returns null when no styled button is given, so callers can pass optional buttons straight
     * through and the view model field simply stays null.
     */
    public PlateViewModel.TextButton createTextButton(Context context,
                                                         CustomPlateInfo.StyledButton button,
                                                         PlatePresenter.PlateViewModel.Button.ButtonAction action,
                                                         PlateColorResolver colorResolver) {
        if (button != null) {
            PlateViewModel.TextButton.Builder builder = PlateViewModel.TextButton.newBuilder();
            int backgroundColor;
            // The theme fallback applies only when fillColor is null or empty; any other value
            // must be a hex string that Color.parseColor accepts.
            if (TextUtils.isEmpty(button.getFillColor())) {
                backgroundColor = colorResolver.resolve(context);
            } else {
                backgroundColor = Color.parseColor(button.getFillColor());
            }
            // The text color is worked out after the background is final, so it always matches the
            // color actually used, whether it came from the hex or from the theme.
            builder.setBackgroundColor(backgroundColor)
                    .setTextColor(resolveTextColor(context, backgroundColor))
                    .setTitle(button.getTitle())
                    .setAction(action);
            return builder.build();
        }
        return null;
    }

    /**
     * Unlike createTextButton, this never returns null. A null textInfo yields an empty TextInfo
     * whose texts are null and whose color is 0, and only a present textInfo gets the theme text
     * color.
     */
    public PlateViewModel.TextInfo createTextInfo(Context context, CustomPlateInfo.TextInfo textInfo, PlateTheme theme) {
        PlateViewModel.TextInfo.Builder builder = PlateViewModel.TextInfo.newBuilder();
        if (textInfo != null) {
            PlateColorResolver colorResolver = new PlateColorResolver(theme, R.color.leeloo_plate_text_light, R.color.leeloo_plate_text_dark);
            builder.setPlainText(textInfo.getText())
                    .setFormattedText(textInfo.getFormattedText())
                    .setColor(colorResolver.resolve(context));

        }
        return builder.build();
    }

    /**
     * Always builds a close button; the cross color follows the theme and the given action is
     * stored unchanged.
     */
    public PlateViewModel.CloseButton createCloseButton(Context context, PlatePresenter.PlateViewModel.Button.ButtonAction action, PlateTheme theme) {
        PlateViewModel.CloseButton.Builder builder = PlateViewModel.CloseButton.newBuilder();
        builder.setAction(action);
        PlateColorResolver colorResolver = new PlateColorResolver(theme, R.color.leeloo_plate_btn_close_cross_light, R.color.leeloo_plate_btn_close_cross_dark);
        builder.setBackgroundColor(android.R.color.transparent)
                .setCrossColor(colorResolver.resolve(context));
        return builder.build();
    }

    /**
     * Produces the whole view model for one plate; Stub returns null here, so callers must handle
     * a null result.
     */
    public abstract PlatePresenter.PlateViewModel mapPlate(Plate plate, Context context);

    /**
     * Mapper that yields no view model and returns null for every plate.
     */
    public static class Stub extends ViewModelMapper {

        @Override
        public PlatePresenter.PlateViewModel mapPlate(Plate plate, Context context) {
            return null;
        }

    }

    /**
     * Maps plates that carry a CustomPlateInfo. getCustomPlateInfo() must be non-null, or the
     * first getter call on it throws NullPointerException.
     */
    public static class CustomPlateViewModelMapper extends ViewModelMapper {

        @Override
        public PlatePresenter.PlateViewModel mapPlate(Plate plate, Context context) {
            PlateViewModel.Builder builder = PlateViewModel.newBuilder();
            CustomPlateInfo customPlateInfo = plate.getCustomPlateInfo();
            // The plate's own theme goes to every helper, so the background, buttons and texts
            // resolve against the same light or dark palette. Absent buttons become null, while
            // absent text blocks become empty TextInfo objects.
            builder.setType(plate.getType().name())
                    .setTheme(customPlateInfo.getTheme())
                    .setImageUrl(customPlateInfo.getImageUrl())
                    .setAvatar(customPlateInfo.getAvatar())
                    .setBackgroundImage(customPlateInfo.getBackgroundImage())
                    .setBackgroundColor(resolveBackgroundColor(context, customPlateInfo.getBackgroundColor(), customPlateInfo.getTheme()))
                    .setPrimaryButton(createPrimaryButton(context, customPlateInfo.getPrimaryButton(), new AgreeAction(), customPlateInfo.getTheme()))
                    .setSecondaryButton(createSecondaryButton(context, customPlateInfo.getSecondaryButton(), new CancelAction(), customPlateInfo.getTheme()))
                    .setHeader(createTextInfo(context, customPlateInfo.getHeader(), customPlateInfo.getTheme()))
                    .setText(createTextInfo(context, customPlateInfo.getText(), customPlateInfo.getTheme()))
                    .setTextAccent(createTextInfo(context, customPlateInfo.getTextAccent(), customPlateInfo.getTheme()));
            // The close button is set only when the plate asks for it; otherwise getCloseButton
            // returns null.
            if (customPlateInfo.isVisibleCloseButton()) {
                builder.setCloseButton(createCloseButton(context, new CloseAction(), customPlateInfo.getTheme()));
            }

            return builder.build();
        }

    }

    /**
     * Mutable view model handed to the presenter. Every field is written through a static
     * package-private setter that the inner Builder calls, and build returns that same instance,
     * so a setter call made after build still changes the built object.
     */
    static class PlateViewModel implements PlatePresenter.PlateViewModel {

        private PlateTheme theme;
        /**
         * Avatar, imageUrl and image together decide getImageInfo, and the avatar wins when more
         * than one is set.
         */
        private String avatar;
        private Integer backgroundColor;
        private String backgroundImage;
        private CloseButton closeButton;
        private Drawable image;
        private String imageUrl;
        private TextInfo header;
        private TextInfo text;
        private TextInfo textAccent;
        private String type;
        private TextButton primaryButton;
        private TextButton secondaryButton;

        /**
         * Static setters take their target explicitly; in this class only the Builder calls them,
         * and it passes its enclosing instance.
         */
        static void setTheme(PlateViewModel plateViewModel, PlateTheme theme) {
            plateViewModel.theme = theme;
        }

        static void setAvatar(PlateViewModel plateViewModel, String avatar) {
            plateViewModel.avatar = avatar;
        }

        static void setBackgroundColor(PlateViewModel plateViewModel, Integer backgroundColor) {
            plateViewModel.backgroundColor = backgroundColor;
        }

        static void setBackgroundImage(PlateViewModel plateViewModel, String backgroundImage) {
            plateViewModel.backgroundImage = backgroundImage;
        }

        static void setCloseButton(PlateViewModel plateViewModel, CloseButton closeButton) {
            plateViewModel.closeButton = closeButton;
        }

        static void setImage(PlateViewModel plateViewModel, Drawable image) {
            plateViewModel.image = image;
        }

        static void setImageUrl(PlateViewModel plateViewModel, String imageUrl) {
            plateViewModel.imageUrl = imageUrl;
        }

        static void setHeader(PlateViewModel plateViewModel, TextInfo text) {
            plateViewModel.header = text;
        }

        static void setText(PlateViewModel plateViewModel, TextInfo text) {
            plateViewModel.text = text;
        }

        static void setTextAccent(PlateViewModel plateViewModel, TextInfo textAccent) {
            plateViewModel.textAccent = textAccent;
        }

        static void setType(PlateViewModel plateViewModel, String type) {
            plateViewModel.type = type;
        }

        static void setPrimaryButton(PlateViewModel plateViewModel, TextButton primaryButton) {
            plateViewModel.primaryButton = primaryButton;
        }

        static void setSecondaryButton(PlateViewModel plateViewModel, TextButton secondaryButton) {
            plateViewModel.secondaryButton = secondaryButton;
        }

        /**
         * Close button data: the two colors are plain ints that default to 0, and the action has
         * no default.
         */
        static class CloseButton implements PlatePresenter.PlateViewModel.CloseButton {

            private ButtonAction action;
            private int backgroundColor;
            private int crossColor;

            /**
             * Each call creates a new CloseButton and returns an inner Builder bound to it; the
             * builder writes straight into that instance and copies nothing.
             */
            public static Builder newBuilder() {
                return new CloseButton().new Builder();
            }

            static void setAction(CloseButton closeButton, ButtonAction action) {
                closeButton.action = action;
            }

            static void setCrossColor(CloseButton closeButton, int crossColor) {
                closeButton.crossColor = crossColor;
            }

            static void setBackgroundColor(CloseButton closeButton, int backgroundColor) {
                closeButton.backgroundColor = backgroundColor;
            }

            class Builder {

                /**
                 * Returns the builder's own target object, not a snapshot, so later builder calls
                 * keep changing it.
                 */
                public CloseButton build() {
                    return CloseButton.this;
                }

                public Builder setAction(ButtonAction action) {
                    CloseButton.setAction(CloseButton.this, action);
                    return this;
                }

                public Builder setCrossColor(int crossColor) {
                    CloseButton.setCrossColor(CloseButton.this, crossColor);
                    return this;
                }

                public Builder setBackgroundColor(int backgroundColor) {
                    CloseButton.setBackgroundColor(CloseButton.this, backgroundColor);
                    return this;
                }

            }

            @Override
            public int getBackgroundColor() {
                return backgroundColor;
            }

            @Override
            public int getCrossColor() {
                return crossColor;
            }

            @Override
            public ButtonAction getAction() {
                return action;
            }

        }

        /**
         * Text block whose plain and formatted variants are both kept as given; the color is a
         * resolved int.
         */
        static class TextInfo implements PlatePresenter.PlateViewModel.TextInfo {

            private String plainText;
            private String formattedText;
            private int color;

            /**
             * Shortcut for a text block with only plain text: formattedText stays null and the
             * color stays 0.
             */
            public static TextInfo from(String plainText) {
                return newBuilder().setPlainText(plainText).build();
            }

            public static Builder newBuilder() {
                return new TextInfo().new Builder();
            }

            static void setFormattedText(TextInfo textInfo, String formattedText) {
                textInfo.formattedText = formattedText;
            }

            static void setPlainText(TextInfo textInfo, String plainText) {
                textInfo.plainText = plainText;
            }

            static void setColor(TextInfo textInfo, int color) {
                textInfo.color = color;
            }

            class Builder {

                TextInfo build() {
                    return TextInfo.this;
                }

                public Builder setFormattedText(String formattedText) {
                    TextInfo.setFormattedText(TextInfo.this, formattedText);
                    return this;
                }

                public Builder setPlainText(String plainText) {
                    TextInfo.setPlainText(TextInfo.this, plainText);
                    return this;
                }

                public Builder setColor(int color) {
                    TextInfo.setColor(TextInfo.this, color);
                    return this;
                }

            }

            @Override
            public String getPlainText() {
                return plainText;
            }

            @Override
            public String getFormattedText() {
                return formattedText;
            }

            @Override
            public int getColor() {
                return color;
            }

        }

        /**
         * Button data filled by createTextButton: the background is the hex or theme fill, and the
         * text color is derived from it.
         */
        static class TextButton implements PlatePresenter.PlateViewModel.TextButton {

            private ButtonAction action;
            private int backgroundColor;
            private int textColor;
            private String title;

            public static Builder newBuilder() {
                return new TextButton().new Builder();
            }

            static void setAction(TextButton button, ButtonAction action) {
                button.action = action;
            }

            static void setBackgroundColor(TextButton button, int backgroundColor) {
                button.backgroundColor = backgroundColor;
            }

            static void setTextColor(TextButton button, int textColor) {
                button.textColor = textColor;
            }

            static void setTitle(TextButton button, String title) {
                button.title = title;
            }

            class Builder {

                public TextButton build() {
                    return TextButton.this;
                }

                public Builder setAction(ButtonAction action) {
                    TextButton.setAction(TextButton.this, action);
                    return this;
                }

                /**
                 * Takes an Integer and unboxes it into the int field, so a null argument throws
                 * NullPointerException; createTextButton always passes a resolved int.
                 */
                public Builder setBackgroundColor(Integer backgroundColor) {
                    TextButton.setBackgroundColor(TextButton.this, backgroundColor);
                    return this;
                }

                public Builder setTextColor(Integer textColor) {
                    TextButton.setTextColor(TextButton.this, textColor);
                    return this;
                }

                public Builder setTitle(String title) {
                    TextButton.setTitle(TextButton.this, title);
                    return this;
                }

            }

            @Override
            public int getBackgroundColor() {
                return backgroundColor;
            }

            @Override
            public int getTextColor() {
                return textColor;
            }

            @Override
            public ButtonAction getAction() {
                return action;
            }

            @Override
            public String getTitle() {
                return title;
            }

        }

        /**
         * Starts a new, empty view model; each mapPlate call creates its own, so values from one
         * plate never reach another.
         */
        public static Builder newBuilder() {
            return new PlateViewModel().new Builder();
        }

        /**
         * Every setter returns the builder for chaining; any field not set stays null.
         */
        class Builder {

            PlateViewModel build() {
                return PlateViewModel.this;
            }

            public Builder setAvatar(String avatar) {
                PlateViewModel.setAvatar(PlateViewModel.this, avatar);
                return this;
            }

            public Builder setBackgroundColor(Integer backgroundColor) {
                PlateViewModel.setBackgroundColor(PlateViewModel.this, backgroundColor);
                return this;
            }

            public Builder setBackgroundImage(String backgroundImage) {
                PlateViewModel.setBackgroundImage(PlateViewModel.this, backgroundImage);
                return this;
            }

            public Builder setCloseButton(CloseButton closeButton) {
                PlateViewModel.setCloseButton(PlateViewModel.this, closeButton);
                return this;
            }

            public Builder setImage(Drawable image) {
                PlateViewModel.setImage(PlateViewModel.this, image);
                return this;
            }

            public Builder setImageUrl(String imageUrl) {
                PlateViewModel.setImageUrl(PlateViewModel.this, imageUrl);
                return this;
            }

            public Builder setHeader(TextInfo text) {
                PlateViewModel.setHeader(PlateViewModel.this, text);
                return this;
            }

            public Builder setText(TextInfo text) {
                PlateViewModel.setText(PlateViewModel.this, text);
                return this;
            }

            public Builder setTextAccent(TextInfo textAccent) {
                PlateViewModel.setTextAccent(PlateViewModel.this, textAccent);
                return this;
            }

            public Builder setType(String type) {
                PlateViewModel.setType(PlateViewModel.this, type);
                return this;
            }

            public Builder setPrimaryButton(TextButton primaryButton) {
                PlateViewModel.setPrimaryButton(PlateViewModel.this, primaryButton);
                return this;

            }

            public Builder setSecondaryButton(TextButton secondaryButton) {
                PlateViewModel.setSecondaryButton(PlateViewModel.this, secondaryButton);
                return this;
            }

            public Builder setTheme(PlateTheme theme) {
                PlateViewModel.setTheme(PlateViewModel.this, theme);
                return this;
            }

        }

        @Override
        public int getPriority() {
            return backgroundColor;
        }

        @Override
        public String getTag() {
            return avatar;
        }

        /**
         * A plate counts as dismissible only when getImageInfo finds no image source at all.
         */
        @Override
        public boolean isDismissible() {
            return PlatePresenter.ImageInfo.NONE == getImageInfo();
        }

        @Override
        public Drawable getImage() {
            return image;
        }

        /**
         * Checks the image sources in a fixed order: a non-empty avatar, then a non-empty
         * imageUrl, then a drawable, otherwise NONE. For example, a legacy plate with both a
         * category and a drawable reports AVATAR, because the avatar is checked first.
         */
        @Override
        public PlatePresenter.ImageInfo getImageInfo() {
            if (!TextUtils.isEmpty(avatar)) {
                return PlatePresenter.ImageInfo.AVATAR;
            } else if (!TextUtils.isEmpty(imageUrl)) {
                return PlatePresenter.ImageInfo.URL;
            } else if (image != null) {
                return PlatePresenter.ImageInfo.DRAWABLE;
            } else {
                return PlatePresenter.ImageInfo.NONE;
            }
        }

        @Override
        public String getImageUrl() {
            return imageUrl;
        }

        /**
         * Every view model built here is placed in the header location, whatever the plate type.
         */
        @Override
        public Location getLocation() {
            return Location.HEADER;
        }

        @Override
        public String getType() {
            return type;
        }

        @Override
        public CloseButton getCloseButton() {
            return closeButton;
        }

        @Override
        public TextInfo getHeader() {
            return header;
        }

        @Override
        public TextButton getNegativeButton() {
            return primaryButton;
        }

        @Override
        public TextButton getPositiveButton() {
            return secondaryButton;
        }

        @Override
        public TextInfo getText() {
            return text;
        }

        @Override
        public TextInfo getSubtitle() {
            return textAccent;
        }

    }

    /**
     * Attached to the secondary button; performing it reports the plate to the presenter as
     * postponed. A new, stateless instance is created for each mapped button.
     */
    private static class CancelAction implements PlatePresenter.PlateViewModel.Button.ButtonAction {
        @Override
        public void perform(PlatePresenter presenter) {
            presenter.onPostponed();
        }
    }

    /**
     * Attached to the close button; performing it reports the plate as abandoned.
     */
    private static class CloseAction implements PlatePresenter.PlateViewModel.Button.ButtonAction {
        @Override
        public void perform(PlatePresenter presenter) {
            presenter.onAbandoned();
        }
    }

    /**
     * Attached to the primary button; performing it reports the plate as confirmed.
     */
    private static class AgreeAction implements PlatePresenter.PlateViewModel.Button.ButtonAction {
        @Override
        public void perform(PlatePresenter presenter) {
            presenter.onConfirmed();
        }
    }

    /**
     * Maps plates without a CustomPlateInfo, building the text and button titles from the plate's
     * own getters. Subclasses change the text through createText or the titles through mapPlate.
     */
    public static class LegacyPlateMapper extends ViewModelMapper {

        /**
         * Hook for the main text: the base reads the plate's own text, and subclasses replace it.
         */
        protected String createText(Plate plate, Context context) {
            return plate.getPlateText(context);
        }

        @Override
        public PlatePresenter.PlateViewModel mapPlate(Plate plate, Context context) {
            // Only the titles are set, so fillColor stays empty and createTextButton falls back to
            // the theme's primary and secondary colors.
            StyledButton positiveBtn = new StyledButton();
            positiveBtn.setTitle(plate.getPrimaryButtonText(context));
            StyledButton negativeBtn = new StyledButton();
            negativeBtn.setTitle(plate.getActionText(context));
            return buildPlateViewModel(plate, context, positiveBtn, negativeBtn);
        }

        /**
         * Shared assembly step, public so subclasses can supply their own titles and reuse the
         * rest. It uses the Auto theme throughout, fills only the main text so the header and
         * subtitle stay null, and always adds a close button.
         */
        public PlatePresenter.PlateViewModel buildPlateViewModel(Plate plate, Context context, StyledButton positiveBtn, StyledButton negativeBtn) {
            PlateViewModel.Builder builder = PlateViewModel.newBuilder();
            PlateTheme theme = PlateTheme.Auto;
            // Wraps the result of createText in a CustomPlateInfo.TextInfo, so it takes the same
            // createTextInfo path as custom plates and gets the theme text color.
            CustomPlateInfo.TextInfo textInfo = new CustomPlateInfo.TextInfo();
            textInfo.setText(createText(plate, context));
            // The avatar (from the category), the image URL and the drawable are all set, so
            // getImageInfo reports the first non-empty one in the order avatar, URL, drawable. The
            // null hex makes the background fall back to the theme resource.
            builder.setType(plate.getType().name())
                    .setText(createTextInfo(context, textInfo, theme))
                    .setImage(context.getResources().getDrawable(plate.getPriority()))
                    .setImageUrl(plate.getImageUrl())
                    .setBackgroundColor(resolveBackgroundColor(context, null, theme))
                    .setAvatar(plate.getCategory())
            .setPrimaryButton(createPrimaryButton(context, positiveBtn, new AgreeAction(), theme))
            .setSecondaryButton(createSecondaryButton(context, negativeBtn, new CancelAction(), theme))
            .setCloseButton(createCloseButton(context, new CloseAction(), theme));
            return builder.build();
        }
    }

    /**
     * Rate-app variant: the text and the positive title come from string resources whose ids the
     * plate supplies through getHeight and getWidth.
     */
    public static class RateAppPlateMapper extends LegacyPlateMapper {

        @Override
        protected String createText(Plate plate, Context context) {
            // The mail app label is the format argument for the plate's string resource.
            String appLabelShort = context.getString(R.string.app_label_mail);
            return context.getString(plate.getHeight(), appLabelShort);
        }

        @Override
        public PlatePresenter.PlateViewModel mapPlate(Plate plate, Context context) {
            // Same as the inherited mapPlate, except that the positive title is a string resource
            // looked up by id rather than plate text.
            StyledButton positiveBtn = new StyledButton();
            positiveBtn.setTitle(context.getString(plate.getWidth()));
            StyledButton negativeBtn = new StyledButton();
            negativeBtn.setTitle(plate.getActionText(context));
            return buildPlateViewModel(plate, context, positiveBtn, negativeBtn);
        }
    }

    /**
     * Replaces only the text; the buttons, actions and layout come from the inherited mapPlate and
     * buildPlateViewModel.
     */
    public static class AddGoogleMailboxMapper extends LegacyPlateMapper {

        @Override
        protected String createText(Plate plate, Context context) {
            Set<String> logins = PlateShowRuleProvider.getLogins(context);
            // Exactly one stored login gets the single-account text with that login filled in. An
            // empty set, or two or more logins, gets the generic multiple-account text: a set
            // holding one login uses the single form, while an empty set and a set of two both use
            // the multiple form.
            if (logins.size() == 1) {
                return context.getString(
                        R.string.add_google_plate_text_single,
                        logins.iterator().next());
            } else {
                return context.getString(R.string.add_google_plate_text_multiple);
            }
        }

    }

}
