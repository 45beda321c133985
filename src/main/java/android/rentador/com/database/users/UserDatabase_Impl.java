/*
 * Supplies the concrete Room machinery behind UserDatabase: an open helper whose callback creates,
 * drops and validates the users table, an invalidation tracker over that table, a full wipe of the
 * table, and a lazily built UserDao. The open helper comes from the configuration's factory, which
 * calls the RoomOpenHelper callback when the file is created, opened or upgraded. Schema version 1
 * and the identity hash stored in room_master_table let Room detect a file that was written under
 * a different schema.
 */
package android.rentador.com.database.users;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public class UserDatabase_Impl extends UserDatabase {
  // volatile so that the unsynchronized first check in userDao only ever sees a fully built DAO.
  private volatile UserDao _userDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) sets the schema version; the two hashes passed after the delegate are the
    // identity hashes that RoomOpenHelper accepts when it opens an existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column names and types must agree with the map in validateMigration; each Measurement
        // becomes prefix plus field columns, such as weightvalue REAL and weightunit TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`tenantId` TEXT, `groupId` TEXT, `id` TEXT NOT NULL, `caretakerId` TEXT, `firstName` TEXT, `lastName` TEXT, `dateOfBirth` INTEGER, `email` TEXT, `mobile` TEXT, `gender` TEXT, `profilePhotoURL` TEXT, `age` TEXT, `allergies` TEXT, `bloodGroup` TEXT, `weightvalue` REAL, `weightunit` TEXT, `heightvalue` REAL, `heightunit` TEXT, `waistsizevalue` REAL, `waistsizeunit` TEXT, `hipsizevalue` REAL, `hipsizeunit` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema hash that later opens check, so a file created from a different
        // schema is caught.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"7fc302661fec9b23ca3135924848930c\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Called when the schema is rebuilt from scratch; users is the only table that has to be
        // dropped.
        _db.execSQL("DROP TABLE IF EXISTS `users`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Passes the creation on to the callbacks registered on the builder, in the order they
        // were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open handle and sets up invalidation tracking before the user callbacks run,
        // so those callbacks already see a tracked database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected schema with 22 columns (the map's capacity matches). Only id is
        // non-null, and it sits at primary-key position 1; there are no foreign keys and no
        // indices.
        final HashMap<String, TableInfo.Column> _columnsUsers = new HashMap<String, TableInfo.Column>(22);
        _columnsUsers.put("tenantId", new TableInfo.Column("tenantId", "TEXT", false, 0));
        _columnsUsers.put("groupId", new TableInfo.Column("groupId", "TEXT", false, 0));
        _columnsUsers.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsUsers.put("caretakerId", new TableInfo.Column("caretakerId", "TEXT", false, 0));
        _columnsUsers.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0));
        _columnsUsers.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0));
        _columnsUsers.put("dateOfBirth", new TableInfo.Column("dateOfBirth", "INTEGER", false, 0));
        _columnsUsers.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        _columnsUsers.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0));
        _columnsUsers.put("gender", new TableInfo.Column("gender", "TEXT", false, 0));
        _columnsUsers.put("profilePhotoURL", new TableInfo.Column("profilePhotoURL", "TEXT", false, 0));
        _columnsUsers.put("age", new TableInfo.Column("age", "TEXT", false, 0));
        _columnsUsers.put("allergies", new TableInfo.Column("allergies", "TEXT", false, 0));
        _columnsUsers.put("bloodGroup", new TableInfo.Column("bloodGroup", "TEXT", false, 0));
        _columnsUsers.put("weightvalue", new TableInfo.Column("weightvalue", "REAL", false, 0));
        _columnsUsers.put("weightunit", new TableInfo.Column("weightunit", "TEXT", false, 0));
        _columnsUsers.put("heightvalue", new TableInfo.Column("heightvalue", "REAL", false, 0));
        _columnsUsers.put("heightunit", new TableInfo.Column("heightunit", "TEXT", false, 0));
        _columnsUsers.put("waistsizevalue", new TableInfo.Column("waistsizevalue", "REAL", false, 0));
        _columnsUsers.put("waistsizeunit", new TableInfo.Column("waistsizeunit", "TEXT", false, 0));
        _columnsUsers.put("hipsizevalue", new TableInfo.Column("hipsizevalue", "REAL", false, 0));
        _columnsUsers.put("hipsizeunit", new TableInfo.Column("hipsizeunit", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUsers = new TableInfo("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        // Reads the actual table after the migrations have run. Any difference in a column's name,
        // type, nullability or key position fails the open with both schemas in the message.
        final TableInfo _existingUsers = TableInfo.read(_db, "users");
        if (! _infoUsers.equals(_existingUsers)) {
          throw new IllegalStateException("Migration didn't properly handle users(android.rentador.com.database.users.User).\n"
                  + " Expected:\n" + _infoUsers + "\n"
                  + " Found:\n" + _existingUsers);
        }
      }
    }, "7fc302661fec9b23ca3135924848930c", "b7a5fdd0eef3dbab7a0f5c83dd515ed9");
    // The helper opens the configured file name with the callback above; the factory taken from
    // the configuration chooses the SQLite implementation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only users is watched, so observers are told about changes to that table alone.
    return new InvalidationTracker(this, "users");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls on the main thread unless the builder allowed them, since the delete and
    // VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Deleting inside Room's own transaction lets the invalidation tracker notify observers of
      // users.
      _db.execSQL("DELETE FROM `users`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full checkpoint moves the write-ahead log into the main file before VACUUM reclaims the
      // freed pages; the result cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when an outer transaction is
      // still open, for example when the caller wrapped clearAllTables in one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public UserDao userDao() {
    // Double-checked locking: once the DAO exists, the fast path skips the lock, and the second
    // check inside the lock stops two threads from each building one.
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }
}
