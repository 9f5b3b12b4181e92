/*
 * Loads the first row matching a Where clause, reading large text columns in byte ranges when
 * together they are too big for one query. load first measures each heavy column's byte length
 * with a raw SQL query and stores the results in columnLengths. If the sum passes QUERY_LIMIT
 * minus READ_OVERHEAD_BYTES, only the light columns are selected; each heavy column is then read
 * through substr queries and handed to HeavyColumn.setToContent. Otherwise all columns come back
 * in one query. SQLExceptions from the helpers are rethrown unchecked through sneakyThrow.
 */
package ru.pelraro.data.cmd.database;

import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Transformer;

public class HeavyDbEntityLoader<Entity, Id> {
    /**
     * 256 * 8 * 1024 = 2,097,152 bytes, used as the size one read should aim for.
     */
    private final static int QUERY_LIMIT = 256 * 8 * 1024;
    /**
     * Caps the chunk queries per heavy column, whatever its length.
     */
    private final static int MAX_CHUNK_COUNT = 6;
    /**
     * Subtracted from QUERY_LIMIT for the chunked-path threshold: 2,097,152 - 3072 = 2,094,080
     * bytes.
     */
    private final static int READ_OVERHEAD_BYTES = 3072;

    private final List<? extends HeavyColumn<Entity>> heavyColumns;
    private final List<String> lightColumnNames;
    private final String tableName;
    private final Dao dao;
    private final Where<Entity, Id> where;
    /**
     * Keyed by column name and filled by fetchColumnLengths. It is never cleared, so a repeated
     * load overwrites the same keys.
     */
    private Map<String, Integer> columnLengths = new HashMap<String, Integer>();

    public HeavyDbEntityLoader(Dao<Entity, Id> dao, String tableName, List<? extends HeavyColumn<Entity>> heavyColumns, List<String> lightColumnNames, Where<Entity, Id> where) {
        this.dao = dao;
        this.tableName = tableName;
        this.heavyColumns = heavyColumns;
        this.lightColumnNames = lightColumnNames;
        this.where = where;
    }

    public Entity load() throws SQLException {
        // Must run first, because both getTotalLength and readHeavyContent read the lengths it
        // stores.
        fetchColumnLengths(toColumnNameArray(heavyColumns));

        // Example: heavy columns of 1,500,000 and 700,000 bytes sum to 2,200,000, which is above
        // 2,094,080, so the row is loaded in chunks.
        if (getTotalLength() > QUERY_LIMIT - READ_OVERHEAD_BYTES) {
            return (Entity) loadWithHeavyContent();

        } else {
            return (Entity) queryRowWithAllColumns();
        }
    }

    private String[] toColumnNameArray(List<? extends HeavyColumn<Entity>> columns) {
        String[] heavyColumnNames = new String[columns.size()];
        for (int i = 0; i < columns.size(); i++) {
            heavyColumnNames[i] = columns.get(i).getColumnName();
        }
        return heavyColumnNames;
    }

    private int getTotalLength() {
        int totalLength = 0;
        for (Integer length : columnLengths.values()) {
            totalLength += length;
        }
        return totalLength;
    }

    private Object loadWithHeavyContent() {
        Object row = queryRowWithoutHeavyContent();
        row = fillHeavyContent(row);
        return row;
    }

    /**
     * Selects only the light columns, leaving the heavy content columns out.
     *
     * @return row without selected heavy columns
     */
    private Object queryRowWithoutHeavyContent() {
        try {
            QueryBuilder builder = dao.queryBuilder().selectColumns(lightColumnNames);
            builder.setWhere(where);
            return builder.queryForFirst();
        } catch (SQLException e) {
            throw sneakyThrow(e);
        }
    }

    private Object fillHeavyContent(Object row) {
        for (HeavyColumn<Entity> heavyColumn : heavyColumns) {
            String heavyContent = readHeavyContent(heavyColumn.getColumnName());
            if (heavyContent != null) {
                heavyColumn.setToContent((Entity) row, heavyContent);
            } else {
                // A failed read of any heavy column discards the whole row, including heavy
                // columns already set on it, and load returns null.
                return null;
            }
        }
        return row;
    }

    private int parseLength(String length) {
        // A NULL length, as for a NULL column value, counts as 0 bytes.
        if (length == null) {
            return 0;
        }
        return Integer.parseInt(length);
    }

    private void fetchColumnLengths(String... columns) {
        try {
            if (columns.length > 0) {
                StringBuilder queryBuilder = new StringBuilder("SELECT ");
                queryBuilder.append(TextUtils.join(",", buildLengthQueries(columns)));
                queryBuilder.append(" ");
                queryBuilder.append(buildFromClause());
                // The select list is built in the same order as columns, so result[i] belongs to
                // columns[i]. If no row matches, result is null, the map stays empty, the total is
                // 0 and load takes the single-query path.
                String[] result = (String[]) dao.queryRaw(queryBuilder.toString()).getFirstResult();
                if (result != null) {
                    for (int i = 0; i < columns.length; i++) {
                        String column = columns[i];
                        columnLengths.put(column, parseLength(result[i]));
                    }
                }
            }

        } catch (SQLException e) {
            throw sneakyThrow(e);
        }
    }

