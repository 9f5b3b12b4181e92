/*
 * Serializable description of a custom plate's content: header, body and accent text, an image and
 * background, a theme, a screen location, an analytics id and type, plus an optional close button
 * and two titled buttons. Each button may carry a payload naming an action, intent details or a
 * link. Setters store the given references as they are, and every getter except getLocation
 * returns its field unchanged.
 */
package ru.pelraro.logic.plates;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Map;

import ru.pelraro.ui.presentation.Plate;

public class CustomPlateInfo implements Serializable {

    /**
     * Fixed so that stored or sent instances keep deserializing after the class changes; Java
     * serialization tolerates added or removed fields but not a changed field type.
     */
    private static final long serialVersionUID = 6558381405624196947L;

    /**
     * Preferred analytics sub-id in CustomPlate; a null or empty value falls back to mType.
     */
    private String mAnalyticsId;
    /**
     * Returned by CustomPlate as its category.
     */
    private String mAvatar;
    private String mBackgroundColor;
    private String mBackgroundImage;
    private Button mCloseButton;
    private TextInfo mHeader;
    private String mImageUrl;
    /**
     * Null means unset; getLocation substitutes a default.
     */
    private Plate.Location mLocation;
    private StyledButton mPrimaryButton;
    private StyledButton mSecondaryButton;
    private TextInfo mText;
    private TextInfo mTextAccent;
    private PlateTheme mTheme;
    /**
     * Used as the fallback analytics sub-id and as the label suffix in CustomPlate.
     */
    private String mType;

