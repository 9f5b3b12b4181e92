/*
 * Row views for a thread: the base widgets plus a message counter and a plates container, which is
 * found by its own id, apart from the base plateContainer.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewholders;

import android.view.View;
import android.widget.TextView;

import com.my.mail.R;

public class ThreadViewHolderViews extends MailItemViewHolderViews {

    public final TextView messagesCounter;
    public final android.view.ViewGroup platesContainer;

    public ThreadViewHolderViews(View root) {
        super(root);
        messagesCounter = (TextView) root.findViewById(R.id.counter);
        platesContainer = (android.view.ViewGroup) root.findViewById(R.id.plates_container);
    }

}
