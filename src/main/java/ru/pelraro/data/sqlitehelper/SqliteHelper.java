/*
 * Owns the mailbox SQLite database: it registers each entity class whose table it manages,
 * supplies custom DAO creators to the parent open helper, and drives table creation, clearing and
 * rebuilding. The lifecycle callbacks share one path. onCreate creates each registered table if it
 * is missing, and onUpgrade runs a stepwise migration built by a factory. A failed upgrade and
 * every downgrade fall back to migrate, which drops each registered table and recreates it through
 * onCreate. All bulk work goes through forEachEntity or forEachClassIn, which apply a
 * ClassSpecificOperation to one class at a time.
 */
package ru.pelraro.data.sqlitehelper;

import android.app.Application;
import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ObjectCache;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.data.cmd.database.taxi.Address;
import ru.pelraro.data.dao.BaseDaoCreator;
import ru.pelraro.data.dao.MailMessageDaoCreator;
import ru.pelraro.data.dao.MailThreadDaoCreator;
import ru.pelraro.data.dao.MailThreadRepresentationDaoCreator;
import ru.pelraro.data.dao.MessageLabelDaoCreator;
import ru.pelraro.data.dao.ThreadLabelDaoCreator;
import ru.pelraro.data.dao.UpdatableObjectsDao;
import ru.pelraro.data.entities.Alias;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.AttachPersistInfo;
import ru.pelraro.data.entities.ChangeSnoozeSyncInfo;
import ru.pelraro.data.entities.Collector;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.FilterCondition;
import ru.pelraro.data.entities.InlineAttach2cid;
import ru.pelraro.data.entities.KarmaUnsubscribeInfo;
import ru.pelraro.data.entities.LocalNotificationFilter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.data.entities.OrderItemImpl;
import ru.pelraro.data.entities.PendingOperation;
import ru.pelraro.data.entities.PinnedMailsVirtualThread;
import ru.pelraro.data.entities.PongUrl;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.data.entities.RemovedAttachedFileIndex;
import ru.pelraro.data.entities.SendInlineAttach2cid;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.data.entities.SmartReply;
import ru.pelraro.data.entities.ThreadLabel;
import ru.pelraro.data.entities.UndoOperation;
import ru.pelraro.data.entities.sync.PendingSyncAction;
import ru.pelraro.data.entities.sync.categories.ChangeMailCategorySyncInfo;
import ru.pelraro.data.entities.sync.folders.ArchiveSyncInfo;
import ru.pelraro.data.entities.sync.folders.ChangeFolderMarkSyncInfo;
import ru.pelraro.data.entities.sync.folders.ChangeFolderMoveSyncInfo;
import ru.pelraro.data.entities.sync.folders.ColoredTagsSyncInfo;
import ru.pelraro.data.migration.MailboxGraphMigrationFactory;
import ru.pelraro.data.migration.Migration;
import ru.pelraro.logic.content.MailEntityReference;
import ru.pelraro.logic.karma.DeleteActionEntity;
import ru.pelraro.logic.karma.KarmaWhitelist;
import ru.pelraro.logic.pushfilters.PushFilterActionEntity;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.logic.pushfilters.PushGroupFilterEntity;
import ru.pelraro.mailapp.service.profilesharing.UserProfileData;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.push.NewMailPush;

public class SqliteHelper extends SecureOrmLiteSqliteOpenHelper implements Migration {
	private static final Log log20 = Log.getLog("SqliteHelper");

	/**
	 * Insertion order is kept, so tables are created, dropped and cleared in the order listed
	 * below; a class left out of this set gets no table from onCreate and is skipped by migrate
	 * and clearTables.
	 */
	private static final Set<Class<?>> entityClasses = new LinkedHashSet<>();

