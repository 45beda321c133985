/*
 * Opens the paired-device database at schema version 1 with one device_specifications table,
 * through a RoomOpenHelper delegate that creates, drops and checks that table when Room creates,
 * migrates or opens the database file. Writes to the table reach observers through the
 * invalidation tracker, clearAllTables empties the table, and DeviceSpecificationDao() builds one
 * DAO per database on first use.
 */
package com.rentador.devices.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;
import com.rentador.devices.dao.DeviceSpecificationDao;
import com.rentador.devices.dao.DeviceSpecificationDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public class DeviceDatabase_Impl extends DeviceDatabase {
  private volatile DeviceSpecificationDao _deviceSpecificationDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The on-disk version is compared with 1; RentadorDeviceDataSource opens with destructive
    // fallback, so a mismatch without a migration drops and recreates the table through the hooks
    // below.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // pairStatus is an INTEGER holding 1, 0 or NULL for the Boolean; id is the NOT NULL
        // primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `device_specifications` (`id` TEXT NOT NULL, `model` TEXT, `name` TEXT, `pairStatus` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema's identity hash, which must match the hash passed to RoomOpenHelper on
        // each later open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"ff1086d8b3e5b5bc3cb804490f14612c\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only device_specifications is dropped, so every stored device is lost before
        // createAllTables rebuilds the table.
        _db.execSQL("DROP TABLE IF EXISTS `device_specifications`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks may be null when no callbacks were added on the builder;
        // RentadorDeviceDataSource adds none.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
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
        // Columns as the entity expects them: name, type, NOT NULL flag and primary key position,
        // where only id has position 1.
        final HashMap<String, TableInfo.Column> _columnsDevice_specifications = new HashMap<String, TableInfo.Column>(4);
        _columnsDevice_specifications.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsDevice_specifications.put("model", new TableInfo.Column("model", "TEXT", false, 0));
        _columnsDevice_specifications.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsDevice_specifications.put("pairStatus", new TableInfo.Column("pairStatus", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDevice_specifications = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDevice_specifications = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDevice_specifications = new TableInfo("device_specifications", _columnsDevice_specifications, _foreignKeysDevice_specifications, _indicesDevice_specifications);
        final TableInfo _existingDevice_specifications = TableInfo.read(_db, "device_specifications");
        // A migration that leaves the table in any other shape throws here rather than letting DAO
        // queries hit missing columns.
        if (! _infoDevice_specifications.equals(_existingDevice_specifications)) {
          throw new IllegalStateException("Migration didn't properly handle device_specifications(com.rentador.devices.vo.DeviceSpecification).\n"
                  + " Expected:\n" + _infoDevice_specifications + "\n"
                  + " Found:\n" + _existingDevice_specifications);
        }
      }
    }, "ff1086d8b3e5b5bc3cb804490f14612c", "ae7332312b35b06579a03b655e6b4c0e");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "device_specifications");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `device_specifications`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run only after the transaction ends, since SQLite cannot vacuum
      // inside one; together they fold the log into the file and reclaim the space of the deleted
      // rows.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DeviceSpecificationDao DeviceSpecificationDao() {
    // The fast path skips the lock once the DAO exists; the recheck under the lock stops a second
    // instance from being built when two threads arrive together.
    if (_deviceSpecificationDao != null) {
      return _deviceSpecificationDao;
    } else {
      synchronized(this) {
        if(_deviceSpecificationDao == null) {
          _deviceSpecificationDao = new DeviceSpecificationDao_Impl(this);
        }
        return _deviceSpecificationDao;
      }
    }
  }
}
