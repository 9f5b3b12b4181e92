/*
 * Renders a mail message into a WebView as a standalone HTML page and hands that view to the
 * Android print framework. printMessage passes a WebViewClient to loadHtml, which builds the page
 * through buildHtml (header, body and optional attachment list) and loads it against the assets
 * base URL. Once the page finishes loading, printView wraps the view in a PrintDocumentAdapter and
 * starts a print job. During loading, requests for inline images can be answered from the inline
 * image downloader instead of being loaded by WebView. The created WebView is also kept in
 * printableView.
 */
package ru.pelraro.util.printing;

import android.app.Activity;
import android.content.Context;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.my.mail.R;

import java.io.InputStream;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.ui.fragments.mailbox.MailWebViewClient;
import ru.pelraro.ui.fragments.mailbox.WebViewInlineImagesApiDownloader;
import ru.pelraro.util.DateFormat;

public class MessagePrinter {

    /**
     * Read once at construction, so inline images are intercepted only if OAuth was enabled when
     * this printer was created.
     */
    private final boolean oauthEnabled;
    /**
     * Recognises inline image URLs by MailWebViewClient.INLINE_IMAGES_PATTERN and opens their
     * streams for the request intercept path.
     */
    private final WebViewInlineImagesApiDownloader inlineImagesDownloader;
    private Context context;
    private MailMessageContent content;
    private WebView printableView;

    public MessagePrinter(Context context, MailMessageContent content) {
        this.context = context;
        this.content = content;
        oauthEnabled = AuthenticatorConfig.getInstance().isOAuthEnabled();
        inlineImagesDownloader = new WebViewInlineImagesApiDownloader(MailWebViewClient.INLINE_IMAGES_PATTERN, context);
    }

    /**
     * Lists only ATTACHMENT-disposition attachments, one HTML-escaped list item per full file
     * name, below a horizontal rule. If there are none, the list is empty but the rule is still
     * emitted.
     */
    private String buildAttachmentsHtml() {
        StringBuilder attachesBuilder = new StringBuilder();
        for (Attach attach : content.getAttachList(Attach.Disposition.ATTACHMENT)) {
            // Escaping keeps markup characters in file names from being parsed as tags. For
            // example, "a<b>.txt" becomes <li>a&lt;b&gt;.txt</li>.
            attachesBuilder.append("<li>" + TextUtils.htmlEncode(attach.getFullName()) + "</li>\n");
        }

        return ("    <style>\n" +
                "      li{margin:5px 0;}\n" +
                "    </style>\n" +
                "    <hr size=\"3\" noshade=\"\" color=\"#333333\" />\n" +
                "    \n" +
                "    <ul>\n" +
                "      ##ATTACHES##" +
                "    </ul>\n" +
                "  <!-- /IF -->\n")
                .replace("##ATTACHES##", attachesBuilder.toString());
    }

    /**
     * All three conditions must hold: OAuth enabled, the message has inline attaches, and the URL
     * matches the downloader's pattern. Otherwise the request is left to WebView.
     */
    private boolean canLoadInlineImage(String url) {
        return oauthEnabled && content.hasInlineAttaches() && inlineImagesDownloader.canHandle(url);
    }

    /**
     * The job name is the app name, " - " and the subject, so a subject "Report" gives "<app name>
     * - Report". The empty PrintAttributes builder sets no preferences of its own.
     */
    private void printView(WebView view, Activity activity) {
        PrintDocumentAdapter printAdapter = createPrintAdapter(view);
        PrintManager printManager = (PrintManager) activity.getSystemService(Activity.PRINT_SERVICE);
        printManager.print(getContext().getString(R.string.app_name) + " - " + content.getSubject(), printAdapter, new PrintAttributes.Builder().build());
    }