	static {
		entityClasses.add(MailBoxFolder.class);
		entityClasses.add(Attach.class);
		entityClasses.add(MailMessageContent.class);
		entityClasses.add(MailMessage.class);
		entityClasses.add(MailboxProfile.class);
		entityClasses.add(AttachLink.class);
		entityClasses.add(AttachCloud.class);
		entityClasses.add(AttachCloudStock.class);
		entityClasses.add(AttachMoney.class);
		entityClasses.add(Filter.class);
		entityClasses.add(FilterCondition.class);
		entityClasses.add(NewMailPush.class);
		entityClasses.add(MailThread.class);
		entityClasses.add(MailThreadRepresentation.class);
		entityClasses.add(AttachPersistInfo.class);
		entityClasses.add(RemovedAttachedFileIndex.class);
		entityClasses.add(SendMessagePersistParamsImpl.class);
		entityClasses.add(PushFilterEntity.class);
		entityClasses.add(PushFilterActionEntity.class);
		entityClasses.add(PushGroupFilterEntity.class);
		entityClasses.add(UserProfileData.class);
		entityClasses.add(RecentMailboxSearch.class);
		entityClasses.add(MetaThread.class);
		entityClasses.add(PendingOperation.class);
		entityClasses.add(PongUrl.class);
		entityClasses.add(DeleteActionEntity.class);
		entityClasses.add(KarmaWhitelist.class);
		entityClasses.add(KarmaUnsubscribeInfo.class);
		entityClasses.add(ChangeMailCategorySyncInfo.class);
		entityClasses.add(ChangeFolderMarkSyncInfo.class);
		entityClasses.add(ChangeFolderMoveSyncInfo.class);
		entityClasses.add(ChangeSnoozeSyncInfo.class);
		entityClasses.add(PendingSyncAction.class);
		entityClasses.add(UndoOperation.class);
		entityClasses.add(SmartReply.class);
		entityClasses.add(Address.class);
		entityClasses.add(LocalNotificationFilter.class);
		entityClasses.add(OrderItemImpl.class);
		entityClasses.add(MailEntityReference.class);
		entityClasses.add(Alias.class);
		entityClasses.add(ArchiveSyncInfo.class);
		entityClasses.add(MessageLabel.class);
		entityClasses.add(ThreadLabel.class);
		entityClasses.add(ColoredTagsSyncInfo.class);
		entityClasses.add(Collector.class);
		entityClasses.add(PinnedMailsVirtualThread.class);
		entityClasses.add(InlineAttach2cid.class);
		entityClasses.add(SendInlineAttach2cid.class);
	}

	/**
	 * Application context taken in the constructor; onUpgrade uses it for the performance monitor
	 * and the migration factory.
	 */
	private final Application application;

	/**
	 * Opens the database file named mailbox_db.
	 */
	public SqliteHelper(Context context) {
		this(context, "mailbox_db");
	}

	private void forEachEntity(ClassSpecificOperation op) {
		forEachClassIn(op, entityClasses);
	}

	/**
	 * Runs op on each class in the collection's iteration order and catches nothing itself, so a
	 * RuntimeException from op, such as the one onCreate throws, skips the remaining classes.
	 */
	private void forEachClassIn(ClassSpecificOperation op, Collection<Class<?>> classes) {
		for (Class<?> clazz : classes) {
			op.operateOnClass(clazz);
		}
	}

	/**
	 * Per-class callback; operateOnClass declares no checked exception, so each implementation
	 * below catches SQLException itself.
	 */
	interface ClassSpecificOperation {
		public void operateOnClass(Class<?> clazz);
	}
	
	public SqliteHelper(Context context, String dbName) {
		// createDaoCreators has to be static because it is evaluated as an argument to super,
		// before the instance exists.
		super(context, dbName, null, getDbVersion(), createDaoCreators());
		// The cast assumes getApplicationContext() returns an Application.
		application = (Application) context.getApplicationContext();
	}

	/**
	 * Maps entity classes to the factories that build their DAOs; only the nine classes put here
	 * get an entry, and the other registered entities are absent from this map. A
	 * ConcurrentHashMap rejects null keys and values.
	 */
	private static Map<Class, BaseDaoCreator<?, ?>> createDaoCreators() {
		Map<Class, BaseDaoCreator<?, ?>> daoCreators = new ConcurrentHashMap<>();

		// Profiles change in place too (theme, processing flag): their DAO hands each update on to the account cache
		daoCreators.put(MailboxProfile.class, new BaseDaoCreator<MailboxProfile, String>(MailboxProfile.class) {
			@Override
			public Dao<MailboxProfile, String> createDao(ConnectionSource connectionSource) throws SQLException {
				return new UpdatableObjectsDao<>(connectionSource, MailboxProfile.class);
			}
		});
		// Folders change in place (renames, counters): their DAO hands each update on to the caches
		daoCreators.put(MailBoxFolder.class, new BaseDaoCreator<MailBoxFolder, Long>(MailBoxFolder.class) {
			@Override
			public Dao<MailBoxFolder, Long> createDao(ConnectionSource connectionSource) throws SQLException {
				return new UpdatableObjectsDao<>(connectionSource, MailBoxFolder.class);
			}
		});
		// The message, thread and label classes use dedicated creator subclasses, while
		// MailMessageContent and MetaThread use the plain base creator.
		daoCreators.put(MailMessage.class, new MailMessageDaoCreator(MailMessage.class));
		daoCreators.put(MailMessageContent.class, new BaseDaoCreator<>(MailMessageContent.class));
		daoCreators.put(MailThreadRepresentation.class, new MailThreadRepresentationDaoCreator(MailThreadRepresentation.class));
		daoCreators.put(MailThread.class, new MailThreadDaoCreator(MailThread.class));
		daoCreators.put(MetaThread.class, new BaseDaoCreator<>(MetaThread.class));
		daoCreators.put(MessageLabel.class, new MessageLabelDaoCreator(MessageLabel.class));
		daoCreators.put(ThreadLabel.class, new ThreadLabelDaoCreator(ThreadLabel.class));
		return daoCreators;
	}

