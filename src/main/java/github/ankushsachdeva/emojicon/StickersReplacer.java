/*
 * Finds sticker image tags typed or pasted into an EmojiEditText and covers them with image spans:
 * a placeholder drawable first, then the loaded bitmap once the image loader delivers it. Each tag
 * carries a width, a height and the origin URL in a custom attribute. replaceImages scans an
 * edited range with a regex, converts the dp sizes to pixels and skips tags already under an image
 * span. After each span change, a message to a main-looper handler inserts and removes a newline
 * at the span end to force a re-layout.
 */
package github.ankushsachdeva.emojicon;

import github.ankushsachdeva.emojicon.R;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.widget.EditText;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper that replaces textual presentation of the sticker, {@link Sticker},
 * inside text editor with real {@link BitmapDrawable} drawables.
 */
public class StickersReplacer {
    /**
     * Group 1 captures the width, group 2 the height and group 3 the origin URL; the attributes
     * must appear in exactly this order, separated by single spaces.
     */
    private static Pattern htmlImagePattern = Pattern.compile(String.format("<img src=\"[^\"]*\" width=\"([^\"]*)\" height=\"([^\"]*)\" %1$s=\"([^\"]*)\"[^>]*>", new Object[]{getOriginUrlAttribute()}));
    /**
     * The same tag in square-bracket form, with the same three groups.
     */
    private static Pattern bbcodeImagePattern = Pattern.compile(String.format("\\[img src=\"[^\"]*\" width=\"([^\"]*)\" height=\"([^\"]*)\" %1$s=\"([^\"]*)\"[^\\]]*\\]", new Object[]{getOriginUrlAttribute()}));
    private final Context context;
    private final EmojiEditText editText;
    private final Handler fixLayoutHandler;
    /**
     * One matcher is reset onto each edited Editable rather than built for every call.
     */
    private Matcher matcher = htmlImagePattern.matcher("");
    private Object placeholderSpan;
    private EmojiImageLoader imageLoader;

    public static String getOriginUrlAttribute() {
        return "mr-origin-url";
    }

    public static Pattern getHtmlImagePattern() {
        return htmlImagePattern;
    }

    public static void toBracketTags(StringBuilder text) {
        replaceDelimiters(text, '[', ']', htmlImagePattern);
    }

    public static void toAngleTags(StringBuilder text) {
        replaceDelimiters(text, '<', '>', bbcodeImagePattern);
    }

    StickersReplacer(EmojiEditText editText) {
        this.editText = editText;
        this.context = editText.getContext().getApplicationContext();
        this.fixLayoutHandler = new FixLayoutHandler(editText);
    }

