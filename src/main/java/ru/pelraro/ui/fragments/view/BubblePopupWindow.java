/*
 * Shows a popup list of actions for one email address and hands the chosen one to a listener. The
 * action list is built once, while the window is being constructed: three fixed actions, plus a
 * mute or unmute entry only when the configuration's notification filter is enabled. On a click,
 * the inner listener reads the action back from the adapter and maps its type to one listener
 * callback, using data read from the address view model at that moment. It then dismisses the
 * window.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.dialogs.ArraySelectionDialog;

public class BubblePopupWindow extends ListPopupWindow<BubblePopupWindow.BubbleAction> {
    private final AddressViewModel addressViewModel;
    private final BubbleActionsListener actionsListener;

    public BubblePopupWindow(Context ctx, AddressViewModel viewModel, BubbleActionsListener listener) {
        // createActions is static and takes the view model as a parameter because it runs inside
        // the super call, before the fields below are assigned; the mute entry's label therefore
        // reflects the muted state at construction time.
        super(ctx, createActions(ctx, viewModel), null);
        // Registering the click listener before the fields are set is harmless, because the
        // listener reads them only when an item is clicked.
        setItemClickListener(new ItemClickListener());
        this.addressViewModel = viewModel;
        this.actionsListener = listener;
    }
    
    private static List createActions(Context context, AddressViewModel viewModel) {
        List<BubbleAction> actions = new ArrayList<>();
        actions.add(new BubbleAction(BubbleActionType.COPY_EMAIL, R.string.action_email_copy,
                R.string.tag_action_email_copy));
        actions.add(new BubbleAction(BubbleActionType.SEND_MAIL, R.string.action_email_send,
                R.string.tag_action_email_send));
        actions.add(new BubbleAction(BubbleActionType.SEARCH_MAILS, R.string.action_email_find,
                R.string.tag_action_email_find));
        // The mute entry exists only while notification filtering is enabled; its text says unmute
        // for an address that is already muted and mute otherwise, while its tag is the same in
        // both cases.
        if (ConfigurationRepository.from(context).getConfiguration().isNotificationFilterEnabled()) {
            actions.add(new BubbleAction(
                    BubbleActionType.MUTE_ADDRESS,
                    viewModel.isMuted() ? R.string.action_email_unmute : R.string.action_email_mute,
                    R.string.tag_action_email_mute));
        }
        return actions;
    }

    /**
     * One callback per action type; each receives the address as read from the view model at click
     * time.
     */
    public interface BubbleActionsListener {
        void copyEmail(String email);

        void sendMail(String email);

        void searchMails(String email);

        void muteAddress(String email, boolean toMute);
    }

    private enum BubbleActionType {
        COPY_EMAIL,
        SEND_MAIL,
        SEARCH_MAILS,
        MUTE_ADDRESS
    }

    public static class BubbleAction implements ArraySelectionDialog.ActionEnum {
        private final BubbleActionType actionType;
        private final int textResId;
        private final int tagResId;

        private BubbleAction(BubbleActionType type, int textResId, int tagResId) {
            this.actionType = type;
            this.textResId = textResId;
            this.tagResId = tagResId;
        }

        public BubbleActionType getActionType() {
            return actionType;
        }

        @Override
        public int getIconResId() {
            return 0;
        }

        @Override
        public int getId() {
            // The id is the enum ordinal, so reordering the constants of BubbleActionType changes
            // every action's id.
            return actionType.ordinal();
        }

        @Override
        public String getTag(Context ctx) {
            return ctx.getResources().getString(tagResId);
        }

        @Override
        public String toString(Context context) {
            return context.getResources().getString(textResId);
        }
    }

    private final class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The cast relies on the adapter holding the BubbleAction list that was passed to the
            // superclass.
            BubbleAction action = (BubbleAction) parent.getItemAtPosition(position);
            switch (action.getActionType()) {
                case COPY_EMAIL:
                    actionsListener.copyEmail(addressViewModel.getEmail());
                    break;
                case SEND_MAIL:
                    // Sending mail passes the RFC 822 token of the address, whereas the other
                    // actions pass the bare email.
                    actionsListener.sendMail(addressViewModel.getRfc822Token());
                    break;
                case SEARCH_MAILS:
                    actionsListener.searchMails(addressViewModel.getEmail());
                    break;
                case MUTE_ADDRESS:
                    // The flag is the inverse of the muted state read now, not when the label was
                    // built, so the action always requests the opposite of the current state.
                    actionsListener.muteAddress(addressViewModel.getEmail(), !addressViewModel.isMuted());
                    break;
                default:
                    throw new IllegalArgumentException("unexpected case");
            }
            // Every handled action closes the window; the default branch throws before reaching
            // this.
            dismiss();
        }
    }
}
