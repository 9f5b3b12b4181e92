package ru.pelraro.data.sqlitehelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import java.util.Map;

import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteException;

import ru.pelraro.data.dao.BaseDaoCreator;
import ru.pelraro.util.log.Log;

public abstract class SecureOrmLiteSqliteOpenHelper extends CachedDaoSqliteOpenHelper {

	private static final Log LOG = Log.getLog("SecureOrmLiteSqliteOpenHelper");

	private final SharedPreferences vacuumPreferences;

	public SecureOrmLiteSqliteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion,
			Map<Class, BaseDaoCreator<?, ?>> updatableDaoList) {
		super(context, databaseName, factory, databaseVersion, updatableDaoList);
		this.vacuumPreferences = context.getApplicationContext().getSharedPreferences("vacuum_log", Context.MODE_PRIVATE);
	}

	private void executeRawQuery(SQLiteDatabase db, String query) {
		Cursor c = db.rawQuery(query, null);
		try {
			c.moveToFirst();
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	private void setPragma(SQLiteDatabase db, String pragmaOption, String pragmaValue) {
		try {
			executeRawQuery(db, String.format("PRAGMA %s = %s", pragmaOption, pragmaValue));
			LOG.i(String.format("Pragma %s set to %s for %s", pragmaOption, pragmaValue, db.getPath()));
		} catch (SQLiteException e) {
			LOG.e(String.format("Pragma %s cannot be set to %s for %s due to exception", pragmaOption, pragmaValue, db.getPath()), e);
		}
	}

	@Override
	public void onConfigure(SQLiteDatabase db) {
		super.onConfigure(db);
		// The delete journal mode removes the rollback journal after each transaction.
		// secure_delete overwrites deleted content with zeros.
		setPragma(db, "journal_mode", "delete");
		setPragma(db, "secure_delete", "true");
	}
}
