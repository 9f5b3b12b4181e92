package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.ui.CurrentMailViewFragmentInterface;
import ru.pelraro.utils.CastUtils;

/**
 * Floating reply menu of a single open message: reply-all is offered only when the message shown
 * by the host's current mail view has several recipients.
 */
public class ReplyMessageMenuFragment extends ReplyMenuFragment {

    private CurrentMailViewFragmentInterface mailViewInterface;

    @Override
    protected boolean getHasReplyAllAction() {
        MailViewFragment mailView = mailViewInterface != null ? mailViewInterface.getCurrentMailViewFragment() : null;
        return mailView != null && mailView.hasMultipleRecipients();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mailViewInterface = (CurrentMailViewFragmentInterface) CastUtils.checkedCast(requireActivity(), CurrentMailViewFragmentInterface.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mailViewInterface = null;
    }
}