    private String[] buildLengthQueries(String[] columns) {
        String[] query = new String[columns.length];

        for (int i = 0; i < columns.length; i++) {
            String columnName = columns[i];
            // The cast to blob makes length() count bytes rather than characters, which matches
            // the byte offsets that substr uses later.
            query[i] = String.format(Locale.ENGLISH, "length(cast(%s as blob))", columnName);
        }
        return query;
    }

    private String buildFromClause() {
        try {
            // The Where clause's own statement text is embedded, so the length and chunk queries
            // read the same row that the builder queries select.
            return " FROM `" + tableName + "` WHERE " + where.getStatement();
        } catch (SQLException e) {
            throw sneakyThrow(e);
        }
    }

    private Object queryRowWithAllColumns() {
        try {
            QueryBuilder builder = dao.queryBuilder().selectColumns(buildSelectColumns());
            builder.setWhere(where);
            return builder.queryForFirst();
        } catch (SQLException e) {
            throw sneakyThrow(e);
        }
    }

    private List buildSelectColumns() {
        List selectColumns = new ArrayList<>();
        selectColumns.addAll(lightColumnNames);
        // Light column names come first, then each heavy column's name.
        selectColumns.addAll(CollectionUtils.collect(heavyColumns, new Transformer<HeavyColumn<Entity>, String>() {
            @Override
            public String transform(HeavyColumn input) {
                return input.getColumnName();
            }
        }));
        return selectColumns;
    }

    private String readHeavyContent(String columnName) {
        int remainingBytes = columnLengths.get(columnName);
        // An empty column gives an empty string without issuing any chunk query.
        if (remainingBytes == 0) {
            return "";
        }
        // Example: 5,000,000 bytes gives ceil(5,003,072 / 2,097,152) = 3 chunks, and splitSizes
        // turns this into 1,666,667, 1,666,667 and 1,666,666.
        int iterationsCount = getPreferableIterationsCount(remainingBytes);
        // Sized to the measured byte length, so the chunks fill it exactly when every query
        // returns its full range.
        ByteBuffer aggregationBuffer = ByteBuffer.allocate(remainingBytes);
        int[] iterations = splitSizes(remainingBytes, iterationsCount);
        int nextChunkStart = 1; //substr(x, index, length) - indices starts from 1
        try {
            for (int chunkSize : iterations) {
                byte[] chunk = queryChunk(columnName, nextChunkStart, chunkSize);
                // A null chunk is skipped, but the start offset still advances, so later chunks
                // read their own byte ranges.
                if (chunk != null) {
                    aggregationBuffer.put(chunk);
                }
                nextChunkStart += chunkSize;
            }
            // The bytes are decoded with the platform default charset, and the whole backing array
            // is used.
            String result = new String(aggregationBuffer.array(),
                    Charset.defaultCharset());

            return result;
        } catch (IllegalStateException e) {
            // An IllegalStateException during the read yields null, which makes fillHeavyContent
            // drop the row.
            return null;
        }
    }

    private int getPreferableIterationsCount(int totalContentSize) {
        double totalRead = totalContentSize + READ_OVERHEAD_BYTES;
        double optimalReadChunkSize = QUERY_LIMIT;
        double idealQueriesCount = Math.ceil(totalRead / optimalReadChunkSize);
        // The count is bounded to 1..MAX_CHUNK_COUNT. Past the cap, chunks grow beyond
        // QUERY_LIMIT; for example, 20,000,000 bytes in 6 chunks is about 3,333,334 bytes per
        // query.
        idealQueriesCount = Math.max(idealQueriesCount, 1);
        idealQueriesCount = Math.min(idealQueriesCount, MAX_CHUNK_COUNT);
        return (int) idealQueriesCount;
    }

    private byte[] queryChunk(String columnName, int chunkIndex, int chunkSize) {
        try {
            // With one BYTE_ARRAY column type, each raw row is an Object[] whose first element is
            // the substring's bytes.
            return (byte[]) ((Object[]) dao.queryRaw(buildChunkQuery(columnName, chunkIndex, chunkSize), new DataType[]{DataType.BYTE_ARRAY}).getFirstResult())[0];
        } catch (SQLException e) {
            throw sneakyThrow(e);
        }
    }

    private String buildChunkQuery(String column, int chunkStart, int chunkSize) {
        return String.format("SELECT substr(cast(%s as blob), %d, %d) " + buildFromClause(),
                column, chunkStart, chunkSize);
    }

    /**
     * Sizes always sum to totalLength, and the remainder goes one byte each to the leading chunks.
     * For example, 10 in 3 gives 4, 3, 3.
     */
    private int[] splitSizes(int totalLength, int chunkCount) {
        int[] iterations = new int[chunkCount];
        for (int i = 0; i < chunkCount; i++) {
            iterations[i] = totalLength / chunkCount;
        }

        int remainder = totalLength % chunkCount;
        for (int i = 0; i < remainder; i++) {
            iterations[i] += 1;
        }

        return iterations;
    }

    // Rethrows the checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original exception object is thrown. The RuntimeException
        // return type is never produced; it only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

    /**
     * The column name goes into the raw length and substr SQL, and setToContent receives the
     * decoded string for the entity loaded on the light-column pass.
     */
    public interface HeavyColumn<Entity> {
        String getColumnName();

        void setToContent(Entity entity, String value);
    }
}
