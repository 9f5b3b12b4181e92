/*
 * Lists image and video thumbnails from MediaStore external storage, newest modification first,
 * optionally limited to a set of bucket ids and to a maximum count. queryThumbnails runs the image
 * query and then the video query through one IndexCachingCursorWrapper, swapping its cursor
 * between them. It turns each row into a ThumbnailImpl and merges the two sorted lists into one.
 * Images use the Bundle query API from API 29 and videos from API 30; older versions use the
 * legacy selection and sort-order strings. Any exception is logged and yields an empty list, and
 * the wrapper is closed in every case.
 */
package ru.pelraro.filemanager.thumbsource;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ru.pelraro.android_utils.SdkUtils;
import ru.pelraro.filemanager.models.IndexCachingCursorWrapper;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.FileUtils;

public class ContentProviderSource implements ThumbnailSource {

    private final Log log = Log.getLog("ContentProviderSource");
    /**
     * Base image projection; width and height are appended by withDimensionColumns, so the static
     * array itself is never changed.
     */
    private final static String[] imageColumns =
            new String[]{
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DATE_TAKEN,
                    MediaStore.Images.Media.DATE_MODIFIED,
                    MediaStore.Images.Media.ORIENTATION,
                    MediaStore.Images.Media.SIZE
            };

    /**
     * Same layout as imageColumns, with DURATION where images have ORIENTATION.
     */
    private final static String[] videoColumns =
            new String[]{
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.BUCKET_ID,
                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DATE_TAKEN,
                    MediaStore.Video.Media.DATE_MODIFIED,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media.SIZE
            };

    private final Context context;

    private final BitmapLoader bitmapLoader;

    public ContentProviderSource(@NonNull Context context){
        this.context = context;
        this.bitmapLoader = new BitmapLoader(context);
    }

    /**
     * Builds a new array of the base columns followed by the width and height columns, leaving the
     * shared static arrays untouched.
     */
    private String[] withDimensionColumns(String[] baseColumns, String widthColumn, String heightColumn) {
        ArrayList<String> contentProjection = new ArrayList<>();
        contentProjection.addAll(Arrays.asList(baseColumns));

        contentProjection.add(widthColumn);
        contentProjection.add(heightColumn);

        return contentProjection.toArray(new String[contentProjection.size()]);
    }

    /**
     * A limit of zero or below means no limit and gives an empty string; 20 gives " LIMIT 20",
     * which queryLegacy appends to the sort order.
     */
    private String limitClause(int limit) {
        return limit > 0 ? " LIMIT " + limit : "";
    }

    /**
     * For ids {3, 7} the loop builds "bucket_id IN (3,7," and the trimmed result is "bucket_id IN
     * (3,7)". A null selection returns null, which both query paths treat as no filter. Ids are
     * inlined, so no selection arguments are passed.
     */
    private String bucketSelection(Selection selection) {
        if (selection != null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(MediaStore.MediaColumns.BUCKET_ID).append(" IN (");
            for (Long id : selection.getIds()) {
                stringBuilder.append(id.longValue()).append(",");
            }
            // drop the trailing comma
            stringBuilder.setLength(stringBuilder.length() - 1);
            return stringBuilder.append(")").toString();
        }
        return null;
    }

    /**
     * The trailing space lets limitClause be concatenated directly, e.g. "date_modified DESC
     * LIMIT 20".
     */
    private String sortOrder() {
        return MediaStore.MediaColumns.DATE_MODIFIED + " DESC ";
    }

    private String[] imageProjection() {
        return withDimensionColumns(imageColumns, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT);
    }

    private String[] videoProjection() {
        return withDimensionColumns(videoColumns, MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT);
    }

    /**
     * Images switch to the Bundle query at API 29, while queryVideos switches only at API 30.
     */
    private Cursor queryImages(int limit, Selection selection) {
        if (SdkUtils.isAtLeastApi29()){
            return queryWithBundle(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection(), limit, selection);
        } else {
            return queryLegacy(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection(), limit, selection);
        }
    }