    /**
     * Fills a fixed template by plain string replacement. The IF/ELSE markers and the {...} label
     * texts sit inside HTML comments, so they are never evaluated or shown. Every header value is
     * HTML-escaped, but getBodyHTML is inserted raw because it is already markup. The relative
     * print_logo.png resolves against getBaseUrl.
     */
    private String buildHtml() {
        String html = ("<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "  <meta charset=\"utf-8\" />\n" +
                "\t<title>##SingleProductName## <!--{ Письмо от }--> ##From##</title>\n" +
                "  <style type=\"text/css\">\n" +
                "    html, body{\n" +
                "      font: 12px Arial, sans-serif;\n" +
                "      background: #ffffff;\n" +
                "      color: #000000;\n" +
                "      margin: 0px;\n" +
                "      padding: 0px;\n" +
                "    }\n" +
                "    a{\n" +
                "       color: #2C5D92;\n" +
                "    }\n" +
                "    a:visited{\n" +
                "      color: #2C5D92;\n" +
                "    }\n" +
                "    a:active{\n" +
                "      color: #2C5D92;\n" +
                "    }\n" +
                "    pre {\n" +
                "      font-family: Tahoma, Verdana, sans-serif; \n" +
                "      font-size: 10pt;\n" +
                "    }\n" +
                "    td{\n" +
                "      font-size: 12px; \n" +
                "      font-family: Arial, sans-serif;\n" +
                "    }\n" +
                "    .print-body{\n" +
                "      margin: 55px 60px 65px;\n" +
                "    }\n" +
                "    .print-header{\n" +
                "      color: #a1a1a1;\n" +
                "      margin-bottom: 28px; \n" +
                "      border-bottom: 2px solid #a1a1a1;\n" +
                "      padding-bottom: 24px;\n" +
                "    }\n" +
                "    .print-header__titles{\n" +
                "      text-align: right;   \n" +
                "      text-align: left;\n" +
                "      font-size: 19px;\n" +
                "    }\n" +
                "    .print-header__row{\n" +
                "      font-size: 19px;\n" +
                "      margin-top: 8px;\n" +
                "    }\n" +
                "    .print-header__row_first{\n" +
                "      margin-top: 15px;\n" +
                "    }\n" +
                "    .print-header__logo{\n" +
                "      float: right;\n" +
                "      width: 190px;\n" +
                "      margin-top: 3px;\n" +
                "    }\n" +
                "    .subject{\n" +
                "      color:#333333; \n" +
                "      font-size: 32px;\n" +
                "      margin-top: 4px;\n" +
                "    } \n" +
                "  </style>\n" +
                "  <style type=\"text/css\" media=\"print\">\n" +
                "    html, body{\n" +
                "      font: 12px Arial, sans-serif;\n" +
                "    }\n" +
                "    .print-body{\n" +
                "      margin: 0;\n" +
                "    }\n" +
                "    .subject{\n" +
                "      font-size: 15pt;\n" +
                "    }\n" +
                "    .print-header__row{\n" +
                "      font-size: 9pt;\n" +
                "    }\n" +
                "    .print-header__titles{\n" +
                "      font-size: 9pt;\n" +
                "    }\n" +
                "    .print-header{\n" +
                "      margin-bottom: 22.5px;\n" +
                "      padding-bottom: 22.5px;\n" +
                "    }\n" +
                "    .print-header__logo_mycom{\n" +
                "      width: 87pt;\n" +
                "    }\n" +
                "    .print-header__logo_mail{\n" +
                "      width: 100.5pt;\n" +
                "    }\n" +
                "  </style>\n" +
                "\n" +
                "</head>\n" +
                "\n" +
                "<div class=\"print-body\">\n" +
                "  <div class=\"print-header\">\n" +
                "    <img src=\"print_logo.png\" class=\"print-header__logo\"/>\n" +
                "    <div class=\"print-header__titles\">\n" +
                "      <div>##Date##</div>\n" +
                "      <div class=\"subject\"><!-- IF Subject -->##Subject##<!-- ELSE --><!--{ &lt;Без темы&gt; }--><!-- /IF --></div>\n" +
                "    </div>\n" +
                "    <!-- IF FromFull -->\n" +
                "      <div class=\"print-header__row print-header__row_first\"><!--{ От: }--> ##FromFull##</div>  \n" +
                "    <!-- /IF FromFull -->\n" +
                "    <!-- IF To -->\n" +
                "      <div class=\"print-header__row\"><!--{ Кому: }--> ##To##</div> \n" +
                "  </div>\n" +
                "\n" +
                "  <table border=\"0\" cellspacing=\"0\" cellpadding=\"2\" width=\"100%\">\n" +
                "    <tr>\n" +
                "      <td>\n" +
                "        <style type=\"text/css\">##style_for_message##</style>\n" +
                "        <div id=\"viewmessagebody\">\n" +
                "          <div id=\"viewmessagebody_BODY\">##let_body##</div>\n" +
                "        </div>\n" +
                "      </td>\n" +
                "    </tr>\n" +
                "  </table>\n" +
                "  ##ATTACH_INFO##\n" +
                "</div>\n" +
                "</body>\n" +
                "</html>")
                .replace("##Date##", DateFormat.getInstance().formatTimestamp(content.getFullDate(), getContext()))
                .replace("##From##", TextUtils.htmlEncode(content.getFrom()))
                .replace("##SingleProductName##", getContext().getString(R.string.app_name) + " " + getContext().getString(R.string.mailbox_fwd_mail_message_utils_mail_from))
                .replace("##Subject##", TextUtils.isEmpty(content.getSubject()) ? getContext().getString(R.string.mailbox_mailmessage_empty_subject) : TextUtils.htmlEncode(content.getSubject()))
                .replace("##FromFull##", getContext().getString(R.string.mailbox_from) + " " + TextUtils.htmlEncode(content.getFromFull()))
                .replace("##To##", getContext().getString(R.string.mailbox_to) + " " + TextUtils.htmlEncode(content.getTo()))
                .replace("##let_body##", content.getBodyHTML());


        // The placeholder is replaced in both branches; otherwise the literal ##ATTACH_INFO## text
        // would be printed on the page.
        if (content.getAttachCount() > 0) {
            return html.replace("##ATTACH_INFO##", buildAttachmentsHtml());
        } else {
            return html.replace("##ATTACH_INFO##", "");
        }
    }

