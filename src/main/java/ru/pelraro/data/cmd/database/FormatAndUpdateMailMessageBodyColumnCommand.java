/*
 * Formats a message's HTML body and writes the result into the formatted_html_body column of its
 * content row. The constructor reads configuration once to set up the formatter and choose a
 * calendar thumbnail. request formats the body, updates the row matched by _id alone and returns
 * the formatted HTML rather than the update count.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.HtmlFormatter;
import ru.pelraro.logic.content.HtmlFormatterWithAsserter;
import ru.pelraro.utils.Locator;

/**
 * Formats the HTML body of a message and stores the result in the formatted_html_body column.
 */
public class FormatAndUpdateMailMessageBodyColumnCommand extends DatabaseCommandBase<MailMessageContent, MailMessageContent, Integer>
{
    private final HtmlFormatterWithAsserter htmlFormatter;

    public FormatAndUpdateMailMessageBodyColumnCommand(Context ctx, final MailMessageContent params)
    {
        super(ctx, MailMessageContent.class, params);

        Configuration configuration = Locator.from(ctx).locate(ConfigurationRepository.class).getConfiguration();
        boolean isIcsEnabled = configuration.getCalendarPlatesConfig().getIcs().getInMailView().isEnabled();
        boolean shouldUseJsonLd = configuration.getShouldUseJsonLd();
        HtmlFormatter.FormatterParams formatterParams = new HtmlFormatter.FormatterParams(ctx, !isIcsEnabled);
        // The calendar thumbnail is used only when ICS in mail view is off and either JSON-LD is
        // off or the raw taxi meta is empty; for example, ICS off, JSON-LD on and non-empty taxi
        // meta give an empty thumbnail.
        String thumbnail = (!isIcsEnabled && (!shouldUseJsonLd || TextUtils.isEmpty(params.getRawTaxiMeta())))
                ? params.getCalendarHtmlThumbnail() : "";
        htmlFormatter = new HtmlFormatterWithAsserter(getContext(), formatterParams, thumbnail);
    }


    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException
    {
        String formattedHtml = htmlFormatter.format(getParams().getBodyHTML()).getFormattedHtml();
        UpdateBuilder updateBuilder = dao.updateBuilder();
        // SelectArg binds the HTML as a parameter instead of putting it into the SQL text.
        updateBuilder.updateColumnValue("formatted_html_body", new SelectArg(formattedHtml)).where().eq("_id", getParams().getId());
        updateBuilder.update();
        return new AsyncDbHandler.CommonResponse<>(formattedHtml);
    }
}
