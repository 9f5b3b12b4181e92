/*
 * Opens the "mail_contacts" database at schema version 9 through one lazily created shared helper.
 * On creation it creates a table for each listed entity class unless it already exists. On upgrade
 * it runs the migration that ContactsGraphMigrationFactory builds for the from/to versions. If
 * that throws, it falls back to migrate, which drops only the Contact table and reruns creation.
 * Errors are logged rather than rethrown.
 */
package ru.pelraro.data.db;

import lombok.SneakyThrows;
import ru.pelraro.data.dao.BaseDaoCreator;
import android.content.Context;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.data.entity.SystemContactEntity;
import ru.pelraro.data.migration.Migration;
import ru.pelraro.data.migration.ormlite.ContactsGraphMigrationFactory;
import ru.pelraro.data.sqlitehelper.SecureOrmLiteSqliteOpenHelper;
import ru.pelraro.domain.Contact;
import ru.pelraro.domain.Phone;
import ru.pelraro.domain.Social;
import ru.pelraro.util.log.Log;

public class ContactsHelper extends SecureOrmLiteSqliteOpenHelper implements Migration {
	private static final Log LOG = Log.getLog("ContactsHelper");

	/**
	 * Tables are created in this list's order.
	 */
	private static final List entityClasses;
	static {
		entityClasses = new LinkedList();
		entityClasses.add(Contact.class);
		entityClasses.add(Phone.class);
		entityClasses.add(SystemContactEntity.class);
		entityClasses.add(Social.class);
	}

	/**
	 * volatile makes the double-checked locking in getInstance publish a fully constructed helper
	 * to other threads.
	 */
	private static volatile ContactsHelper instance;
	private ContactsHelper(Context context) {
		super(context, "mail_contacts", null, 9, Collections.<Class, BaseDaoCreator<?, ?>>emptyMap());
	}


	private void createTables(ConnectionSource cs) throws SQLException {
		for (Object cls : entityClasses) {
			TableUtils.createTableIfNotExists(cs, (Class)cls);
		}
	}

	public static ContactsHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (ContactsHelper.class) {
				if (instance == null) {
					// The application context keeps the singleton from holding a shorter-lived
					// context.
					instance = new ContactsHelper(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	/**
	 * SneakyThrows lets the SQLException from dropTable escape undeclared; onUpgrade catches it.
	 */
	@SneakyThrows
	@Override
	public void migrate(SQLiteDatabase database) {
		// Passing true ignores errors such as a missing table. Tables other than Contact survive,
		// and createTableIfNotExists then skips them.
		TableUtils.dropTable(connectionSource, Contact.class, true);
		onCreate(database, connectionSource);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		LOG.d("ContactsHelper onCreate started");
		// A failure is only logged, so onCreate returns normally even if later tables were not
		// created.
		try {
			createTables(connectionSource);
		} catch (SQLException e) {
			LOG.e("ContactsHelper onCreate SQLException", e);
		}
		LOG.d("ContactsHelper onCreate ended");
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int from, int to) {
		try {
			new ContactsGraphMigrationFactory(null).createMigration(from, to).migrate(database);
		} catch (Exception ex) {
			LOG.e("ContactsHelper onUpgrade Exception", ex);
			ex.printStackTrace();
			try {
				migrate(database);
			} catch (Exception e) {
				LOG.e("ContactsHelper onUpgrade Exception", e);
				e.printStackTrace();
			}

		}
	}
}
