package ru.pelraro.ui.fragments.adapter.mailholders.viewholders;

import android.view.View;
import android.widget.TextView;

import com.my.mail.R;

public class ThreadViewHolderViews extends MailItemViewHolderViews {

    /**
     * Null if the inflated layout has no R.id.counter view.
     */
    public final TextView counter;

    public ThreadViewHolderViews(View root) {
        super(root);
        counter = (TextView) root.findViewById(R.id.counter);
    }

}
