/*
 * Converts an HTML fragment into plain text by walking the jsoup DOM with FormattingVisitor, whose
 * head and tail callbacks append to one StringBuilder. Text nodes keep their text. p and h1 get a
 * line break before and after, tags such as br or div a break after, table cells a tab, and list
 * items a prefix from a shared list helper. Blockquote nesting appears as one '>' per level at the
 * start of each new line. Images are kept, as raw HTML, only if they carry a non-empty attribute
 * named by StickersReplacer. The constructor sorts the tag arrays that the lookups binary-search.
 */
package ru.pelraro.util;

import android.text.TextUtils;

import github.ankushsachdeva.emojicon.StickersReplacer;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.jsoup.Jsoup;
import org.jsoup.internal.StringUtil;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeTraversor;
import org.jsoup.select.NodeVisitor;

public class HtmlToPlainBodyConverter {

    private static final String[] leadingBreakTags = { // a line break is appended before these
            "p",
            "h1"
    };
    private static final String[] trailingBreakTags = { // appended as a trailing break
            "br",
            "dd",
            "dt",
            "p",
            "h1",
            "div"
    };

    /**
     * Sorts the shared static arrays in place, because StringUtil.inSorted does a binary search.
     * Sorting already sorted arrays on later constructions leaves them unchanged.
     */
    public HtmlToPlainBodyConverter() {
        Arrays.sort(leadingBreakTags);
        Arrays.sort(trailingBreakTags);
    }

    static String[] getLeadingBreakTags(){
        return leadingBreakTags;
    }

    static String[] getTrailingBreakTags() {
        return trailingBreakTags;
    }

    private static class FormattingVisitor implements NodeVisitor {
        /**
         * A single helper shared by every visitor, so its list state is common to all conversions.
         */
        private static final HtmlToPlainBodyListConverterHelper listHelper = new HtmlToPlainBodyListConverterHelper();
        /**
         * Current blockquote nesting: raised in head and lowered in tail. It is passed to
         * appendText as the number of '>' to write at each line start.
         */
        final AtomicInteger blockquoteDepth = new AtomicInteger(0);
        private StringBuilder builder; // holds the accumulated text

        public FormattingVisitor(int capacity) {
            builder = new StringBuilder(capacity);
        }

        /**
         * Null or empty s is ignored, and nothing is prefixed to the very first text. When the
         * builder ends with a newline, startingspaces '>' are written first: for example, depth 2
         * and s "quote" right after a break gives ">>quote".
         */
        private void appendText(String s, int startingspaces) {
            if(TextUtils.isEmpty(s)){
                return;
            }
            if(builder.length() > 0){
                char lastChar = builder.charAt(builder.length()-1);
                if((lastChar == '\n')){
                    // Right after a line break: skip list indentation outside of quotes and lone tabs,
                    // otherwise prefix the line with one '>' per quote level
                    if(startingspaces == 0 && s.equals("\n" + "   ")){
                        return;
                    }
                    else if(s.equals("\t")){
                        return;
                    }
                    // Builds startingspaces NUL characters and turns each one into '>'; depth 0
                    // gives an empty prefix.
                    String spaces = new String(new char[startingspaces]).replace("\0", ">");
                    builder.append(spaces);
                }
                builder.append(s);
            }
            else{
                builder.append(s);
            }

        }

        /**
         * True when every char is a space, newline, tab, carriage return or non-breaking space
         * (160); an empty string also counts as whitespace.
         */
        private boolean isWhitespace(String s){
            for(int i = 0; i < s.length(); i++){
                if(s.charAt(i) != ' ' && s.charAt(i) != '\n' && s.charAt(i) != '\t' && s.charAt(i)!= (char)160
                        && s.charAt(i) != '\r'){
                    return false;
                }
            }
            return true;
        }

        /**
         * Drops leading newlines and tabs, so "\n\tHi" becomes "Hi". The exact string "\n*  " is
         * returned untouched so that its line break survives.
         */
        private String stripLeadingNewlines(String s){
            if(s.equals("\n*  ")){
                return s;
            }
            int i;
            for (i = 0 ; i < s.length(); i++){
                if(s.charAt(i) != '\n' && s.charAt(i) != '\t'){
                    break;
                }
            }
            if(i == 0){
                return s;
            }
            return  s.substring(i, s.length());
        }

        /**
         * Only images carrying a non-empty attribute named by StickersReplacer.getOriginUrlAttribute() are kept,
         * written out as their HTML markup.
         */
        void appendImage(Node node){
            if (TextUtils.isEmpty(node.attr(StickersReplacer.getOriginUrlAttribute()))) {
                return;
            }
            appendText(node.toString(), blockquoteDepth.get());
        }

        @Override
        public void head(Node node, int depth) {
            String name = node.nodeName();
            // Runs before the node-type branches; because traversal is depth-first, a list's head
            // call comes before its li children ask for prefixes.
            if (listHelper.isListNode(node)) {
                listHelper.startList(node);
            }
            if (node instanceof TextNode) {
                String text = ((TextNode) node).getWholeText();
                // Whitespace-only text, such as formatting between tags, adds nothing.
                if(isWhitespace(text)){
                    return;
                }
                String newText = stripLeadingNewlines(text);
                appendText(newText, blockquoteDepth.get());
            } else if (name.equals("blockquote")) {
                blockquoteDepth.incrementAndGet();
            } else if (name.equals("img")) {
                appendImage(node);
            } else if(name.equals("li")){
                String prefix = listHelper.nextItemPrefix();
                appendText(prefix, blockquoteDepth.get());
            } else if(name.equals("dt")){
                appendText("  ", blockquoteDepth.get());
            } else if (StringUtil.inSorted(name, getLeadingBreakTags())){
                appendText("\n", blockquoteDepth.get());
            } else if (name.equals("tr")) {
                Element asElement = (Element) node; // rows without text get no line break
                if (asElement.hasText()) {
                    appendText("\n", blockquoteDepth.get());
                }
            }
        }

        @Override
        public void tail(Node node, int depth) {
            String name = node.nodeName();
            // Lowering the depth here makes the text that follows the blockquote use the outer
            // level.
            if (name.equals("blockquote")){
                blockquoteDepth.getAndDecrement();
            }
            // p and h1 are also in the leading list, so they get a break on both sides.
            if (StringUtil.inSorted(name, getTrailingBreakTags())) {
                appendText("\n", blockquoteDepth.get());
            } else if (name.equals("td")) {
                appendText("\t", blockquoteDepth.get()); // separate table cells with a tab
            }
        }

        @Override
        public String toString() {
            return builder.toString();
        }
    }

    private String formatElement(Element element, int capacity) {
        HtmlToPlainBodyConverter.FormattingVisitor formatter = new HtmlToPlainBodyConverter.FormattingVisitor(capacity);
        new NodeTraversor();
        NodeTraversor.traverse(formatter, element); // walk the DOM, and call .head() and .tail() for each node
        return formatter.toString();
    }

    public String convertDocument(Document document, int capacity){
        // With pretty printing off, node.toString(), which is used for kept images, gets no added
        // indentation or line breaks.
        document.outputSettings().prettyPrint(false);
        return formatElement(document.body(), capacity);
    }

    public String convert(String source){
        Document doc = Jsoup.parseBodyFragment(source);
        // The source length is used only as the builder's initial capacity.
        return convertDocument(doc, source.length());
    }
}
