/*
 * Looks up every widget of a mail row once from its root view and keeps them in final fields, so
 * binding code reads fields instead of searching the view tree on each bind. Subclasses add the
 * views of their own row layouts after this constructor runs.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.mail.R;

import ru.pelraro.ui.fragments.view.MailItemTextView;

public class MailItemViewHolderViews {
    public final TextView date;
    public final MailItemTextView sender;
    public final MailItemTextView subject;

    public final ImageView priority;
    public final ImageView flag;
    public final ImageView relevant;
    public final ImageView attach;
    public final ImageView unreadMark;
    public final ImageView forwarded;
    public final ImageView replied;
    public final ImageView transactionIcon;
    public final ImageView reminder ;
    public final Checkable checkbox;
    public final View checkboxView;
    public final ViewGroup extraContainer;
    public final ImageView avatarIcon;
    public final ViewGroup plateContainer;
    public final View clickableArea;
    public final ImageView trustedBadge;

    /**
     * A missing id gives a null field, since a null result casts without error; a view of another
     * type throws ClassCastException here.
     */
    public MailItemViewHolderViews(View root) {
        date = (TextView) root.findViewById(R.id.date);
        sender = (MailItemTextView) root.findViewById(R.id.sender);
        subject = (MailItemTextView) root.findViewById(R.id.subject);
        priority = (ImageView) root.findViewById(R.id.important);
        flag = (ImageView) root.findViewById(R.id.flag);
        relevant = (ImageView) root.findViewById(R.id.relevant);
        attach = (ImageView) root.findViewById(R.id.attach);
        unreadMark = (ImageView) root.findViewById(R.id.unread);
        forwarded = (ImageView) root.findViewById(R.id.forward);
        replied = (ImageView) root.findViewById(R.id.reply);
        // The checkbox is looked up twice by the same id, once as Checkable for its state and once
        // as a plain View; this id comes from com.vk.qr.R, the rest from com.my.mail.R.
        checkbox = (Checkable) root.findViewById(com.vk.qr.R.id.checkbox);
        checkboxView = root.findViewById(com.vk.qr.R.id.checkbox);
        transactionIcon = (ImageView) root.findViewById(R.id.transaction_icon);
        reminder = (ImageView) root.findViewById(R.id.reminder);
        extraContainer = (ViewGroup) root.findViewById(R.id.extra_container);
        avatarIcon = (ImageView) root.findViewById(R.id.avatar_icon);
        plateContainer = (ViewGroup) root.findViewById(R.id.plate_container);
        clickableArea = root.findViewById(R.id.clickable_view);
        trustedBadge = (ImageView) root.findViewById(R.id.trusted_badge);
    }
}