    private int toDensityPixels(Context context, int dp) {
        // Rounds to the nearest pixel; for example, 50 dp at density 2.625 gives 131.25 + 0.5,
        // truncated to 131.
        return (int) (((float) dp) * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    static String buildImageTag(String url, int width, int height) {
        // The URL fills both src and the origin attribute, and both sizes are halved and rounded
        // down; for example, width 200 and height 101 become 100 and 50.
        return String.format("<img src=\"%2$s\" width=\"%3$d\" height=\"%4$d\" %1$s=\"%2$s\"/>", new Object[]{getOriginUrlAttribute(), url, Integer.valueOf(toHalfSize(width)), Integer.valueOf(toHalfSize(height))});
    }

    private void replaceWithSticker(int start, int end, String url, int width, int height) {
        showPlaceholder(width, height, start, end);
        // Captured before loading because the next showPlaceholder call replaces placeholderSpan,
        // and onLoaded must remove this tag's own placeholder.
        final Object placeholder = this.placeholderSpan;
        this.imageLoader.loadSticker(url, new EmojiImageLoader.StickerLoadCallback() {
            @Override
            public boolean isCancelled() {
                return true;
            }

            @Override
            public boolean onLoaded(BitmapDrawable drawable) {
                // The bitmap is forced to the tag's pixel size so it covers the same area as the
                // placeholder.
                drawable.setBounds(0, 0, width, height);
                Spannable editText = StickersReplacer.this.editText.getText();
                editText.removeSpan(placeholder);
                // Text typed at either edge stays outside the span.
                editText.setSpan(new ImageSpan(drawable), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                StickersReplacer.scheduleFixLayout(StickersReplacer.this.fixLayoutHandler, end);
                return true;
            }
        }, this.editText);
    }

    public void setImageLoader(EmojiImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    private static int toHalfSize(int size) {
        // The integer division happens before the 0.5 is added, so odd sizes round down; for
        // example, 75 gives 37.
        return (int) (((float) (size / 2)) + 0.5f);
    }

    private void showPlaceholder(int width, int height, int start, int end) {
          Drawable drawable = this.context.getResources().getDrawable(R.drawable.sticker_placeholder);
        drawable.setBounds(0, 0, width, height);
        this.placeholderSpan = new ImageSpan(drawable);
       this.editText.getText().setSpan(this.placeholderSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        sendFixLayoutMessage(this.fixLayoutHandler, end);
    }

    static void scheduleFixLayout(Handler h, int index) {
        sendFixLayoutMessage(h, index);
    }

    private static void sendFixLayoutMessage(Handler h, int index) {
        // Only the newest pending re-layout is kept: queued messages with code 123 are dropped
        // before the new index is sent.
        h.removeMessages(123);
        h.obtainMessage(123, index, 0).sendToTarget();
    }

    private static void replaceDelimiters(StringBuilder text, char opening, char closing, Pattern pattern) {
        Matcher matcher = pattern.matcher(text.toString());
        // Only the first and last characters of each match change, so lengths and later match
        // positions stay valid while the builder is edited; for example, "<img ... />" becomes
        // "[img ... /]".
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end() - 1;
            text.setCharAt(start, opening);
            text.setCharAt(end, closing);
        }
    }

    private HashSet<Integer> getImageSpanStarts(Editable editable, int start, int end) {
        // The start offsets of image spans overlapping the range let replaceImages recognise tags
        // it has already covered.
        ImageSpan[] imageSpans = editable.getSpans(start, end, ImageSpan.class);
        HashSet<Integer> starts = new HashSet<>(imageSpans.length);
        for (ImageSpan imageSpan : imageSpans) {
            starts.add(Integer.valueOf(editable.getSpanStart(imageSpan)));
        }
        return starts;
    }

    void replaceImages(Editable editable, int start, int count) {
        int max = Math.max(0, start);
        int min = Math.min(start + count, editable.length());
        // Clamps start + count to the text length and returns without scanning for empty or
        // inverted ranges and for ranges shorter than 56 characters.
        if (min - max < 56 || max >= min) {
            return;
        }
        this.matcher.reset(editable);
        // Limits find to the clamped range, so tags outside the edit are not rescanned.
        this.matcher.region(max, min);
        HashSet<Integer> imageSpanStarts = getImageSpanStarts(editable, max, min);
        while (true) {
            if (this.matcher.find()) {
                int matchStart = this.matcher.start();
                int end = this.matcher.end();
                // Integer.parseInt throws NumberFormatException when a captured width or height is
                // not a plain integer, since the pattern accepts any characters there.
                int width = toDensityPixels(this.context, Integer.parseInt(this.matcher.group(1)));
                int height = toDensityPixels(this.context, Integer.parseInt(this.matcher.group(2)));
                String text = this.matcher.group(3);
                // A tag whose start already has an image span keeps it, so rescans after edits do
                // not stack placeholders.
                if (!imageSpanStarts.contains(Integer.valueOf(matchStart))) {
                    replaceWithSticker(matchStart, end, text, width, height);
                }
            } else {
                return;
            }
        }
    }

    /**
     * Holds the editor weakly and runs on the main looper, so queued messages do not keep a closed
     * editor alive and run on the UI thread.
     */
    private static class FixLayoutHandler extends Handler {
        private final WeakReference textRef;

        @Override
        public void handleMessage(Message msg) {
            EditText editText = (EditText) this.textRef.get();
            if (editText != null) {
                int index = msg.arg1;
                // Indexes past the current end of the text, which can happen after a deletion made
                // before the message ran, are ignored.
                if (index <= editText.length()) {
                    // Inserting and then deleting a newline leaves the text unchanged but makes
                    // the editor re-measure the lines that hold the new span.
                    editText.getText().replace(index, index, "\n").replace(index, index + 1, "");
                }
            }
        }

        private FixLayoutHandler(EditText editText) {
            super(Looper.getMainLooper());
            this.textRef = new WeakReference(editText);
        }
    }

}
