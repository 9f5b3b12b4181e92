/*
 * Forwards Resources lookups to a wrapped instance, so a subclass can override only the calls it
 * wants to change and get plain delegation for the rest. The super constructor receives the base's
 * assets, metrics and configuration, so the inherited state starts out matching the wrapped one.
 * Every override here forwards to base; updateConfiguration is the only one that also updates this
 * object's own inherited state. Resources methods not overridden here run against the inherited
 * state rather than base.
 */
package ru.pelraro.util;

import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Movie;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

public class BaseResourcesWrapper extends Resources {
    /**
     * Receives every forwarded call and is protected so subclasses can reach it. It is null only
     * while the super constructor runs.
     */
    protected final Resources base;

    public BaseResourcesWrapper(Resources base) {
        // base is dereferenced three times here, so a null argument throws NullPointerException
        // before the field is set.
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        this.base = base;
    }

    @Override
    public XmlResourceParser getAnimation(int id) {
        return base.getAnimation(id);
    }

    @Override
    public boolean getBoolean(int id) {
        return base.getBoolean(id);
    }

    @Override
    public int getColor(int id) {
        return base.getColor(id);
    }

    @Override
    public ColorStateList getColorStateList(int id) {
        return base.getColorStateList(id);
    }

    @Override
    public Configuration getConfiguration() {
        // Comes from base, not from the copy handed to super, so it reflects changes made directly
        // on base.
        return base.getConfiguration();
    }

    @Override
    public float getDimension(int id) {
        return base.getDimension(id);
    }

    @Override
    public int getDimensionPixelOffset(int id) {
        return base.getDimensionPixelOffset(id);
    }

    @Override
    public int getDimensionPixelSize(int id) {
        return base.getDimensionPixelSize(id);
    }

    @Override
    public DisplayMetrics getDisplayMetrics() {
        // As with the configuration, the metrics are read live from base.
        return base.getDisplayMetrics();
    }

    @Override
    public Drawable getDrawable(int id) {
        return base.getDrawable(id);
    }

    @Override
    public Drawable getDrawableForDensity(int id, int density) {
        return base.getDrawableForDensity(id, density);
    }

    @Override
    public Typeface getFont(int id) {
        return base.getFont(id);
    }

    /**
     * The parameter named base shadows the field, hence this.base for the wrapped instance.
     */
    @Override
    public float getFraction(int id, int base, int pbase) {
        return this.base.getFraction(id, base, pbase);
    }

    @Override
    public int getIdentifier(String name, String defType, String defPackage) {
        return base.getIdentifier(name, defType, defPackage);
    }

    @Override
    public int[] getIntArray(int id) {
        return base.getIntArray(id);
    }

    @Override
    public int getInteger(int id) {
        return base.getInteger(id);
    }

    @Override
    public XmlResourceParser getLayout(int id) {
        return base.getLayout(id);
    }

    @Override
    public Movie getMovie(int id) {
        return base.getMovie(id);
    }

    @Override
    public String getQuantityString(int id, int quantity, Object... formatArgs) {
        return base.getQuantityString(id, quantity, formatArgs);
    }

    @Override
    public CharSequence getQuantityText(int id, int quantity) {
        return base.getQuantityText(id, quantity);
    }

    @Override
    public String getResourceEntryName(int resid) {
        return base.getResourceEntryName(resid);
    }

    @Override
    public String getResourceName(int resid) {
        return base.getResourceName(resid);
    }

    @Override
    public String getResourcePackageName(int resid) {
        return base.getResourcePackageName(resid);
    }

    @Override
    public String getResourceTypeName(int resid) {
        return base.getResourceTypeName(resid);
    }

    @Override
    public String getString(int id) {
        return base.getString(id);
    }

    @Override
    public String[] getStringArray(int id) {
        return base.getStringArray(id);
    }

    @Override
    public CharSequence getText(int id) {
        return base.getText(id);
    }

    @Override
    public CharSequence[] getTextArray(int id) {
        return base.getTextArray(id);
    }

    /**
     * Writes into the caller's outValue through base; nothing is returned.
     */
    @Override
    public void getValue(int id, TypedValue outValue, boolean resolveRefs) {
        base.getValue(id, outValue, resolveRefs);
    }

    @Override
    public void getValueForDensity(int id, int density, TypedValue outValue, boolean resolveRefs) {
        base.getValueForDensity(id, density, outValue, resolveRefs);
    }

    @Override
    public XmlResourceParser getXml(int id) {
        return base.getXml(id);
    }

    @Override
    public TypedArray obtainAttributes(AttributeSet set, int[] attrs) {
        return base.obtainAttributes(set, attrs);
    }

    @Override
    public TypedArray obtainTypedArray(int id) {
        return base.obtainTypedArray(id);
    }

    @Override
    public InputStream openRawResource(int id) {
        return base.openRawResource(id);
    }

    @Override
    public AssetFileDescriptor openRawResourceFd(int id) {
        return base.openRawResourceFd(id);
    }

    @Override
    public void parseBundleExtra(String tagName, AttributeSet attrs, Bundle outBundle) throws XmlPullParserException {
        // Parse failures from base propagate unchanged as XmlPullParserException.
        base.parseBundleExtra(tagName, attrs, outBundle);
    }

    @Override
    public void parseBundleExtras(XmlResourceParser parser, Bundle outBundle) throws IOException, XmlPullParserException {
        base.parseBundleExtras(parser, outBundle);
    }

    @Override
    public void updateConfiguration(Configuration config, DisplayMetrics metrics) {
        // Both copies are updated, which keeps inherited methods that are not overridden here in
        // step with base.
        super.updateConfiguration(config, metrics);
        // The super constructor calls this before the wrapped resources are assigned
        if(base != null)  base.updateConfiguration(config, metrics);
    }

    @Override
    public int getColor(int id, Theme theme) {
        // The Theme is passed through untouched, so any resolution against it happens in base.
        return base.getColor(id, theme);
    }

    @Override
    public ColorStateList getColorStateList(int id, Theme theme) {
        return base.getColorStateList(id, theme);
    }

    @Override
    public Drawable getDrawable(int id, Theme theme) {
        return base.getDrawable(id, theme);
    }

    @Override
    public Drawable getDrawableForDensity(int id, int density, Theme theme) {
        return base.getDrawableForDensity(id, density, theme);
    }

    @Override
    public String getQuantityString(int id, int quantity) {
        return base.getQuantityString(id, quantity);
    }

    @Override
    public String getString(int id, Object... formatArgs) {
        return base.getString(id, formatArgs);
    }

    @Override
    public CharSequence getText(int id, CharSequence def) {
        return base.getText(id, def);
    }

    @Override
    public void getValue(String name, TypedValue outValue, boolean resolveRefs) {
        // Looks the value up by resource name rather than id, again entirely through base.
        base.getValue(name, outValue, resolveRefs);
    }

    @Override
    public InputStream openRawResource(int id, TypedValue value) {
        return base.openRawResource(id, value);
    }
}
