/*
 * Extends ORMLite's QueryBuilder so that prepared queries are built as FixedMappedPreparedStmt
 * instances. limit() records the value it is given, prepare() passes that value on, and reset()
 * clears it, so the limit follows the builder's reuse cycle. The recorded limit reaches the
 * prepared statement only when the database type cannot express LIMIT in SQL. Otherwise the limit
 * is left to the generated SQL.
 */
package ru.pelraro.data.sqlitehelper;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.db.DatabaseType;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.stmt.ArgumentHolder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.mapped.MappedPreparedStmt;
import com.j256.ormlite.table.TableInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.dao.FixedMappedPreparedStmt;

public class FixedQueryBuilder<T, ID> extends QueryBuilder<T, ID> {

	/**
	 * Null means no limit, which is also the state after construction and after reset.
	 */
	private Long limitValue;

	public FixedQueryBuilder(DatabaseType databaseType, TableInfo<T, ID> tableInfo, Dao<T, ID> dao) {
		super(databaseType, tableInfo, dao);
		limitValue = null;
	}

	@Override
	public QueryBuilder<T, ID> limit(Long limit) {
		// Also passed to the base builder so the limit can still appear in the SQL it generates.
		super.limit(limit);
		limitValue = limit;
		return this;
	}
	
	@Override
	public PreparedQuery<T> prepare() throws SQLException {
		return prepareStatement(limitValue, true);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected MappedPreparedStmt<T, ID> prepareStatement(Long limit, boolean cacheStore) throws SQLException {
		// buildStatementString fills argList with one holder per placeholder in SQL order.
		// argFieldTypes[i] therefore describes the i-th bound argument.
		List<ArgumentHolder> argList = new ArrayList<ArgumentHolder>();
		String statement = buildStatementString(argList);
		ArgumentHolder[] selectBoundrys = argList.toArray(new ArgumentHolder[argList.size()]);
		FieldType[] resultFieldTypes = getResultFieldTypes();
		@SuppressWarnings("rawtypes")
		FieldType[] argFieldTypes = new FieldType[argList.size()];
		for (int i = 0; i < selectBoundrys.length; i++) {
			argFieldTypes[i] = selectBoundrys[i].getFieldType();
		}
		if (!type.isOkForStatementBuilder()) {
			throw new IllegalStateException("Building a statement from a " + type + " statement is not allowed");
		}
		// The limit is passed only when isLimitSqlSupported is false, so it is not applied both in
		// SQL and in the statement.
		FixedMappedPreparedStmt<T, ID> preparedStmt = new FixedMappedPreparedStmt<>(dao, tableInfo, statement, argFieldTypes, resultFieldTypes, selectBoundrys,
				databaseType.isLimitSqlSupported() ? null : limit, type);
		return preparedStmt;
	}

	@Override
	public void reset() {
		super.reset();
		limitValue = null;
	}
}
