package ru.pelraro.ui.attachmentsgallery;

/**
 * An attachment page that plays an opening animation and reports its start and end.
 */
public interface AttachAnimable {

    void setAnimationListener(AttachAnimationListener listener);

    interface AttachAnimationListener {
        void onAttachAnimationStart();

        void onAttachAnimationEnd();
    }
}
