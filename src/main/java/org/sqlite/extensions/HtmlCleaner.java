package org.sqlite.extensions;

import android.text.Editable;
import android.text.Html;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xml.sax.XMLReader;

public class HtmlCleaner {
    /**
     * Simple method to unescape HTML.
     *
     * @param html: HTML string to unescape
     * @return Unescaped HTML string
     */
    public static String escape_html(String html) {
        //remove style & script tags + replace all html tags with empty string + handles escaped tags + change HTML escaped letters to their characters
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, null, new HtmlTagHandler()).toString();
    }

    private static class HtmlTagHandler implements Html.TagHandler {
        private static final Set<String> tag_blacklist = new HashSet<String>() {{
            add("style");
            add("script");
        }};
        private final List<Integer> sizes;

        public HtmlTagHandler() {
            sizes = new ArrayList<>();
        }

        @Override
        public void handleTag(boolean opening_tag, String tag, Editable output, XMLReader xmlReader) {
            // Only style and script are handled here, and other tags are left alone.
            if (!tag_blacklist.contains(tag.toLowerCase())) {
                return;
            }

            int start;
            if (opening_tag) {
                // Record where the tag's text starts; nested tags stack.
                sizes.add(output.length());
            } else {
                if (sizes.isEmpty()) {
                    // A closing tag with no recorded opening erases all output so far.
                    start = 0;
                } else {
                    start = sizes.get(sizes.size() - 1);
                    sizes.remove(sizes.size() - 1);
                }
                // Closing drops everything written since the matching opening, so style and script
                // content is removed.
                output.delete(start, output.length());
            }
        }
    }
}
