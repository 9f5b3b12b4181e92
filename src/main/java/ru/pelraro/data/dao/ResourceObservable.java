/*
 * Turns URI change notifications into sets of content types and passes them on to the observers
 * subscribed to any of those types. Each notify method maps every URI to a type through the
 * UriMapper, gathers the types into a set, and then calls the matching callback on each observer
 * whose types overlap that set. setUriMapper must be called before any notification, because
 * getType reads the mapper field. All URIs are mapped before any observer is visited, so a mapper
 * that throws stops the whole notification and no callback runs.
 */
package ru.pelraro.data.dao;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;

import ru.pelraro.util.log.Log;

public abstract class ResourceObservable extends CopyOnWriteObservable<ResourceObserver> {
    private static final Log LOG;
    private UriMapper mUriMapper;

    static {
        LOG = Log.getLog("ResourceObservable");
    }

    public ResourceObservable() {
    }

    @NonNull
    private Set<String> getTypes(Uri[] uri) {
        // LinkedHashSet drops duplicates and keeps the order in which types are first seen. For
        // example, mail URIs for two different folders both map to the mail_message dir type and
        // yield one entry.
        LinkedHashSet<String> types = new LinkedHashSet<String>();
        Uri[] uris = uri;
        int count = uris.length;
        for (int i = 0; i < count; ++i) {
            types.add(this.getType(uris[i]));
        }
        return types;
    }

    public void changedUri(Set<String> types) {
        for (ResourceObserver observer : this.getObservers()) {
            // An observer is called once per notification, however many of its types match, and it
            // is skipped when none match.
            if (!CollectionUtils.containsAny(observer.getObserverTypes(), types)) {
                continue;
            }
            observer.onChanged();
        }
    }

    public void cleanedUpUri(Set<String> types) {
        LOG.d("CleanedUp URI " + types);
        for (ResourceObserver observer : this.getObservers()) {
            if (!CollectionUtils.containsAny(observer.getObserverTypes(), types)) {
                continue;
            }
            observer.onCleanedUp();
        }
    }

    /**
     * Subclasses can override this to map URIs to types differently; the default defers entirely
     * to the injected mapper.
     */
    protected String getType(Uri uri) {
        return this.mUriMapper.getContentType(uri);
    }

    public void invalidatedUri(Set<String> types) {
        LOG.d("Invalidated URI " + types);
        for (ResourceObserver observer : this.getObservers()) {
            if (!CollectionUtils.containsAny(observer.getObserverTypes(), types)) {
                continue;
            }
            observer.onInvalidated();
        }
    }

    public void notifyCleanedUp(Uri... uri) {
        this.cleanedUpUri(this.getTypes(uri));
    }

    public void notifyResourceChanged(Uri... uri) {
        this.changedUri(this.getTypes(uri));
    }

    public void notifyResourceInvalidated(Uri... uri) {
        this.invalidatedUri(this.getTypes(uri));
    }

    public void setUriMapper(UriMapper uriMapper) {
        this.mUriMapper = uriMapper;
    }
}
