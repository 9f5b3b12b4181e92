/*
 * Runs when the logout command group completes. If accounts remain, it recomputes the widget
 * counter from the total unread count across accounts; if none remain, it only logs.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.widget.AppWidgetHelper;

class DefaultDataManagerImpl$19$2 extends CompleteObserver<Object> {
    final DefaultDataManagerImpl$19 outer;

    DefaultDataManagerImpl$19$2(DefaultDataManagerImpl$19 outer) {
        this.outer = outer;
    }

    public void onComplete() {
        DefaultDataManagerImpl.getLog().d("Async part of login is complete");
        if (this.outer.dataManager.getAccounts().size() != 0) {
            DefaultDataManagerImpl.getLog().d("Request arbitor not stopped: still have accounts");
            DefaultDataManagerImpl.getLog().d("Recalculation widget counters after logout");
            AppWidgetHelper.setWidgetCounter(this.outer.dataManager.getApplicationContext(), this.outer.dataManager.getTotalUnreadAccountCount());
        }
    }
}
