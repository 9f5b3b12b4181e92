/*
 * Sets up a compose screen that resends an existing message without letting the user change it.
 * newInstance packs the parameters with the REDIRECT opening mode. createContentView hides the
 * reply, body, copy, blind-copy and attach controls, disables the subject, and shows a gray
 * overlay whose top a pre-draw listener keeps level with the header divider. prepareFields loads
 * the attachments and replaces every recipient token array with an empty one. Validation always
 * succeeds, and the send type is REDIRECT.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.registration.validator.UserDataValidator;
import ru.pelraro.ui.fragments.adapter.AttachLocation;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.BaseAttachmentsAdapter;
import ru.pelraro.utils.rfc822.Rfc822Token;

@AndroidEntryPoint
public class RedirectMailFragment extends Hilt_RedirectMailFragment {

    /**
     * Overlay made visible in createContentView. Before each draw, its top edge is moved to the
     * header divider's offset within the root view.
     */
    private View grayOutView;

    /**
     * Listener registered in createContentView on the content view's tree observer. onDestroyView
     * sets it back to null.
     */
    private ViewTreeObserver.OnPreDrawListener grayOutPreDrawListener;

    /**
     * Builds the arguments with the REDIRECT opening mode and the HTML and PLAIN_TEXT content
     * types, in that order.
     */
    public static RedirectMailFragment newInstance(NewMailParameters parameters, MailAppAnalytics analytics) {
        RedirectMailFragment f = new RedirectMailFragment();
        f.setArguments(FilledMailFragment.createArguments(parameters, WayToOpenNewEmail.REDIRECT, analytics, SelectMailContent.ContentType.HTML, SelectMailContent.ContentType.PLAIN_TEXT));
        return f;
    }

    /**
     * Ignores the saved bundle, so the web view comes back OPENED after every recreation.
     */
    @Override
    FilledWithWebViewMailFragment.WebViewState restoreWebViewState(Bundle savedInstanceState) {
        return FilledWithWebViewMailFragment.WebViewState.OPENED;
    }

    /**
     * The sending-mode id is the mail message id from getHeaderInfo().
     */
    @Override
    protected String getSendingModeMessageId() {
        return getHeaderInfo().getMailMessageId();
    }

    protected boolean hasSourceMessage() {
        return true;
    }

    @Override
    public SendMessageType getSendMessageType() {
        return SendMessageType.REDIRECT;
    }

    /**
     * Reports an empty compose whatever the fields currently hold.
     */
    @Override
    public boolean isEmptyCompose() {
        return true;
    }

    /**
     * Leaves focus where it is, so no field is focused when the redirect screen opens.
     */
    @Override
    protected void focusRecipientField() {

    }

    @Override
    protected BaseAttachmentsAdapter createAttachmentsAdapter() {
        // The list starts empty and is filled by loadAttachments in prepareFields. Click,
        // long-click and delete callbacks do nothing, so attachments can only be viewed.
        return new AttachmentsAdapter(getActivity(), new ArrayList<>(), getSenderLogin(), new AttachmentsAdapter.OnAttachClickListener() {
            @Override
            public void onAttachLongClick(int position) {
                //do nothing
            }

            @Override
            public void onAttachClick(int position) {
                //do nothing
            }
        }, new BaseAttachmentsAdapter.DeleteAttachmentCallback() {
            @Override
            public void onAttachmentDeleted(int position) {

            }
        }, AttachLocation.MAIL_WRITE);
    }

    /**
     * The lookups below work on the view returned by super, so the super call has to come first.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.createContentView(inflater, container, savedInstanceState);
        view.findViewById(R.id.reply_buttons).setVisibility(View.GONE);
        view.findViewById(R.id.mailbox_create_new_body).setVisibility(View.GONE);
        view.findViewById(R.id.copy).setVisibility(View.GONE);
        view.findViewById(R.id.blind_copy).setVisibility(View.GONE);
        view.findViewById(R.id.copy_blind_copy).setVisibility(View.GONE);
        view.findViewById(R.id.gray_line_divider_1).setVisibility(View.GONE);
        view.findViewById(R.id.gray_line_divider_4).setVisibility(View.GONE);
        view.findViewById(R.id.add_attach_btn).setVisibility(View.GONE);
        subjectEdit.setEnabled(false);
        getEditButton().setVisibility(View.GONE);
        getDeleteButton().setVisibility(View.GONE);
        final View rootView = view;
        // This divider stays visible and marks where the header ends. The overlay starts at its
        // top.
        final View dividerView = view.findViewById(R.id.gray_line_divider_5);
        grayOutView = view.findViewById(R.id.gray_out);
        grayOutView.setVisibility(View.VISIBLE);
        // Runs before every frame until the view is destroyed. Returning true lets the frame draw.
        grayOutPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Both rects are in screen coordinates, so subtracting the root's top gives the
                // divider's offset inside the root. For example, a root top of 120 and a divider
                // top of 520 give 400.
                Rect globalDividerRect = new Rect();
                Rect globalRootRect = new Rect();
                rootView.getGlobalVisibleRect(globalRootRect);
                dividerView.getGlobalVisibleRect(globalDividerRect);
                int headerBottomOffset = globalDividerRect.top - globalRootRect.top;
                // setTop moves the overlay outside a layout pass, and a later layout can reset it,
                // so the value is reapplied before every frame.
                grayOutView.setTop(headerBottomOffset);
                return true;
            }
        };
        view.getViewTreeObserver().addOnPreDrawListener(grayOutPreDrawListener);
        return view;
    }

    /**
     * Unregisters the listener through the activity window's decor view tree observer, then clears
     * the field so a repeated call skips the removal.
     */
    @Override
    public void onDestroyView() {
        if (grayOutPreDrawListener != null) {
            requireActivity().getWindow().getDecorView().getViewTreeObserver()
                    .removeOnPreDrawListener(grayOutPreDrawListener);
        }
        grayOutPreDrawListener = null;
        super.onDestroyView();
    }

    /**
     * Returns OkResult without inspecting any field, so user-data validation never blocks a
     * redirect.
     */
    @Override
    public UserDataValidator.Result validateUserData() {
        return new UserDataValidator.OkResult();
    }

    @Override
    protected void switchToEditMode() {
        //nothing to do
    }

    /**
     * super runs first so the empty recipient arrays assigned afterwards replace whatever the base
     * class filled in. The body editor is then hidden.
     */
    @Override
    protected void prepareFields() {
        super.prepareFields();
        loadAttachments();
        toTokens = new Rfc822Token[0];
        ccTokens = new Rfc822Token[0];
        bccTokens = new Rfc822Token[0];
        bodyEdit.setVisibility(View.GONE);
    }

    /**
     * Delegates to createHtmlBodyFactory, so both accessors return the same EXISTING_REDIRECT
     * factory.
     */
    @Override
    public HtmlBodyFactory getHtmlBodyFactory() {
        return createHtmlBodyFactory();
    }

    @Override
    protected HtmlBodyFactory createHtmlBodyFactory() {
        return HtmlBodyFactory.FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EXISTING_REDIRECT;
    }

    /**
     * Returns false, turning smart reply off for this screen.
     */
    protected boolean isSmartReplyEnabled() {
        return false;
    }
}
