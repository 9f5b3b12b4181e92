package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A pong address a push asked the app to call, kept until the call succeeds; {@code retries}
 * counts the failed calls.
 */
@DatabaseTable(tableName = PongUrl.TABLE_NAME)
public class PongUrl implements Serializable {

    private static final long serialVersionUID = -4184771307093860147L;

    public static final String TABLE_NAME = "pong_url";
    public static final String COL_NAME_ID = "id";
    public static final String COL_NAME_URL = "url";
    public static final String COL_NAME_RETRIES = "retries";

    @DatabaseField(columnName = COL_NAME_ID, generatedId = true)
    private Integer mId;

    @DatabaseField(columnName = COL_NAME_URL)
    private String mUrl;

    @DatabaseField(columnName = COL_NAME_RETRIES)
    private int mRetries;

    /**
     * ORMLite builds rows through this constructor.
     */
    PongUrl() {
    }

    public PongUrl(String url) {
        this(url, 0);
    }

    public PongUrl(String url, int retries) {
        mUrl = url;
        mRetries = retries;
    }

    public Integer getId() {
        return mId;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getRetries() {
        return mRetries;
    }

    @Override
    public String toString() {
        return "PongUrl{id=" + mId + ", url=" + mUrl + ", retries=" + mRetries + "}";
    }
}
