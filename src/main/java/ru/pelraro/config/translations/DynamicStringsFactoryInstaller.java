/*
 * Installs a LayoutInflater.Factory2 on an activity so that TextViews inflated from layouts get
 * their text and hint resources resolved through a StringResourcesReplacer. The public overloads
 * do nothing on API 29 and above. AppCompat activities get the AppCompat delegate's factory
 * followed by a framework fallback; plain activities get only the framework factory. Each factory
 * creates the view and then hands it to ViewStringReplacer. Installation only happens while the
 * inflater has no Factory2, so install has to run before anything else sets one.
 */
package ru.pelraro.config.translations;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.LayoutInflaterCompat;

import ru.pelraro.MailApplication;
import ru.pelraro.android_utils.SdkUtils;
import ru.pelraro.data.cache.StringResourcesReplacer;
import ru.pelraro.util.log.Log;

public class DynamicStringsFactoryInstaller {

    /**
     * Requires the activity's application to be a MailApplication; otherwise the cast throws
     * ClassCastException.
     */
    private static StringResourcesReplacer getReplacer(Activity activity) {
        return ((MailApplication) activity.getApplication()).getStringResourcesReplacer();
    }

    @UiThread
    public static void install(AppCompatActivity activity) {
        if (!SdkUtils.isAtLeastApi29()) {
            install(activity, getReplacer(activity));
        }
    }

    @UiThread
    public static void install(Activity activity) {
        if (!SdkUtils.isAtLeastApi29()) {
            install(activity, getReplacer(activity));
        }
    }

    /**
     * Order matters: the AppCompat delegate creates the view first, and only when it returns null
     * does CompositeInflaterFactory ask the framework factory. Each factory has its own
     * ViewStringReplacer over the same replacer.
     */
    @UiThread
    public static void install(AppCompatActivity activity, StringResourcesReplacer replacer) {
        install(activity, new CompositeInflaterFactory(
                new AppCompatInflaterFactory(
                        activity.getDelegate(),
                        new ViewStringReplacer(replacer)
                ),
                new FrameworkInflaterFactory(
                        new ViewStringReplacer(replacer)
                )
        ));
    }

    @UiThread
    public static void install(Activity activity, StringResourcesReplacer replacer) {
        install(activity, new FrameworkInflaterFactory(
                new ViewStringReplacer(replacer)
        ));
    }

    private static void install(Activity activity, LayoutInflater.Factory2 factory) {
        // LayoutInflater accepts a factory only once, so an inflater that already has one is left
        // unchanged, and no strings are replaced for that activity.
        if (activity.getLayoutInflater().getFactory2() == null) {
            LayoutInflaterCompat.setFactory2(activity.getLayoutInflater(), factory);
        }
    }

    interface ViewDecorator {

        /**
         * The view is null when the factory created nothing. In that case the ViewStringReplacer
         * implementation does nothing.
         */
        void applyDynamicString(@Nullable View view, AttributeSet attrs);
    }

    private static class FrameworkInflaterFactory implements LayoutInflater.Factory2 {

        private ViewStringReplacer mViewStringReplacer;

        private FrameworkInflaterFactory(ViewStringReplacer viewStringReplacer) {
            mViewStringReplacer = viewStringReplacer;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return null;
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            // Creates views itself only for fully qualified tag names and for bare TextView and
            // Button tags, which get the android.widget. prefix. Any other bare tag returns null,
            // and the inflater then creates that view by its default path with no string
            // replacement.
            final LayoutInflater inflater = LayoutInflater.from(context);
            View view = null;
            try {
                if (name.indexOf('.') != -1) {
                    view = inflater.createView(name, null, attrs);
                } else if (name.equals("TextView") || name.equals("Button")) {
                    view = inflater.createView(name, "android.widget.", attrs);
                }
            } catch (Exception e) {
                // A failure is only logged; the view stays null and the inflater falls back to its
                // own creation.
                Log.getLog("FrameworkInflaterFactory").d("Failed to inflate view " + name);
            }
            mViewStringReplacer.applyDynamicString(view, attrs);

            return view;
        }
    }

    private static class AppCompatInflaterFactory implements LayoutInflater.Factory2 {

        private AppCompatDelegate mAppCompatDelegate;
        private ViewDecorator mViewDecorator;

        public AppCompatInflaterFactory(AppCompatDelegate appCompatDelegate, ViewDecorator viewDecorator) {
            mAppCompatDelegate = appCompatDelegate;
            mViewDecorator = viewDecorator;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return null;
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            // The AppCompat delegate keeps its own view creation. When it returns null, the
            // composite moves on to the next factory.
            final View view = mAppCompatDelegate.createView(parent, name, context, attrs);
            mViewDecorator.applyDynamicString(view, attrs);

            return view;
        }
    }

    private static class CompositeInflaterFactory implements LayoutInflater.Factory2 {

        private LayoutInflater.Factory2[] mFactories;

        private CompositeInflaterFactory(LayoutInflater.Factory2... factories) {
            mFactories = factories;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return null;
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            View resultView = null;
            // Stops at the first non-null view. For example, if the AppCompat factory returns null
            // for a tag, the framework factory is tried; if all factories return null, the
            // inflater uses its default path.
            for (int i = 0; i < mFactories.length && resultView == null; i++) {
                resultView = mFactories[i].onCreateView(parent, name, context, attrs);
            }

            return resultView;
        }
    }

    private static class ViewStringReplacer implements ViewDecorator {

        private final StringResourcesReplacer mStringResourcesReplacer;

        private ViewStringReplacer(StringResourcesReplacer stringResourcesReplacer) {
            mStringResourcesReplacer = stringResourcesReplacer;
        }

        @Override
        public void applyDynamicString(@Nullable View view, AttributeSet attrs) {
            if (view instanceof TextView) {
                final TextView textView = (TextView) view;
                final Context context = textView.getContext();
                final Resources resources = context.getResources();
                final TypedArray attributeValues = context.obtainStyledAttributes(
                        attrs,
                        new int[] { android.R.attr.text, android.R.attr.hint }
                );
                // A value of -1 means the attribute is absent or is a literal string rather than a
                // resource reference, so the inflated text stays. Index 0 is text and index 1 is
                // hint, matching the array order.
                final int textId = attributeValues.getResourceId(0, -1);
                if (textId != -1) {
                    textView.setText(mStringResourcesReplacer.getStringById(resources, textId));
                }
                final int hintId = attributeValues.getResourceId(1, -1);
                if (hintId != -1) {
                    textView.setHint(mStringResourcesReplacer.getStringById(resources, hintId));
                }
                // Recycled only after both reads.
                attributeValues.recycle();
            }
        }
    }

}
