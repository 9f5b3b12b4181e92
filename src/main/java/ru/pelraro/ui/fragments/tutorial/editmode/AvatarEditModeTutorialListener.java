package ru.pelraro.ui.fragments.tutorial.editmode;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import ru.pelraro.ui.fragments.tutorial.AvatarParams;

/**
 * Touches on the edit mode tutorial overlay: a tap inside the avatar circle (location is its
 * top-left corner) goes to onAvatarClicked, any other tap to onOutsideClicked. Every touch is
 * consumed, so the list under the overlay gets none.
 */
public class AvatarEditModeTutorialListener extends TouchListenerOnNonFocusableView {

    private final EditModeTutorial.TutorialHandler handler;
    private final AvatarParams avatarParams;
    private final int avatarRadius;

    public AvatarEditModeTutorialListener(Context context, EditModeTutorial.TutorialHandler handler,
                                          AvatarParams avatarParams, int avatarRadius) {
        super(context);
        this.handler = handler;
        this.avatarParams = avatarParams;
        this.avatarRadius = avatarRadius;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (super.onTouch(v, event) && handler != null) {
            if (isOnAvatar(event)) {
                handler.onAvatarClicked();
            } else {
                handler.onOutsideClicked();
            }
        }
        return true;
    }

    private boolean isOnAvatar(MotionEvent event) {
        Point location = avatarParams.getLocation();
        if (location == null) {
            return false;
        }
        float dx = event.getX() - (location.x + avatarRadius);
        float dy = event.getY() - (location.y + avatarRadius);
        return dx * dx + dy * dy <= (float) avatarRadius * avatarRadius;
    }
}
