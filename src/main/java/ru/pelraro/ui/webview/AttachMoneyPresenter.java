/*
 * Presenter for a money transfer web form. It adds three URL handlers to the base presenter's
 * handlers. On send success it keeps the returned AttachMoney, saves it for the account and
 * finishes the view with it. A redirect opens the URL, and a contacts request opens phone
 * selection; the chosen phone goes back into the page by JavaScript. Most callbacks send an
 * analytics event tagged with the message type, and onFinish reports whether a result was reached.
 */
package ru.pelraro.ui.webview;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Keep;

import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.domain.Phone;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.universallink.UniversalLinkManager;
import ru.pelraro.ui.webview.handler.ContactsUrlHandler;
import ru.pelraro.ui.webview.handler.MoneySendSuccessUrlHandler;
import ru.pelraro.ui.webview.handler.RedirectUrlHandler;
import ru.pelraro.utils.RandomStringGenerator;

public class AttachMoneyPresenter extends AuthorizedWebViewPresenterImpl implements AttachMoneyWebViewPresenter,
        MoneySendSuccessUrlHandler.ResultReceiver, RedirectUrlHandler.ResultReceiver,
        ContactsUrlHandler.ResultReceiver {

    private final AttachMoneyWebViewPresenter.View attachMoneyView;
    private final String messageType;
    /**
     * Null until the page reports success or restoreMoney supplies a value; hasResult and
     * saveState read it.
     */
    private AttachMoney attachMoney;

    public AttachMoneyPresenter(Context context, WebViewInteractor interactor, AttachMoneyWebViewPresenter.View view,
            String login, String messageType, String extraUrl, UniversalLinkManager universalLinkManager) {
        super(context, interactor, view, login, extraUrl, universalLinkManager);
        this.attachMoneyView = view;
        this.messageType = messageType;
    }

    private void saveAttachMoney(AttachMoney attachMoney) {
        CommonDataManager dataManager = CommonDataManager.from(getContext());
        dataManager.saveAttachMoney(attachMoney, getLogin());
    }

    @Keep
    private boolean hasResult() {
        return attachMoney != null;
    }

    @Override
    protected List createUrlHandlers() {
        // The base handlers come first and these three are added after them, so the list from the
        // base class must accept additions.
        List handlers = super.createUrlHandlers();
        handlers.add(new MoneySendSuccessUrlHandler(this));
        handlers.add(new RedirectUrlHandler(this));
        handlers.add(new ContactsUrlHandler(this));
        return handlers;
    }

    @Override
    public void restoreMoney(AttachMoney attachMoney) {
        // Restoring finishes the view with the money right away but does not save it again or send
        // analytics.
        this.attachMoney = attachMoney;
        attachMoneyView.finishWithMoney(attachMoney);
    }

    @Keep
    public String getMessageType() {
        return messageType;
    }

    @Override
    public void selectPhone(Phone phone) {
        // Hands the chosen number to the page's window.setPhone function, inserted between single
        // quotes in the script text.
        getWebViewInteractor().evaluateJavascript(String.format("window.setPhone('%s')", phone.getNormalizedPhone()));
        MailAppDependencies.analytics(getContext()).moneyTransferWebFormAction("ContactChosen", getMessageType());
    }

    @Override
    public void onContactSelect() {
        attachMoneyView.openPhoneSelection();
        MailAppDependencies.analytics(getContext()).moneyTransferWebFormAction("ContactsOpened", getMessageType());
    }

    @Override
    public void onFinish() {
        // hasResult is true once success or restore has set attachMoney, so the close event tells
        // whether the form produced a transfer.
        MailAppDependencies.analytics(getContext()).moneyTransferWebFormClosed(hasResult(), getMessageType());
    }

    @Override
    public void onMoneySendFail() {
        // The result code -2 is set before the view closes, and the parsing event is sent with
        // "no".
        attachMoneyView.finishWithResult(-2);
        attachMoneyView.close();
        MailAppDependencies.analytics(getContext()).moneyTransferComposeParsing("no", getMessageType());
    }

    @Override
    public void onMoneySendSuccess(AttachMoney attachMoney) {
        this.attachMoney = attachMoney;
        // The field is set first, so a later onFinish reports a result; the money is saved for
        // this login before the view finishes with it.
        saveAttachMoney(attachMoney);
        attachMoneyView.finishWithMoney(attachMoney);
        MailAppDependencies.analytics(getContext()).moneyTransferComposeParsing("yes", getMessageType());
    }

    @Override
    public void onRedirectToUrl(String url) {
        attachMoneyView.openUrl(url);
        MailAppDependencies.analytics(getContext()).moneyTransferWebFormAction("ExternalURLOpened", getMessageType());
    }

    @Override
    public void saveState(AttachMoneyWebViewPresenter.State state) {
        // Writes the current money into the state, which is null when no result has been reached.
        state.setMoney(attachMoney);
    }

    @Override
    protected Uri addTrustedParams(Uri uri) {
        Uri.Builder builder = uri.buildUpon();
        // Each call makes a new 32-character random messageid, so loading the same URL twice gives
        // two different ids; it is added before the base class adds its own trusted parameters.
        String uuid = RandomStringGenerator.generateString(32);
        builder.appendQueryParameter("messageid", uuid);
        return super.addTrustedParams(builder.build());
    }
}
