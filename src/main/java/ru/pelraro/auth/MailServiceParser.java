/*
 * Reads an XML resource and turns each service element's name into an
 * EmailServiceResources.MailServiceResources constant. The parser walks events one by one until
 * END_DOCUMENT. Only START_TAG events named "service" are looked at.
 */
package ru.pelraro.auth;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MailServiceParser
{
    private Context context;

    public MailServiceParser(Context context)
    {
        this.context = context;
    }

    /**
     * A name is skipped when its lower-cased form is in the passed list. On a parse or IO error
     * the stack trace is printed and the constants collected so far are returned.
     */
    public List parseServices(int rawResource, List serviceNamesWhiteList)
    {
        List accounts = new ArrayList();
        XmlResourceParser xmlResourceParser = context.getResources().getXml(rawResource);

        try
        {
            while(xmlResourceParser.getEventType() != XmlPullParser.END_DOCUMENT)
            {
                if(xmlResourceParser.getEventType() == XmlPullParser.START_TAG)
                {
                    if(xmlResourceParser.getName().equals("service"))
                    {
                        String mailService = xmlResourceParser.getAttributeValue(null, "name");
                        if(!serviceNamesWhiteList.contains(mailService.toLowerCase()))
                        {
                            // valueOf needs the attribute to match a constant name exactly, case
                            // included, and throws IllegalArgumentException otherwise. The catch
                            // below does not cover that exception.
                            accounts.add(EmailServiceResources.MailServiceResources.valueOf(mailService));
                        }
                    }
                }
                // Advancing here for every event type, not only for matched tags, keeps the loop
                // from spinning on one event.
                xmlResourceParser.next();
            }
        }
        catch (XmlPullParserException | IOException ex)
        {
            ex.printStackTrace();
        }
        // Closing happens after both normal and error exits, since the catch does not return.
        xmlResourceParser.close();
        return accounts;
    }
}
