package ru.pelraro.view.slide;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int closedSlideVisibilityOffset = 2130968880;
        public static final int drawShadowForFirstSlide = 2130969097;
        public static final int drawShadowForLastSlide = 2130969098;
        public static final int lastSlideTransition = 2130969422;
        public static final int leftOverScrollInFling = 2130969508;
        public static final int multipleClosedSlideVisibilityOffset = 2130969847;
        public static final int rightOverScrollInFling = 2130969995;
        public static final int shadow = 2130970041;
        public static final int shadowRight = 2130970042;
        public static final int touchExtension = 2130970383;

        private attr() {
        }
    }

    public static final class id {
        public static final int slide_stack_view_info = 2131364347;

        private id() {
        }
    }

    public static final class styleable {
        public static final int SlideStackView_closedSlideVisibilityOffset = 0;
        public static final int SlideStackView_drawShadowForFirstSlide = 1;
        public static final int SlideStackView_drawShadowForLastSlide = 2;
        public static final int SlideStackView_lastSlideTransition = 3;
        public static final int SlideStackView_leftOverScrollInFling = 4;
        public static final int SlideStackView_multipleClosedSlideVisibilityOffset = 5;
        public static final int SlideStackView_rightOverScrollInFling = 6;
        public static final int SlideStackView_shadow = 7;
        public static final int SlideStackView_shadowRight = 8;
        public static final int SlideStackView_touchExtension = 9;
        public static final int[] SlideStackView = {
                R.attr.closedSlideVisibilityOffset,
                R.attr.drawShadowForFirstSlide,
                R.attr.drawShadowForLastSlide,
                R.attr.lastSlideTransition,
                R.attr.leftOverScrollInFling,
                R.attr.multipleClosedSlideVisibilityOffset,
                R.attr.rightOverScrollInFling,
                R.attr.shadow,
                R.attr.shadowRight,
                R.attr.touchExtension
        };

        private styleable() {
        }
    }
}
