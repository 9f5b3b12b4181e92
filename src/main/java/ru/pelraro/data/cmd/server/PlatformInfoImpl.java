/*
 * Supplies platform info for requests; here that is only the segments, read afresh from
 * SegmentsHolder on each call.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;

import ru.pelraro.omicron.segment.SegmentsHolder;
import ru.pelraro.serverapi.PlatformInfo;

/**
 * Platform facts sent with requests: the configuration segments this install belongs to.
 */
public class PlatformInfoImpl implements PlatformInfo {

    private final Context mContext;

    public PlatformInfoImpl(Context context) {
        mContext = context.getApplicationContext();
    }

    protected Context getContext() {
        return mContext;
    }

    @Override
    public Collection<?> getSegments() {
        // The map's values are copied into a new list, so callers get a snapshot and cannot remove
        // entries from the holder's map through it.
        return new ArrayList<>(SegmentsHolder.getSegments().values());
    }
}