	/**
	 * Schema version passed to the parent helper in the constructor; the onCreate log message
	 * repeats 254 as fixed text and does not follow a change here.
	 */
	public static int getDbVersion() {
		return 254;
	}
	
	/**
	 * Returns the live static set, not a copy, so a caller that adds or removes classes changes
	 * what every helper creates, drops and clears.
	 */
	public static Set<Class<?>> getEntities() {
		return entityClasses;
	}

	/**
	 * Full rebuild used after a failed upgrade and on every downgrade; migrate drops all
	 * registered tables, so their stored rows are lost. Only SQLException is caught here, so a
	 * RuntimeException from onCreate passes on to the caller.
	 */
	private void migrateOrFallback(SQLiteDatabase db) {
		try {
			// migrate() declares no checked exception; this keeps the SQLException handler legal
			if (false) {
				throw (SQLException) null;
			}
			migrate(db);
		} catch (SQLException e) {
			log20.e("onUpgrade", e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Empties only the attachment, message content and message tables, plus those classes' entries
	 * in their DAOs' object caches; the tables themselves remain. The order of the three is
	 * unspecified because a HashSet holds them.
	 */
	public void clearCache() {
		Set<Class<?>> entities = new HashSet<>();
		entities.add(Attach.class);
		entities.add(MailMessageContent.class);
		entities.add(MailMessage.class);
		forEachClassIn(new ClassSpecificOperation() {

			@Override
			public void operateOnClass(Class clazz) {
				try {
					ObjectCache cache = getDao(clazz).getObjectCache();
					if (cache != null) {
						// clear(clazz) drops only this class's cached objects, leaving other
						// classes' entries in a shared cache.
						cache.clear(clazz);
					}

					// Deletes all rows but keeps the table and its schema.
					TableUtils.clearTable(connectionSource, clazz);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}, entities);
	}

	/**
	 * Deletes every row of every registered entity table; a failure for one class is printed and
	 * the loop moves on to the next.
	 */
	public void clearTables() {
		forEachEntity(new ClassSpecificOperation() {

			@Override
			public void operateOnClass(Class clazz) {
				try {
					ObjectCache cache = getDao(clazz).getObjectCache();
					if (cache != null) {
						// clearAll empties the cache for every class it holds, not only clazz.
						cache.clearAll();
					}

					TableUtils.clearTable(connectionSource, clazz);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public Application getApplication() {
		return application;
	}

	@Override
	public void migrate(SQLiteDatabase db) {
		// Local source over the handle passed in; it shadows the inherited connectionSource field,
		// so the drops and onCreate below act on db.
		final ConnectionSource connectionSource = new CustomSqliteConnectionSource(db);

		forEachEntity(new ClassSpecificOperation() {
			@Override
			public void operateOnClass(Class clazz) {
				try {
					// ignoreErrors is true, so a table that does not exist does not throw here.
					TableUtils.dropTable(connectionSource, clazz, true);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		});

		// Recreates every registered table, now empty, from the current entity definitions.
		onCreate(db, connectionSource);
	}

	@Override
	public void onCreate(SQLiteDatabase database, final ConnectionSource connectionSource) {
		// Fixed text: it does not follow dbName or getDbVersion().
		log20.d("onCreate(mailbox_db, 254)");

		forEachEntity(new ClassSpecificOperation() {
			@Override
			public void operateOnClass(Class clazz) {
				try {
					// Tables that already exist are left untouched; a class that fails stops the
					// creation with an error.
					TableUtils.createTableIfNotExists(connectionSource, clazz);
				} catch (SQLException e) {
					e.printStackTrace();
					throw new RuntimeException(e);
				}
			}
		});
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// No stepwise path is tried for a downgrade; the database is always rebuilt with empty
		// tables.
		log20.w("onDowngrade from " + oldVersion + " to " + newVersion);
		migrateOrFallback(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource cs, int oldVersion, int newVersion) {
		try {
			// Started inside try so the finally block stops the trace on success and on failure
			// alike.
			PerformanceMonitor.getInstance(getApplication()).migrationTrace().start();

			MailboxGraphMigrationFactory factory = new MailboxGraphMigrationFactory(application);
			// Built from the version pair, e.g. oldVersion 253 and newVersion 254.
			Migration migration = factory.createMigration(oldVersion, newVersion);
			migration.migrate(db);
		} catch (Exception e) {
			log20.e("onUpgrade", e);
			e.printStackTrace();
			migrateOrFallback(db);
		} finally {
			PerformanceMonitor.getInstance(getApplication()).migrationTrace().stop();
		}
	}
}