    /**
     * Overridable hook for the adapter used by printView; by default the adapter comes straight
     * from the WebView.
     */
    protected PrintDocumentAdapter createPrintAdapter(WebView printableView) {
        return printableView.createPrintDocumentAdapter();
    }

    /**
     * Relative references in the generated page, such as print_logo.png, resolve against this
     * base, which is the app's assets folder.
     */
    protected String getBaseUrl() {
        return "file:///android_asset/";
    }

    protected Context getContext() {
        return context;
    }

    /**
     * Printing is asynchronous. This method only starts the page load, and the print job is
     * created later in onPageFinished on the supplied client.
     */
    public void printMessage(final Activity activity) {
        loadHtml(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                printView(view, activity);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              WebResourceRequest request) {
                String url = request.getUrl().toString();

                if (canLoadInlineImage(url)) {
                    // The login of the current mailbox profile is passed with the URL so the
                    // downloader can open that account's inline image.
                    MailApplication application = (MailApplication) context.getApplicationContext();
                    InputStream inputStream = inlineImagesDownloader.openStream(url, application.getMailboxContext().getProfile().getLogin());
                    // A null stream yields a null response, which makes WebView load the URL on
                    // its own.
                    if (inputStream != null) {
                        return new WebResourceResponse("image/*", null, inputStream);
                    } else {
                        return null;
                    }
                } else {
                    return super.shouldInterceptRequest(view, request);
                }
            }

            // Returning false lets any navigation continue inside this WebView rather than handing
            // it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // not override
                return false;
            }
        });
    }

    /**
     * Builds the HTML before loading it. loadDataWithBaseURL is used with the assets base URL so
     * relative references work, with UTF-8 encoding and no history URL.
     */
    protected WebView loadHtml(WebViewClient webViewClient) {
        WebView webView = new WebView(getContext());
        webView.setWebViewClient(webViewClient);
        String html = buildHtml();
        webView.loadDataWithBaseURL(getBaseUrl(), html, "text/html", "UTF-8", null);
        printableView = webView;
        return webView;
    }
}
