package ru.pelraro.host

import android.widget.ViewAnimator
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowViewGroup

/**
 * The device's `ViewAnimator`, which Robolectric replaces: its shadow keeps the displayed child in
 * a field of its own, while `ViewSwitcher.getNextView` still reads the framework's `mWhichChild`
 * (left at 0), so after a second `showNext` the child just filled is the hidden one. With no
 * method of its own here, the framework's code runs, as on a device.
 */
@Implements(ViewAnimator::class)
class ViewAnimatorHost : ShadowViewGroup()
