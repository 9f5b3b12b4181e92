/*
 * Fills the compose screen from an existing message and reports whether the user has changed it.
 * Arguments hold a serialized NewMailParameters and the names of the content types to load.
 * createContentView binds the retry views, then readArguments asks the view model to load the
 * message. The view model calls back showLoading, hideLoading, showMessage or one of the error
 * methods. showMessage stores the content, clears the unread mark on new headers and copies
 * recipients, subject and body into the editors. The edited body is kept either in the state
 * bundle or in bundle storage, and it is read back in onViewStateRestored or in onStart.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import ru.pelraro.auth.BaseToolbarActivity;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.entities.Alias;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.Collector;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.EditOperationContextImpl;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryVirtual;
import ru.pelraro.logic.content.UploadType;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.march.viewmodel.ViewModelObtainerKt;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.ProgressDialogFragment;
import ru.pelraro.ui.dialogs.SimpleProgressDialog;
import ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage.BundleStorageType;
import ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailViewModel;
import ru.pelraro.ui.utils.AccessibilityUtils;
import ru.pelraro.ui.writemail.FilledMailActivity;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.ArrayUtils;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

@AndroidEntryPoint
public abstract class FilledMailFragment extends Hilt_FilledMailFragment implements FilledMailViewModel.View, NewMailHeaderView.CcBccVisibilityListener {

    /**
     * Logger tag used for argument and parameter diagnostics.
     */
    private static final Log LOG = Log.getLog("FilledMailFragment");

    /**
     * Kept from createContentView so that applyLoadedMessage fills the editors only on a fresh
     * start. Recreated views keep the user's edits.
     */
    @Nullable
    private Bundle savedInstanceState;

    /**
     * Content types decoded from the arguments and reused by the retry button. The value is an
     * empty array until readArguments runs.
     */
    @NonNull
    private SelectMailContent.ContentType[] contentTypes = {};
    @Nullable
    private HeaderInfo headerInfo;

    @Nullable
    private FilledMailViewModel viewModel;

    @Nullable
    protected MailMessageContent mMessageContent;

    /**
     * Recipient, subject and body values taken from the loaded message by prepareFields.
     * isEmptyCompose compares the editors against them.
     */
    protected Rfc822Token[] toTokens;
    protected Rfc822Token[] ccTokens;
    protected Rfc822Token[] bccTokens;
    protected String subject;
    protected String body;
    /**
     * True while the edited body lives in bundle storage rather than under the bundle's "body"
     * key. It decides where the body is restored from.
     */
    private boolean bodySavedInFile;

    @Nullable
    private View retryBlock;
    @Nullable
    private View unableToLoadMessage;
    @Nullable
    private View retryButton;

    /**
     * Returns every token of the first array, then each token of the second whose address is not
     * in the first. For example, [a,b] and [b,c] give [a,b,c]. Duplicates within the second array
     * are not filtered.
     */
    private static Rfc822Token[] mergeTokens(Rfc822Token[] firstTokens,
                                             Rfc822Token[] secondTokens) {
        List<Rfc822Token> resultTokens = new ArrayList<>(Arrays.asList(firstTokens));
        for (Rfc822Token secondToken : secondTokens) {
            if (!containsAddress(firstTokens, secondToken.getAddress())) {
                resultTokens.add(secondToken);
            }
        }
        return resultTokens.toArray(new Rfc822Token[resultTokens.size()]);
    }

    /**
     * Builds a NewMailFragment whose arguments come from createArguments.
     */
    public static NewMailFragment newInstance(NewMailParameters newMailParameters,
                                              WayToOpenNewEmail wayToOpenNewEmail,
                                              @NonNull MailAppAnalytics analytics,
                                              @NonNull SelectMailContent.ContentType... contentTypes) {
        NewMailFragment fragment = new NewMailFragment();
        Bundle args = createArguments(newMailParameters, wayToOpenNewEmail, analytics, contentTypes);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    protected static Bundle createArguments(@Nullable NewMailParameters newMailParameters, WayToOpenNewEmail wayToOpenNewEmail,
                                            @NonNull MailAppAnalytics analytics,
                                            @NonNull SelectMailContent.ContentType... contentTypes) {
        // Stores the parameters as a Serializable and the content types as enum names so that both
        // survive in the arguments bundle. Where the mail was opened from is recorded, and the
        // bundle is passed to analytics before it is returned.
        Bundle args = new Bundle(2);
        args.putSerializable("extra_new_mail_params", newMailParameters);
        LOG.d("Create args for fragment: new mail params is " + (newMailParameters == null ? "null" : "not null"));
        args.putStringArray("extra_content_type_params", toContentTypeNames(contentTypes));
        NewMailFragment.putOpenedFrom(args, wayToOpenNewEmail);
        analytics.newMailBundleAnalyze(args, false, newMailParameters);
        return args;
    }

    /**
     * Drops only the first token whose address equals excludeAddress. The loop breaks right after
     * the removal because continuing to iterate a list changed under its for-each iterator would
     * throw ConcurrentModificationException.
     */
    private static Rfc822Token[] removeToken(@NonNull Rfc822Token[] tokens, String excludeAddress) {
        List<Rfc822Token> list = new ArrayList<>(Arrays.asList(tokens));
        for (Rfc822Token token : list) {
            if (token.getAddress().equals(excludeAddress)) {
                list.remove(token);
                break;
            }
        }
        return list.toArray(new Rfc822Token[list.size()]);
    }

    /**
     * Undoes the hidden body from showNoMessageError and reloads the message with the same content
     * types.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            bodyEdit.setVisibility(View.VISIBLE);
            applyContentTypes(contentTypes);
        }
    };

    /**
     * Chooses the single token for the login on a reply-all: it looks in To first, then Cc, and
     * otherwise in From. The token keeps the display name from whichever header it was found in.
     */
    private static Rfc822Token[] pickRecipientToken(@NonNull Rfc822Token[] fromTokens,
                                                    @NonNull Rfc822Token[] toTokens,
                                                    @NonNull Rfc822Token[] ccTokens,
                                                    @NonNull String senderLogin) {
        Rfc822Token result;
        if (containsAddress(toTokens, senderLogin)) {
            result = toTokens[indexOfAddress(toTokens, senderLogin)];
        } else if (containsAddress(ccTokens, senderLogin)) {
            result = ccTokens[indexOfAddress(ccTokens, senderLogin)];
        } else {
            result = fromTokens[indexOfAddress(fromTokens, senderLogin)];
        }

        return new Rfc822Token[]{result};
    }

    private static boolean containsAddress(Rfc822Token[] tokens, String address) {
        return indexOfAddress(tokens, address) != -1;
    }

    /**
     * Exact, case-sensitive address match. The result is -1 when nothing matches.
     */
    private static int indexOfAddress(Rfc822Token[] tokens, String address) {
        for (int i = 0; i < tokens.length; i++) {
            if (tokens[i].getAddress().equals(address)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Closes the host activity when the loading dialog reports a cancel under CANCEL_LOADING.
     * Results under any other key are ignored.
     */
    private void handleCancelLoading(@NonNull String requestKey, @NonNull Bundle bundle) {
        if (requestKey.equals(RequestCode.CANCEL_LOADING.toString())) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Needs headerInfo, which readArguments sets before its own call.
     */
    private void applyContentTypes(SelectMailContent.ContentType... contentTypes) {
        viewModel.loadMailMessage(headerInfo, contentTypes);
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model receives this fragment as its View, which makes it the target of the
        // showLoading, showMessage and error callbacks.
        viewModel = ViewModelObtainerKt.viewModelWithData(this, FilledMailViewModel.class, this, getAccessInvoker());
    }

    private void initNewMailEditor() {
        // Only new (unread) headers are changed, through an UNREAD_UNSET mark operation on the
        // message id, so opening the message also marks it read.
        if (headerInfo.isNew()) {
            EditorFactory.MailsEditorFactory factory = new EditorFactory.MailsEditorFactory(headerInfo.getMailMessageId(),
                    new EditOperationContextImpl(headerInfo.isNewsletter()));
            viewModel.performMarkOperation(factory, MarkOperation.UNREAD_UNSET);
        }
    }

    @Override
    public void onCcBccVisibilityChanged(boolean visible) {
        // When the separate Cc and Bcc fields are hidden, the combined field is rebuilt from their
        // current contents, so edits made there are not lost.
        if (!visible && copyView != null && blindCopyView != null) {
            copyBlindCopyView.removeBubbles();
            ArrayList<Rfc822Token> addressesList = new ArrayList<>();
            addressesList.addAll(copyView.getAddresses());
            addressesList.addAll(blindCopyView.getAddresses());
            Rfc822Token[] addresses = addressesList.toArray(new Rfc822Token[addressesList.size()]);
            addTokensToView(addresses, copyBlindCopyView);
        }
    }

    /**
     * Moves the edited body out of the bundle into BODY storage and then empties the editor.
     * showRestoredData later puts it back through onStart.
     */
    @Override
    protected void saveAttachmentsToFile(Bundle bundle) {
        super.saveAttachmentsToFile(bundle);
        markBodySavedInFile(bundle);
        String editedBody = bodyEdit.getText().toString();
        getBundleStorageViewModel().save(BundleStorageType.BODY, editedBody);
        bodyEdit.setText("");
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are bound before readArguments starts the load, because the load callbacks
        // touch retryBlock, unableToLoadMessage and retryButton.
        this.savedInstanceState = savedInstanceState;
        View result = super.createContentView(inflater, container, savedInstanceState);
        retryBlock = result.findViewById(R.id.retry_block);
        unableToLoadMessage = result.findViewById(R.id.unable_to_load_message);
        retryButton = result.findViewById(R.id.retry);
        unableToLoadMessage.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        retryButton.setOnClickListener(retryClickListener);
        readArguments(savedInstanceState);
        return result;
    }

    @Nullable
    NewMailParameters readParameters(@NonNull Bundle args) {
        return (NewMailParameters) args.getSerializable("extra_new_mail_params");
    }

    /**
     * Appends the signature for senderLogin to the plain body. formatBody uses this both to fill
     * the editor and in the emptiness check.
     */
    public static String appendSignature(Context context, String body, String senderLogin) {
        SpannableStringBuilder result = new SpannableStringBuilder(body);
        result.append(NewMailFragment.buildSignature(context, senderLogin));
        return result.toString();
    }

    private static String[] toContentTypeNames(@NonNull SelectMailContent.ContentType... contentTypes) {
        int n = contentTypes.length;
        String[] names = new String[n];
        for (int i = 0; i < n; ++i) {
            names[i] = contentTypes[i].name();
        }
        return names;
    }

    /**
     * Reverses toContentTypeNames. valueOf throws IllegalArgumentException for a name that matches
     * no constant.
     */
    private static SelectMailContent.ContentType[] toContentTypes(String[] contentTypeNames) {
        int n = contentTypeNames.length;
        SelectMailContent.ContentType[] types = new SelectMailContent.ContentType[n];
        for (int i = 0; i < n; ++i) {
            types[i] = SelectMailContent.ContentType.valueOf(contentTypeNames[i]);
        }
        return types;
    }

    @Override
    protected String getMailboxLogin() {
        // Prefers the account name from the header in the arguments. It falls back to the parent's
        // login when any link in that chain is missing or the name is empty.
        Bundle args = getArguments();
        if (args != null) {
            NewMailParameters params = (NewMailParameters) args.getSerializable("extra_new_mail_params");
            if (params != null) {
                HeaderInfo header = params.getHeaderInfo();
                if (header != null) {
                    if (!TextUtils.isEmpty(header.getAccountName())) {
                        return header.getAccountName();
                    }
                }
            }
        }
        return super.getMailboxLogin();
    }

    /**
     * Hooks for subclasses to change the body and subject before display. isEmptyCompose applies
     * them too, so the comparison matches what was shown.
     */
    protected String transformBody(String plainBody) {
        return plainBody;
    }

    protected String formatSubject(String subject) {
        return subject;
    }

    private void markBodySavedInFile(Bundle bundle) {
        // Removes the body that putBodyInBundle wrote, so the bundle does not also carry the text
        // now kept in storage.
        bundle.remove("body");
        bundle.putBoolean("body_saved_in_file", true);
        bodySavedInFile = true;
    }

    /**
     * Also true before any message is loaded. Otherwise every field must equal its original
     * formatted value and no attachments may have been added. Bcc is not compared.
     */
    @Override
    public boolean isEmptyCompose() {
        return
                mMessageContent == null ||
                        (sameAddresses(toView.getAddressField(), getToText()) &&
                                sameAddresses(copyView.getAddressField(), getCcText()) &&
                                subjectEdit.getText().toString().equals(formatSubject(subject)) &&
                                bodyEdit.getText().toString().equals(formatBody(transformBody(body))) &&
                                getAttachmentsEditor().getAddedAttachments().isEmpty());
    }

    /**
     * Compares addresses in order only, ignoring display names, so "Ann <a@x>" and "a@x" match
     * while the same addresses in another order do not.
     */
    private boolean sameAddresses(String left, String right) {
        Rfc822Token[] leftTokens = Rfc822Tokenizer.tokenize(right);
        Rfc822Token[] rightTokens = Rfc822Tokenizer.tokenize(left);
        if (leftTokens.length != rightTokens.length) {
            return false;
        }

        for (int i = 0; i < leftTokens.length; i++) {
            if (!leftTokens[i].getAddress().equals(rightTokens[i].getAddress())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The body and subject are put in the bundle before super, so the parent's save sees them.
        // markBodySavedInFile may later remove the body again.
        putBodyInBundle(outState, bodyEdit.getText().toString());
        outState.putString("subject", subjectEdit.getText().toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            subject = savedInstanceState.getString("subject", subject);
            bodySavedInFile = savedInstanceState.getBoolean("body_saved_in_file", false);
            // A body saved to file storage is restored later in onStart
            if (!bodySavedInFile || !getBigBundleSaveConfig().isEnabled()) {
                body = savedInstanceState.getString("body", body);
            }
        }
    }

    private void putBodyInBundle(Bundle bundle, String editedBody) {
        bundle.putString("body", editedBody);
        bundle.putBoolean("body_saved_in_file", false);
        bodySavedInFile = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Same condition as in onViewStateRestored: the stored body is requested only when it was
        // moved out of the bundle. It then arrives through showRestoredData.
        if (getBigBundleSaveConfig().isEnabled() && bodySavedInFile) {
            getBundleStorageViewModel().restore(BundleStorageType.BODY);
        }
    }

    @Override
    public void showNoMessageError() {
        // Hides the keyboard and the body editor and shows the retry block with its message. The
        // retry button stays as it was.
        BaseToolbarActivity.hideKeyboard(requireActivity());
        bodyEdit.setVisibility(View.GONE);
        retryBlock.setVisibility(View.VISIBLE);
        unableToLoadMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public void showErrorWithMessage() {
        // Same layout as showNoMessageError, plus a visible retry button.
        showNoMessageError();
        retryButton.setVisibility(View.VISIBLE);
    }

    @Override
    @CallSuper
    public void showMessage(MailMessageContent messageContent) {
        bodyEdit.setVisibility(View.VISIBLE);
        retryBlock.setVisibility(View.GONE);
        unableToLoadMessage.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        // The content must be stored before initNewMailEditor and applyLoadedMessage, because both
        // read the header and the message.
        mMessageContent = messageContent;
        initNewMailEditor();
        applyLoadedMessage();
    }

    @Override
    public void showRestoredData(BundleStorageType type, Serializable data) {
        super.showRestoredData(type, data);
        if (type == BundleStorageType.BODY) {
            // Replaces the field as well as the editor, so isEmptyCompose compares against the
            // restored text.
            body = (String) data;
            bodyEdit.setText(body, TextView.BufferType.SPANNABLE);
        }
    }

    protected String formatBody(String body) {
        return appendSignature(getContext(), body, getSenderLogin());
    }

    @Override
    protected void setupHeaderIds(NewMailHeaderView headerView) {
        super.setupHeaderIds(headerView);
        headerView.setCcBccVisibilityListener(this);
    }

    private void registerCancelListener() {
        // Registered with this fragment as lifecycle owner on the parent manager, where the
        // loading dialog is added.
        FragmentManager fragmentManager = getParentFragmentManager();
        fragmentManager.setFragmentResultListener(RequestCode.CANCEL_LOADING.toString(), this, this::handleCancelLoading);
    }

    protected void readArguments(@Nullable Bundle savedInstanceState) {
        // The content types are decoded before the null check, so they are set even when the
        // parameters are missing. In that case headerInfo stays null and nothing is loaded.
        NewMailParameters params = (NewMailParameters) getArguments().getSerializable("extra_new_mail_params");
        contentTypes = toContentTypes(getArguments().getStringArray("extra_content_type_params"));
        if (params == null) {
            LOG.e("New mail params are null!");
            return;
        }
        headerInfo = params.getHeaderInfo();
        applyContentTypes(contentTypes);
    }

    protected void loadAttachments() {
        // Regular attachments come first. Cloud-stock entries are appended only when the
        // attachments limit is enabled, and the combined list becomes the editor's initial set.
        List<MailAttacheEntry> attaches = buildAttachments(Attach.Disposition.ATTACHMENT);
        List<MailAttacheEntry> cloudAttaches = null;
        if (isAttachmentsLimitEnabled()) {
            cloudAttaches = buildCloudAttachments();
            attaches.addAll(cloudAttaches);
        }
        getAttachmentsEditor().setInitialAttachSet(attaches);
        applyAttachMoney(mMessageContent.getAttachMoney());
        onAttachmentsChanged();
    }

    private void applyAttachMoney(Collection attaches) {
        // The money list is set only when the editor has no money attachments yet, so an existing
        // list is not overwritten.
        if (!getAttachmentsEditor().hasMoneyAttachments()) {
            getAttachmentsEditor().setInitialAttachMoneyList(attaches);
        }
    }

    /**
     * Wraps each attachment of the given disposition in a virtual entry and carries over its part
     * and file ids.
     */
    protected List<MailAttacheEntry> buildAttachments(Attach.Disposition disposition) {
        List<MailAttacheEntry> result = new ArrayList<>();
        for (Attach attach : mMessageContent.getAttachList(disposition)) {
            MailAttacheEntry copy = new MailAttacheEntryVirtual(attach);
            copy.setPartId(attach.getPartId());
            copy.setFileId(attach.getFileId());
            result.add(copy);
        }
        return result;
    }

    /**
     * Virtual entries for cloud-stock attachments, tagged with the CLOUD upload type.
     */
    protected List<MailAttacheEntry> buildCloudAttachments() {
        List<MailAttacheEntry> result = new ArrayList<>();
        for (AttachCloudStock cloudStock : mMessageContent.getAttachmentsCloudStock()) {
            MailAttacheEntry copy = new MailAttacheEntryVirtual(cloudStock);
            copy.setUploadType(UploadType.CLOUD);
            result.add(copy);
        }
        return result;
    }

    public HeaderInfo getHeaderInfo() {
        return headerInfo;
    }

    @Override
    public void showLoading() {
        // The cancel listener is registered before the dialog is added, so a cancel always
        // finishes the activity. commitAllowingStateLoss lets the dialog be added even after state
        // has been saved.
        SimpleProgressDialog loadingProgressDialog = SimpleProgressDialog.newInstanceWithTheme(R.style.TransparentDialog);
        registerCancelListener();
        getParentFragmentManager()
                .beginTransaction()
                .add(loadingProgressDialog, "loading_progress_dialog")
                .commitAllowingStateLoss();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
        // The menu is rebuilt so onPrepareOptionsMenu re-evaluates whether sending is enabled now
        // that loading is done.
        getActivity().invalidateOptionsMenu();
    }

    private void dismissProgressDialog() {
        // Looks the dialog up by the same tag that showLoading used.
        ProgressDialogFragment progressDialog =
                (ProgressDialogFragment) getFragmentManager().findFragmentByTag("loading_progress_dialog");
        if (progressDialog != null && progressDialog.isDialogShowing()) {
            progressDialog.dismissAllowingStateLoss();
        }
    }

    protected String getToText() {
        return mMessageContent.getTo();
    }

    protected String getCcText() {
        return mMessageContent.getCC();
    }

    public MailMessageContent getMessageContent() {
        return mMessageContent;
    }

    protected void updateAttachmentsState() {
        // Refreshes the sender list while attachments are pending and clears it otherwise.
        if (hasPendingAttachments()) {
            updateSenderList();
        } else {
            clearSenderList();
        }
    }

    @Override
    protected boolean updateSenders() {
        // Reports true only when the parent reported false and the header's To address then
        // selected an entry in the account spinner.
        return !super.updateSenders() && selectAddressFromHeader();
    }

    private boolean selectAddressFromHeader() {
        Bundle args = getArguments();
        if (args != null && accountSpinner != null) {
            NewMailParameters params = readParameters(args);
            if (params != null) {
                HeaderInfo header = params.getHeaderInfo();
                if (header != null && !TextUtils.isEmpty(header.getTo())) {
                    // Selects the account entry whose label equals the address the message was
                    // sent to. The result is false when there is no spinner, no header To or no
                    // matching label.
                    String address = resolveSenderAddress(header.getTo(), getSenderLogin(), aliases, collectors);
                    int position = accountAdapter.indexOfLabel(address);
                    if (position != -1) {
                        accountSpinner.setSelection(position);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // Picks the account, alias, collector or shared folder address the message was sent to
    private String resolveSenderAddress(String to, String login, List<Alias> aliases, List<Collector> collectors) {
        // Each check uses substring containment on the raw To string, not exact token equality.
        // The order is login, then aliases and collectors owned by this login, then granted shared
        // addresses, and finally the login as the default.
        if (to.contains(login)) {
            return login;
        }
        for (Alias alias : aliases) {
            if (to.contains(alias.alias) && alias.account.equals(login)) {
                return alias.alias;
            }
        }
        for (Collector collector : collectors) {
            if (to.contains(collector.getEmail()) && collector.getAccount().equals(login)) {
                return collector.getEmail();
            }
        }
        for (String grantedEmail : FolderGrantsManager.INSTANCE.getBossEmailAddresses()) {
            if (to.contains(grantedEmail)) {
                return grantedEmail;
            }
        }
        return login;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Send is enabled from the subclass rule. With accessibility on, the item also gets a
        // spoken title.
        MenuItem item = menu.findItem(R.id.toolbar_action_send);
        item.setEnabled(isSendEnabled());
        if (AccessibilityUtils.isAccessibilityEnabled(requireContext())) {
            item.setTitle(R.string.acs_send_email);
        }
    }

    protected abstract boolean isSendEnabled();

    protected void applyLoadedMessage() {
        // The fields are always refreshed from the message. The editors are written only on a
        // fresh start, so a recreated screen keeps the user's edits. The combined field receives
        // Cc followed by Bcc.
        prepareFields();
        if (savedInstanceState == null) {
            addTokensToView(toTokens, toView);
            addTokensToView(ccTokens, copyView);
            addTokensToView(bccTokens, blindCopyView);
            addTokensToView((Rfc822Token[]) ArrayUtils.concatObjects(ccTokens, bccTokens), copyBlindCopyView);
            setSubjectText(subject);
            setBody(transformBody(body));
            focusRecipientField();
        }
    }

    protected void prepareFields() {
        // Recipients are computed first because they depend on mMessageContent and the reply-all
        // extra.
        toTokens = getToRecipients();
        ccTokens = getCcRecipients();
        subject = mMessageContent.getSubject();
        body = mMessageContent.getBodyPlain();
        updateAttachmentsState();
    }

    protected void focusRecipientField() {
        toView.requestFocus();
    }

    protected void setSubjectText(String subject) {
        subjectEdit.setText(subject);
    }

    protected void setBody(String body) {
        // The editor shows the body with the signature appended, as formatBody does.
        bodyEdit.setText(formatBody(body), TextView.BufferType.SPANNABLE);
    }

    private Rfc822Token[] getCcRecipients() {
        boolean replyPressed = getActivity().getIntent().getBooleanExtra("reply_all", false);
        boolean isPreviousFolderDrafts = ((FilledMailActivity) getActivity()).isPreviousFolderDrafts();

        // Reply-all to a message sent from this account, not opened from Drafts, reuses the
        // original To and Cc without the sender. For example, To "me, x", Cc "y, me" and login me
        // give [x] plus [y], merged to [x, y].
        if (replyPressed && isFromCurrentAccount() && !isPreviousFolderDrafts) {
            Rfc822Token[] realTo = Rfc822Tokenizer.tokenize(mMessageContent.getTo());
            Rfc822Token[] realCc = Rfc822Tokenizer.tokenize(mMessageContent.getCC());
            String senderLogin = getSenderLogin();
            realCc = removeToken(realCc, senderLogin);
            realTo = removeToken(realTo, senderLogin);
            return mergeTokens(realTo, realCc);
        } else {
            return Rfc822Tokenizer.tokenize(getCcText());
        }
    }

    private Rfc822Token[] getToRecipients() {
        boolean replyPressed = getActivity().getIntent().getBooleanExtra("reply_all", false);
        boolean isPreviousFolderDrafts = ((FilledMailActivity) getActivity()).isPreviousFolderDrafts();
        // For the same reply-all case, To becomes the single token for the sender's own address,
        // chosen by pickRecipientToken. Otherwise the original To header is used.
        if (replyPressed && isFromCurrentAccount() && !isPreviousFolderDrafts) {

            Rfc822Token[] to = Rfc822Tokenizer.tokenize(mMessageContent.getFromFull());
            Rfc822Token[] recipients = Rfc822Tokenizer.tokenize(mMessageContent.getTo());
            Rfc822Token[] copyRecipents = Rfc822Tokenizer.tokenize(mMessageContent.getCC());
            String senderLogin = getSenderLogin();
            to = pickRecipientToken(to, recipients, copyRecipents, senderLogin);
            return to;
        } else {
            return Rfc822Tokenizer.tokenize(getToText());
        }
    }

    private boolean isFromCurrentAccount() {
        // Substring test of the login against the raw From header.
        String senderLogin = getSenderLogin();
        return mMessageContent.getFrom().contains(senderLogin);
    }
}
