/*
 * Supplies the HtmlFormatter service, built from the application and from formatter parameters
 * read from that same application.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.HtmlFormatter;

public class SetUpHtmlFormatter extends SetUpServiceLazy<HtmlFormatter> {
    protected SetUpHtmlFormatter() {
        super(HtmlFormatter.class);
    }

    @Override
    public HtmlFormatter onCreateServiceImpl(MailApplication app) {
        return new HtmlFormatter(app, new HtmlFormatter.FormatterParams(app));
    }

}
