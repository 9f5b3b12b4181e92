/*
 * Builds the smile groups once from the R.xml.emoji resource and shares them through a lazily
 * created singleton. The parser walks the document: a group start tag stores the resource id from
 * its first attribute, and the next text event becomes a StaticSmilesGroup with that icon. The id
 * is then reset, so later text without a new group tag is ignored. Parse failures are rethrown
 * unchecked from the constructor, so getInstance throws and leaves instance null for a later call
 * to retry.
 */
package github.ankushsachdeva.emojicon;

import github.ankushsachdeva.emojicon.R;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class SmileGroupsLoader {
    private static SmileGroupsLoader instance;
    private final List groups;

    private SmileGroupsLoader(Context context) {
        try {
            this.groups = loadGroups(context);
        } catch (IOException | XmlPullParserException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The first caller's context builds the groups; later calls return the same instance whatever
     * context they pass.
     */
    public static synchronized SmileGroupsLoader getInstance(Context context) {
        SmileGroupsLoader localGroupLoader;
        synchronized (SmileGroupsLoader.class) {
            if (instance == null) {
                instance = new SmileGroupsLoader(context);
            }
            localGroupLoader = instance;
        }
        return localGroupLoader;
    }

    private List loadGroups(Context context) throws IOException, XmlPullParserException {
        List groups = new ArrayList();
        XmlResourceParser parser = context.getResources().getXml(R.xml.emoji);
        try {
        AttributeSet attrs = Xml.asAttributeSet(parser);
        int icon = 0;
        // Steps past the START_DOCUMENT event before the loop reads the event type.
        parser.next();
        for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("group".equals(parser.getName())) {
                        // Reads attribute index 0 as a resource reference, defaulting to 0; a
                        // group whose first attribute is not a resource yields 0, so its text is
                        // skipped.
                        icon = attrs.getAttributeResourceValue(0, 0);
                        break;
                    }
                    break;
                case XmlPullParser.TEXT:
                    if (icon != 0) {
                        groups.add(new StaticSmilesGroup(parser.getText(), icon));
                        icon = 0;
                        break;
                    }
                    break;
            }
        }
        } finally {
            parser.close();
        }
        return groups;
    }

    public List getGroups() {
        return this.groups;
    }
}
