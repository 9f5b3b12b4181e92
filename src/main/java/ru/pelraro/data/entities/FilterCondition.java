package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One condition of a mail filter: the letter's field it looks at ({@code name}, e.g. "from") and
 * the value it matches. Stored with the row id of its filter in {@code filter_id}.
 */
@DatabaseTable(tableName = FilterCondition.TABLE_NAME)
public class FilterCondition implements Serializable {

    private static final long serialVersionUID = -1569004335185618297L;

    public static final String TABLE_NAME = "filter_conditions_table";
    public static final String COL_NAME_ID = "id";
    public static final String COL_NAME_NAME = "name";
    public static final String COL_NAME_VALUE = "value";
    public static final String COL_NAME_FILTER_ID = "filter_id";
    public static final String NAME_FROM = "from";

    @DatabaseField(columnName = COL_NAME_ID, generatedId = true)
    private Integer mId;

    @DatabaseField(columnName = COL_NAME_NAME)
    private String mName;

    @DatabaseField(columnName = COL_NAME_VALUE)
    private String mValue;

    @DatabaseField(columnName = COL_NAME_FILTER_ID, foreign = true)
    private Filter mFilter;

    /**
     * ORMLite builds rows through this constructor.
     */
    FilterCondition() {
    }

    public FilterCondition(String name, String value, Filter filter) {
        mName = name;
        mValue = value;
        mFilter = filter;
    }

    public Integer getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }

    public Filter getFilter() {
        return mFilter;
    }

    /**
     * Whether the condition matches the sender of a letter.
     */
    public boolean isFrom() {
        return NAME_FROM.equals(mName);
    }

    @Override
    public String toString() {
        return "FilterCondition{" + mName + "=" + mValue + "}";
    }
}
