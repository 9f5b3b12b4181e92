package ru.pelraro.view.letterview;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int letterViewStyle = 2130969509;
        public static final int bubbleHeight = 2130968763;
        public static final int bubbleSeparatorViewId = 2130968765;
        public static final int canAnimateChildren = 2130968796;
        public static final int horizontalSpace = 2130969329;
        public static final int minWidthBubble = 2130969789;
        public static final int minWidthBubbleChars = 2130969790;
        public static final int moreLabelLayout = 2130969797;
        public static final int moreLabelStringId = 2130969798;
        public static final int moreLabelTextId = 2130969799;
        public static final int offsetFromLeftView = 2130969868;
        public static final int offsetFromRightView = 2130969869;
        public static final int verticalSpace = 2130970435;

        private attr() {
        }
    }

    public static final class dimen {
        public static final int bubble_padding_right = 2131165442;
        public static final int bubble_height = 2131165440;
        public static final int bubble_padding_left = 2131165441;
        public static final int bubble_text_size = 2131165445;

        private dimen() {
        }
    }

    public static final class string {
        public static final int app_name = 2131952029;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2132017184;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] LetterView = {
                android.R.attr.singleLine,
                R.attr.bubbleHeight,
                R.attr.bubbleSeparatorViewId,
                R.attr.canAnimateChildren,
                R.attr.horizontalSpace,
                R.attr.minWidthBubble,
                R.attr.minWidthBubbleChars,
                R.attr.moreLabelLayout,
                R.attr.moreLabelStringId,
                R.attr.moreLabelTextId,
                R.attr.offsetFromLeftView,
                R.attr.offsetFromRightView,
                R.attr.verticalSpace
        };
        public static final int LetterView_android_singleLine = 0;
        public static final int LetterView_bubbleHeight = 1;
        public static final int LetterView_bubbleSeparatorViewId = 2;
        public static final int LetterView_canAnimateChildren = 3;
        public static final int LetterView_horizontalSpace = 4;
        public static final int LetterView_minWidthBubble = 5;
        public static final int LetterView_minWidthBubbleChars = 6;
        public static final int LetterView_moreLabelLayout = 7;
        public static final int LetterView_moreLabelStringId = 8;
        public static final int LetterView_moreLabelTextId = 9;
        public static final int LetterView_offsetFromLeftView = 10;
        public static final int LetterView_offsetFromRightView = 11;
        public static final int LetterView_verticalSpace = 12;

        private styleable() {
        }
    }
}
