/*
 * Collects objects to hand over during a screen transition from an incoming Intent. Core always
 * returns an empty list. MailViewFactory reads an id stored as a string under
 * "extra_mail_view_transition", restores the matching Detachable from the registry, and returns it
 * in a list. ThreadMessagesFactory returns nothing. Both subclasses remove that extra, so a second
 * call on the same Intent finds no id.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import ru.pelraro.logic.content.Detachable;
import ru.pelraro.util.DetachableRegistryImpl;

public interface TransitionDetachableFactory<T> {

    Collection collectDetachables(Intent intent);

    class Core<T> implements TransitionDetachableFactory<T> {
        @Override
        public Collection collectDetachables(Intent intent) {
            return Collections.emptyList();
        }
    }

    class MailViewFactory<T> extends Core<T> {
        private final Context context;

        public MailViewFactory(Context context) {
            this.context = context;
        }

        /**
         * For example, an extra of "42" restores registry entry 42; a null restore result gives an
         * empty list, and a non-numeric id makes Integer.parseInt throw NumberFormatException.
         */
        @Override
        public Collection collectDetachables(Intent intent) {
            BaseBundle extras = intent.getExtras();
            List detachables = new ArrayList<>();
            if (extras != null) {
                String detachableId =
                        extras.getString("extra_mail_view_transition", null);
                if (!TextUtils.isEmpty(detachableId)) {
                    int id = Integer.parseInt(detachableId);
                    Detachable detachableMailView =
                            (Detachable) DetachableRegistryImpl.from(context).restore(id);
                    if (detachableMailView != null) {
                        detachables.add(detachableMailView);
                    }
                }
                // Removes the key whether it was empty, restored or not restored, but only when
                // the Intent has extras at all.
                intent.removeExtra("extra_mail_view_transition");
            }
            return detachables;
        }
    }

    class ThreadMessagesFactory<T> extends TransitionDetachableFactory.Core<T> {
        @Override
        public Collection collectDetachables(Intent intent) {
            // Drops the id before returning the empty result, so it does not stay in the Intent.
            intent.removeExtra("extra_mail_view_transition");
            return super.collectDetachables(intent);
        }
    }

}
