/*
 * Opens and checks the SQLite store that holds the `sessions` table through the Room runtime.
 * createOpenHelper wraps an anonymous delegate in a RoomOpenHelper and hands that to the
 * configured helper factory; the delegate creates, drops, validates and opens the schema. The
 * invalidation tracker watches the same table. clearAllTables empties the table off the main
 * thread, and sessionDao lazily builds one DAO that every later caller shares.
 */
package android.rentador.com.database.session;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public class SessionDatabase_Impl extends SessionDatabase {
  // Volatile, so a thread that reads a non-null value without the lock in sessionDao also sees a
  // fully constructed SessionDao_Impl.
  private volatile SessionDao sessionDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate describes schema version 2. RoomOpenHelper checks the identity hash stored on
    // disk against the first hash string after the delegate, and applies the configuration's
    // migrations when the version on disk differs.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Of the 27 columns, only the first five are NOT NULL and id alone is the primary key; IF
        // NOT EXISTS lets this run again after dropAllTables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sessions` (`tenantId` TEXT NOT NULL, `id` TEXT NOT NULL, `userId` TEXT NOT NULL, `accountType` INTEGER NOT NULL, `loggedIn` INTEGER NOT NULL, `session_tenantId` TEXT, `session_groupId` TEXT, `session_id` TEXT, `session_caretakerId` TEXT, `session_firstName` TEXT, `session_lastName` TEXT, `session_dateOfBirth` INTEGER, `session_email` TEXT, `session_mobile` TEXT, `session_gender` TEXT, `session_profilePhotoURL` TEXT, `session_age` TEXT, `session_allergies` TEXT, `session_bloodGroup` TEXT, `session_weightvalue` REAL, `session_weightunit` TEXT, `session_heightvalue` REAL, `session_heightunit` TEXT, `session_waistsizevalue` REAL, `session_waistsizeunit` TEXT, `session_hipsizevalue` REAL, `session_hipsizeunit` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // OR REPLACE overwrites the existing hash row at the fixed id instead of failing the
        // primary-key constraint when the schema is created again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"473cd47cf8ae1b878af0179ea771ced4\")");
      }

      // Drops only `sessions`; room_master_table stays, and its row is replaced when
      // createAllTables runs again.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `sessions`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks may be null when no callbacks were registered, so the loop is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored and invalidation tracking is started before the registered
        // callbacks run, so writes those callbacks make are already tracked.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after migrations. It builds the expected shape of `sessions`, compares it with the
      // live table, and throws so that a bad migration stops the open rather than breaking queries
      // later.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsSessions = new HashMap<String, TableInfo.Column>(27);
        // Column arguments are name, type affinity, not-null flag and primary-key position; id has
        // position 1 and every other column has 0.
        _columnsSessions.put("tenantId", new TableInfo.Column("tenantId", "TEXT", true, 0));
        _columnsSessions.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsSessions.put("userId", new TableInfo.Column("userId", "TEXT", true, 0));
        _columnsSessions.put("accountType", new TableInfo.Column("accountType", "INTEGER", true, 0));
        _columnsSessions.put("loggedIn", new TableInfo.Column("loggedIn", "INTEGER", true, 0));
        _columnsSessions.put("session_tenantId", new TableInfo.Column("session_tenantId", "TEXT", false, 0));
        _columnsSessions.put("session_groupId", new TableInfo.Column("session_groupId", "TEXT", false, 0));
        _columnsSessions.put("session_id", new TableInfo.Column("session_id", "TEXT", false, 0));
        _columnsSessions.put("session_caretakerId", new TableInfo.Column("session_caretakerId", "TEXT", false, 0));
        _columnsSessions.put("session_firstName", new TableInfo.Column("session_firstName", "TEXT", false, 0));
        _columnsSessions.put("session_lastName", new TableInfo.Column("session_lastName", "TEXT", false, 0));
        _columnsSessions.put("session_dateOfBirth", new TableInfo.Column("session_dateOfBirth", "INTEGER", false, 0));
        _columnsSessions.put("session_email", new TableInfo.Column("session_email", "TEXT", false, 0));
        _columnsSessions.put("session_mobile", new TableInfo.Column("session_mobile", "TEXT", false, 0));
        _columnsSessions.put("session_gender", new TableInfo.Column("session_gender", "TEXT", false, 0));
        _columnsSessions.put("session_profilePhotoURL", new TableInfo.Column("session_profilePhotoURL", "TEXT", false, 0));
        _columnsSessions.put("session_age", new TableInfo.Column("session_age", "TEXT", false, 0));
        _columnsSessions.put("session_allergies", new TableInfo.Column("session_allergies", "TEXT", false, 0));
        _columnsSessions.put("session_bloodGroup", new TableInfo.Column("session_bloodGroup", "TEXT", false, 0));
        _columnsSessions.put("session_weightvalue", new TableInfo.Column("session_weightvalue", "REAL", false, 0));
        _columnsSessions.put("session_weightunit", new TableInfo.Column("session_weightunit", "TEXT", false, 0));
        _columnsSessions.put("session_heightvalue", new TableInfo.Column("session_heightvalue", "REAL", false, 0));
        _columnsSessions.put("session_heightunit", new TableInfo.Column("session_heightunit", "TEXT", false, 0));
        _columnsSessions.put("session_waistsizevalue", new TableInfo.Column("session_waistsizevalue", "REAL", false, 0));
        _columnsSessions.put("session_waistsizeunit", new TableInfo.Column("session_waistsizeunit", "TEXT", false, 0));
        _columnsSessions.put("session_hipsizevalue", new TableInfo.Column("session_hipsizevalue", "REAL", false, 0));
        _columnsSessions.put("session_hipsizeunit", new TableInfo.Column("session_hipsizeunit", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSessions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSessions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSessions = new TableInfo("sessions", _columnsSessions, _foreignKeysSessions, _indicesSessions);
        // If a migration had created session_weightvalue as TEXT instead of REAL, the table read
        // from disk would differ from the expected one, and the message would print both.
        final TableInfo _existingSessions = TableInfo.read(_db, "sessions");
        if (! _infoSessions.equals(_existingSessions)) {
          throw new IllegalStateException("Migration didn't properly handle sessions(android.rentador.com.database.session.Session).\n"
                  + " Expected:\n" + _infoSessions + "\n"
                  + " Found:\n" + _existingSessions);
        }
      }
    }, "473cd47cf8ae1b878af0179ea771ced4", "bb49d936cfdba72f11bae43b70c90044");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only `sessions` is registered, so observers hear about writes to that table alone.
    return new InvalidationTracker(this, "sessions");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since deleting, checkpointing and vacuuming can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `sessions`");
      super.setTransactionSuccessful();
    } finally {
      // Sits in finally so a failed DELETE still ends the transaction, which is rolled back
      // because setTransactionSuccessful was never reached.
      super.endTransaction();
      // A full WAL checkpoint moves logged pages into the main file so the VACUUM below can shrink
      // it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer one is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SessionDao sessionDao() {
    if (sessionDao != null) {
      return sessionDao;
    } else {
      // Checking again under the lock stops two threads that both saw null from building two DAO
      // instances.
      synchronized(this) {
        if(sessionDao == null) {
          sessionDao = new SessionDao_Impl(this);
        }
        return sessionDao;
      }
    }
  }
}
