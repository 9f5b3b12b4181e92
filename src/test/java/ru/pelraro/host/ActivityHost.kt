package ru.pelraro.host

import android.app.Activity
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivity
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * The device's part of launching an activity that finishes in onCreate, which Robolectric leaves
 * out: on a device the system does not start, resume or show such an activity (ActivityThread's
 * start and resume paths return for a finished one), so it is never paused or stopped either and
 * only onDestroy follows. Robolectric's ActivityController (`setup()`) runs every step regardless.
 * Here those steps return for an activity that finished before it was started, as on a device.
 */
@Implements(Activity::class)
class ActivityHost : ShadowActivity() {

    private var started = false

    private fun finishedUnstarted() = !started && realActivity.isFinishing

    @Implementation
    protected fun performStart(reason: String) {
        if (finishedUnstarted()) return
        started = true
        reflector(ActivityDirect::class.java, realActivity).performStart(reason)
    }

    @Implementation
    protected fun performResume(followedByPause: Boolean, reason: String) {
        if (finishedUnstarted()) return
        reflector(ActivityDirect::class.java, realActivity).performResume(followedByPause, reason)
    }

    @Implementation
    protected fun makeVisible() {
        if (finishedUnstarted()) return
        reflector(ActivityDirect::class.java, realActivity).makeVisible()
    }

    @Implementation
    protected fun performTopResumedActivityChanged(isTopResumedActivity: Boolean, reason: String) {
        if (finishedUnstarted()) return
        reflector(ActivityDirect::class.java, realActivity).performTopResumedActivityChanged(isTopResumedActivity, reason)
    }

    @Implementation
    protected fun performPause() {
        if (finishedUnstarted()) return
        reflector(ActivityDirect::class.java, realActivity).performPause()
    }

    @Implementation
    protected fun performStop(preserveWindow: Boolean, reason: String) {
        if (finishedUnstarted()) return
        reflector(ActivityDirect::class.java, realActivity).performStop(preserveWindow, reason)
    }

    @ForType(Activity::class)
    private interface ActivityDirect {
        @Direct fun performStart(reason: String)
        @Direct fun performResume(followedByPause: Boolean, reason: String)
        @Direct fun makeVisible()
        @Direct fun performTopResumedActivityChanged(isTopResumedActivity: Boolean, reason: String)
        @Direct fun performPause()
        @Direct fun performStop(preserveWindow: Boolean, reason: String)
    }
}
