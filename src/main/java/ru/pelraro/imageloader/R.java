package ru.pelraro.imageloader;

public final class R
{
    private R() { }

    public static final class attr
    {
        private attr() { }

        public static final int cropImageScale = 2130969026;
        public static final int cropMargin = 2130969027;
        public static final int cropRadius = 2130969028;
        public static final int frame = 2130969289;
        public static final int handleDetach = 2130969300;
        public static final int imageZoomIn = 2130969355;
        public static final int radius = 2130969971;
    }

    public static final class id
    {
        private id() { }

        public static final int circle = 2131362410;
    }

    public static final class styleable
    {
        private styleable() { }

        public static final int[] AppCompatRoundedImageView = new int[]{2130969971};
        public static final int AppCompatRoundedImageView_radius = 0;

        public static final int[] CropImageView = new int[]{2130969026, 2130969355};
        public static final int CropImageView_cropImageScale = 0;
        public static final int CropImageView_imageZoomIn = 1;

        public static final int[] FramedImageView = new int[]{2130969027, 2130969028, 2130969289, 2130969300};
        public static final int FramedImageView_cropMargin = 0;
        public static final int FramedImageView_cropRadius = 1;
        public static final int FramedImageView_frame = 2;
        public static final int FramedImageView_handleDetach = 3;
    }
}
