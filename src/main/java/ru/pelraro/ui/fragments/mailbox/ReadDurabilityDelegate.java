/*
 * Measures how long a message is read: the timer starts once both onAttached and onVisible have
 * been called, in either order, and stopReading halts it. Neither flag is ever cleared, so after a
 * stop, a later onVisible or onAttached call restarts the timer.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.util.log.Log;
import ru.pelraro.utils.TimeUtils;

public class ReadDurabilityDelegate {

    private static final Log log = Log.getLog("ReadDurabilityDelegate");

    private boolean isVisibleToUser = false;
    private boolean isAttached = false;
    private TimeUtils.Timer timer = new TimeUtils.Timer();

    // The timer starts only once the message is both attached and visible
    private void updateReadingTimer() {
        if (isAttached && isVisibleToUser  && !timer.isInProgress()) {
            log.i("Start reading message");
            timer.restart();
        }
    }

    public long getReadingTime() {
        return timer.timeElapsed();
    }

    public void onVisible() {
        isVisibleToUser = true;
        updateReadingTimer();
    }

    public void onAttached() {
        isAttached = true;
        updateReadingTimer();
    }

    /**
     * Returns true only when this call stopped a running timer; a second call in a row returns
     * false.
     */
    public boolean stopReading() {
        if (timer.isInProgress()) {
            log.i("Stop reading message");
            timer.stop();
            return true;
        }
        return false;
    }
}
