/*
 * Opens the vitals database at schema version 11 with one vital_blueprints table. createOpenHelper
 * hands Room a RoomOpenHelper whose delegate creates, drops and validates that table, and Room
 * calls those hooks as the database file is created, opened or migrated. The invalidation tracker
 * watches vital_blueprints for writes, clearAllTables empties the table, and VitalBlueprintDao()
 * builds one DAO per database on first use.
 */
package com.rentador.android.vitals;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

import com.rentador.android.vitals.dao.VitalBlueprintDao;
import com.rentador.android.vitals.dao.VitalBlueprintDao_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public class VitalsDatabase_Impl extends VitalsDatabase {
  private volatile VitalBlueprintDao _vitalBlueprintDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 11 is compared with the version on disk to decide whether migrations run; the two
    // strings after the delegate are the identity hash and a legacy hash, which are checked
    // against room_master_table on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(11) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // type is the NOT NULL primary key, so each blueprint type has one row; fields and context
        // hold the JSON text that Converter produces.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `vital_blueprints` (`type` TEXT NOT NULL, `name` TEXT, `fields` TEXT, `context` TEXT, PRIMARY KEY(`type`))");
        // room_master_table keeps the identity hash of this schema, so a later open at the same
        // version with a different schema fails instead of misreading rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"7d550ddf69d65671d7a15fca2572e34c\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `vital_blueprints`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database and the invalidation tracker are set up before the registered callbacks
        // run, so those callbacks see a ready database.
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
        final HashMap<String, TableInfo.Column> _columnsVital_blueprints = new HashMap<String, TableInfo.Column>(4);
        _columnsVital_blueprints.put("type", new TableInfo.Column("type", "TEXT", true, 1));
        _columnsVital_blueprints.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsVital_blueprints.put("fields", new TableInfo.Column("fields", "TEXT", false, 0));
        _columnsVital_blueprints.put("context", new TableInfo.Column("context", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVital_blueprints = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVital_blueprints = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVital_blueprints = new TableInfo("vital_blueprints", _columnsVital_blueprints, _foreignKeysVital_blueprints, _indicesVital_blueprints);
        final TableInfo _existingVital_blueprints = TableInfo.read(_db, "vital_blueprints");
        // Any difference between this shape and the table read from disk after a migration,
        // whether in columns, foreign keys or indices, throws with both shapes in the message.
        if (! _infoVital_blueprints.equals(_existingVital_blueprints)) {
          throw new IllegalStateException("Migration didn't properly handle vital_blueprints(com.rentador.android.vitals.VitalBlueprint).\n"
                  + " Expected:\n" + _infoVital_blueprints + "\n"
                  + " Found:\n" + _existingVital_blueprints);
        }
      }
    }, "7d550ddf69d65671d7a15fca2572e34c", "c6f01d0c8e0ce2ccef08e6d11edd6d25");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "vital_blueprints");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `vital_blueprints`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the transaction ends, a full WAL checkpoint moves logged pages into the main file and
      // VACUUM shrinks it; VACUUM is skipped inside an outer transaction, where SQLite refuses it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public VitalBlueprintDao VitalBlueprintDao() {
    // With the volatile field, the unlocked read serves later calls, and the second check under
    // the lock keeps two racing threads from each building a DAO.
    if (_vitalBlueprintDao != null) {
      return _vitalBlueprintDao;
    } else {
      synchronized(this) {
        if(_vitalBlueprintDao == null) {
          _vitalBlueprintDao = new VitalBlueprintDao_Impl(this);
        }
        return _vitalBlueprintDao;
      }
    }
  }
}