    public String getAnalyticsId() {
        return mAnalyticsId;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public String getBackgroundColor() {
        return mBackgroundColor;
    }

    public String getBackgroundImage() {
        return mBackgroundImage;
    }

    /**
     * Null when there is no close button, which isVisibleCloseButton reports as hidden.
     */
    @Nullable
    public Button getCloseButton() {
        return mCloseButton;
    }

    @Nullable
    public TextInfo getHeader() {
        return mHeader;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public Plate.Location getLocation() {
        // An unset location reads as MESSAGE_LIST_HEADER, so callers never get null here.
        return mLocation != null ? mLocation : Plate.Location.MESSAGE_LIST_HEADER;
    }

    @Nullable
    public StyledButton getPrimaryButton() {
        return mPrimaryButton;
    }

    @Nullable
    public StyledButton getSecondaryButton() {
        return mSecondaryButton;
    }

    /**
     * May be null; CustomPlate.getPlateText reads it without a check.
     */
    @Nullable
    public TextInfo getText() {
        return mText;
    }

    @Nullable
    public TextInfo getTextAccent() {
        return mTextAccent;
    }

    public PlateTheme getTheme() {
        return mTheme;
    }

    public String getType() {
        return mType;
    }

    public boolean isVisibleCloseButton() {
        // Visibility follows only from whether a close button object is set; there is no separate
        // flag.
        return mCloseButton != null;
    }

    public void setAnalyticsId(String analyticsId) {
        mAnalyticsId = analyticsId;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setBackgroundColor(String background) {
        mBackgroundColor = background;
    }

    public void setBackgroundImage(String backgroundImage) {
        mBackgroundImage = backgroundImage;
    }

    public void setCloseButton(Button closeButton) {
        mCloseButton = closeButton;
    }

    public void setHeader(TextInfo header) {
        mHeader = header;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setLocation(Plate.Location location) {
        mLocation = location;
    }

    public void setPrimaryButton(StyledButton primaryButton) {
        mPrimaryButton = primaryButton;
    }

    public void setSecondaryButton(StyledButton secondaryButton) {
        mSecondaryButton = secondaryButton;
    }

    public void setText(TextInfo text) {
        mText = text;
    }

    public void setTextAccent(TextInfo textAccent) {
        mTextAccent = textAccent;
    }

    public void setTheme(PlateTheme theme) {
        mTheme = theme;
    }

    public void setType(String type) {
        mType = type;
    }

    @Override
    public String toString() {
        // Lists only a subset of fields, so background, header, theme and location do not appear
        // in logs.
        return "CustomPlateInfo{" +
                "mPrimaryButton=" + mPrimaryButton +
                ", mText=" + mText +
                ", mImageUrl='" + mImageUrl + '\'' +
                ", mType='" + mType + '\'' +
                ", mAnalyticsId='" + mAnalyticsId + '\'' +
                '}';
    }

    /**
     * Describes what a button does when pressed: an action, intent details or a link, each of
     * which may be null.
     */
    public static class ButtonPayload implements Serializable {

        private static final long serialVersionUID = 337036562968499597L;

        @Nullable
        private CustomPlateButtonAction mAction;
        @Nullable
        private IntentInfo mIntentInfo;
        @Nullable
        private Link mLink;

        @Nullable
        public CustomPlateButtonAction getAction() {
            return mAction;
        }

        @Nullable
        public IntentInfo getIntentInfo() {
            return mIntentInfo;
        }

        @Nullable
        public Link getLink() {
            return mLink;
        }

        public void setAction(@Nullable CustomPlateButtonAction action) {
            mAction = action;
        }

        public void setIntentInfo(@Nullable IntentInfo intent) {
            mIntentInfo = intent;
        }

        public void setLink(@Nullable Link link) {
            mLink = link;
        }

        /**
         * Intent-like details held as plain strings: action, category, component package and
         * class, type, URI and string extras.
         */
        public static class IntentInfo implements Serializable {

            private static final long serialVersionUID = -456443248913506315L;

            private String mAction;
            private String mCategory;
            private String mComponentClassName;
            private String mComponentPackage;
            /**
             * The map object must itself be serializable at runtime for the enclosing info to
             * serialize, since the Map interface is not Serializable.
             */
            private Map<String, String> mExtras;
            private String mType;
            private String mUri;

            public String getAction() {
                return mAction;
            }

            public String getCategory() {
                return mCategory;
            }

            public String getComponentClassName() {
                return mComponentClassName;
            }

            public String getComponentPackage() {
                return mComponentPackage;
            }

            public Map<String, String> getExtras() {
                return mExtras;
            }

            public String getType() {
                return mType;
            }

            public String getUri() {
                return mUri;
            }

            public void setAction(String action) {
                mAction = action;
            }

            public void setCategory(String category) {
                mCategory = category;
            }

            public void setComponentClassName(String componentClassName) {
                mComponentClassName = componentClassName;
            }

            public void setComponentPackage(String componentPackage) {
                mComponentPackage = componentPackage;
            }

            public void setExtras(Map<String, String> extras) {
                mExtras = extras;
            }

            public void setType(String type) {
                mType = type;
            }

            public void setUri(String uri) {
                mUri = uri;
            }

            @Override
            public String toString() {
                // Omits category, component and type.
                return "IntentInfo{" +
                        "mAction='" + mAction + '\'' +
                        ", mUri='" + mUri + '\'' +
                        ", mExtras=" + mExtras +
                        '}';
            }
        }

        public static class Link implements Serializable {

            private static final long serialVersionUID = -7110426209116202540L;

            /**
             * Boxed, so besides true and false it can also be null when unset.
             */
            private Boolean mAppendGet;
            private String mUrl;

            public Boolean getAppendGet() {
                return mAppendGet;
            }

            public String getUrl() {
                return mUrl;
            }

            public void setAppendGet(Boolean appendGet) {
                mAppendGet = appendGet;
            }

            public void setUrl(String url) {
                mUrl = url;
            }
        }
    }

    /**
     * A button with only a payload, used for the close button, which has no title or color.
     */
    public static class Button implements Serializable {

        private static final long serialVersionUID = 3073081815417302296L;

        protected ButtonPayload mPayload;

        @Nullable
        public ButtonPayload getPayload() {
            return mPayload;
        }

        public void setPayload(ButtonPayload payload) {
            mPayload = payload;
        }
    }

    /**
     * Adds a title and a fill color; used for the primary and secondary buttons.
     */
    public static class StyledButton extends Button {

        /**
         * Each class in the hierarchy has its own serial version id, so base and subclass ids are
         * kept separately.
         */
        private static final long serialVersionUID = 3540609729742071291L;

        private String mFillColor;
        private String mTitle;

        public String getFillColor() {
            return mFillColor;
        }

        public String getTitle() {
            return mTitle;
        }

        public void setFillColor(String fillColor) {
            mFillColor = fillColor;
        }

        public void setTitle(String title) {
            mTitle = title;
        }
    }

    /**
     * Text in two forms, plain and formatted; CustomPlate reads only the plain text.
     */
    public static class TextInfo implements Serializable {

        private static final long serialVersionUID = 2727003392961382579L;

        private String mFormattedText;
        private String mText;

        public String getFormattedText() {
            return mFormattedText;
        }

        public String getText() {
            return mText;
        }

        public void setFormattedText(String formattedText) {
            mFormattedText = formattedText;
        }

        public void setText(String text) {
            mText = text;
        }

        @Override
        public String toString() {
            return "TextInfo{" +
                    "mText='" + mText + '\'' +
                    ", mFormattedText='" + mFormattedText + '\'' +
                    '}';
        }
    }

    /**
     * Enum constants serialize by name, so renaming one breaks reading stored instances.
     */
    public enum PlateTheme {
        Auto,
        Light,
        Dark
    }
}