    /**
     * Selection, sort column, descending direction and limit travel as query arguments in the
     * Bundle; the selection and the limit are left out when absent or when limit is not above
     * zero.
     */
    private Cursor queryWithBundle(Uri contentUri, String[] projection, int limit, Selection selection){
        Bundle bundle = new Bundle();
        String oneBucketSelection = bucketSelection(selection);
        if (oneBucketSelection != null) {
            bundle.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, oneBucketSelection);
        }
        bundle.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, new String[]{MediaStore.MediaColumns.DATE_MODIFIED});
        bundle.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING);
        if (limit>0) {
            bundle.putInt(ContentResolver.QUERY_ARG_LIMIT, limit);
        }
        return context.getContentResolver()
                .query(contentUri,
                        projection,
                        bundle,
                        null);
    }

    /**
     * The five-argument query has no limit parameter, so the limit rides at the end of the
     * sort-order string.
     */
    private Cursor queryLegacy(Uri contentUri, String[] projection, int limit, Selection selection){
        return context.getContentResolver()
                .query(contentUri,
                        projection,
                        bucketSelection(selection),
                        null,
                        sortOrder() + limitClause(limit));
    }

    private Cursor queryVideos(int limit, Selection selection) {
        if (SdkUtils.isAtLeastApi30()){
            return queryWithBundle(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoProjection(), limit, selection);
        } else {
            return queryLegacy(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoProjection(), limit, selection);
        }
    }

    /**
     * Merges two lists that are already sorted descending by modification time and returns at most
     * limit items, or all items when limit is zero or below. An item is taken from o1 only when
     * the comparator says it is greater, so ties go to o2. For example, o1 [9,5], o2 [7,5], limit
     * 3 yields 9, 7, then the tied 5 from o2.
     */
    private List mergeSorted(List o1, List o2, int limit, Comparator comparator) {
        int totalSize = o1.size() + o2.size();
        if (limit <=0) {
            limit = totalSize;
        }
        int resultListSizeLimit = limit;

        List<Object> result = new ArrayList<>(resultListSizeLimit);

        int iteratingPos = 0;
        int iteratorPos1 = 0;
        int iteratorPos2 = 0;

        while (iteratorPos1 < o1.size() && iteratorPos2 < o2.size() && iteratingPos < resultListSizeLimit) {
            if (comparator.compare(o1.get(iteratorPos1), o2.get(iteratorPos2)) > 0) {
                result.add(o1.get(iteratorPos1));
                iteratorPos1++;
            } else {
                result.add(o2.get(iteratorPos2));
                iteratorPos2++;
            }
            iteratingPos++;
        }

        // After the loop at most one list still has items; up to the remaining number of them are
        // copied in order.
        if (iteratingPos < resultListSizeLimit) {
            int remaining = resultListSizeLimit - iteratingPos;
            if (iteratorPos1 < o1.size()) {
                result.addAll(o1.subList(iteratorPos1, Math.min(o1.size(), iteratorPos1 + remaining)));
            } else if (iteratorPos2 < o2.size()) {
                result.addAll(o2.subList(iteratorPos2, Math.min(o2.size(), iteratorPos2 + remaining)));
            }
        }

        return result;
    }

    /**
     * Reads every row of the wrapper's current cursor into result, skipping rows that are not
     * valid or have an empty data path. One builder is reused, and every field except playback
     * data is overwritten for each row. The date-taken slot receives the bucket id, as the
     * Thumbnail interface documents.
     */
    private void collectThumbnails(IndexCachingCursorWrapper cursor, boolean isVideo, List result) {
        ThumbnailImpl.ThumbnailBuilder thumbBuilder = ThumbnailImpl.builder();
        while (cursor.hasNext()) {
            if (!cursor.isValid()) {
                continue;
            }
            if (FileUtils.isFilePathNotEmpty(cursor.getDataPath())) {
                thumbBuilder.setId(cursor.getId())
                        .setDateTaken(cursor.getBucketId())
                        .setBucketName(cursor.getBucketDisplayName())
                        .setPath(cursor.getDataPath())
                        .setOrientation(cursor.getOrientation())
                        .setDateModified(cursor.getDateModified())
                        .setContentUri(cursor.getMediaUri(isVideo))
                        .setSize(cursor.getFileSize());
                // setSourceDimensions returns the same builder, so playback data set on builder is
                // included in thumbBuilder.build().
                ThumbnailImpl.ThumbnailBuilder builder = thumbBuilder.
                        setSourceDimensions(cursor.getDimensions());
                if (isVideo) {
                    builder.setPlaybackData(cursor.getPlaybackData());
                }
                result.add(thumbBuilder.build());
            }
        }
    }

    /**
     * Count 0 means no limit on either query or on the merge.
     */
    @Override
    public List getAllThumbnails() {
        return getThumbnails(0);
    }

    /**
     * Only the bucket filter applies; the count is unlimited.
     */
    @Override
    public List getThumbnailsFor(Selection selection) {
        return queryThumbnails(0, selection);
    }

    @Override
    public List getThumbnails(int maxCount) {
        return queryThumbnails(maxCount, null);
    }

    /**
     * maxCount caps each query and then the merged list. For example, with 10 the result holds the
     * 10 newest of up to 10 images plus up to 10 videos. The same wrapper serves both queries, so
     * image rows must be collected before setCursor swaps in the video cursor.
     */
    public List queryThumbnails(final int maxCount, Selection selection) {
        IndexCachingCursorWrapper cursorIndexCached = null;
        try {
            cursorIndexCached = wrapCursor(context, queryImages(maxCount, selection));
            List imageThumbnails = new ArrayList(cursorIndexCached.getCount());

            collectThumbnails(cursorIndexCached, false, imageThumbnails);

            cursorIndexCached.setCursor(queryVideos(maxCount, selection));
            List videoThumbnail = new ArrayList(cursorIndexCached.getCount());
            collectThumbnails(cursorIndexCached, true, videoThumbnail);
            return mergeSorted(imageThumbnails, videoThumbnail, maxCount, new ModifiedTimeDescComparator());
        } catch (Exception e){
            log.d("error loading pics", e);
            return Collections.emptyList();
        } finally {
            if (cursorIndexCached != null) {
                cursorIndexCached.close();
            }
        }

    }

    /**
     * Protected so subclasses can supply a different wrapper around the query cursor.
     */
    protected IndexCachingCursorWrapper wrapCursor(Context context, Cursor cursorWrapper) {
        return new IndexCachingCursorWrapper(context, cursorWrapper);
    }

    /**
     * Orders ascending by modification time; because mergeSorted takes from the first list when
     * compare is positive, the newer item wins and the merged list stays descending.
     */
    private static class ModifiedTimeDescComparator implements Comparator<Thumbnail>, Serializable {
        private static final long serialVersionUID = 6115987669512332594L;

        @Override
        public int compare(Thumbnail l, Thumbnail r) {
            if (l == r) {
                return 0;
            }

            return Long.valueOf(l.getDateModified()).compareTo(r.getDateModified());
        }
    }
}
