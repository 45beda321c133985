/*
 * Sets up the SQLite store for the `configurations` table, keyed by tenantId, using the Room
 * runtime. createOpenHelper builds a RoomOpenHelper around a delegate that creates, drops,
 * validates and opens this one table, and returns a helper from the factory in the
 * DatabaseConfiguration; opening that helper is what fires the delegate. The invalidation tracker
 * is bound to the same table. clearAllTables deletes every row and then compacts the file, and
 * configurationDao hands out a single lazily made DAO shared by all callers.
 */
package android.rentador.com.database.tenantConfig;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public class ConfigurationDatabase_Impl extends ConfigurationDatabase {
  // Read without locking and written only inside synchronized(this); volatile makes the
  // constructed DAO visible to those unlocked reads.
  private volatile ConfigurationDao configurationDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 3 is the schema version this delegate describes. When an older file is opened,
    // RoomOpenHelper looks for migrations in the configuration and then calls validateMigration on
    // the result.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // tenantId is the only NOT NULL column and the sole primary key, so there is at most one
        // row per tenant; the other 35 columns accept null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `configurations` (`tenantId` TEXT NOT NULL, `version` INTEGER, `updatedOn` INTEGER, `primaryColor` TEXT, `primaryDark` TEXT, `privacyPolicyUrl` TEXT, `secondaryColor` TEXT, `supportEmail` TEXT, `supportPhone` TEXT, `canChat` INTEGER, `canRequest` INTEGER, `hasAppointments` INTEGER, `hasAssessment` INTEGER, `hasCareplan` INTEGER, `canAddGroup` INTEGER, `hasChat` INTEGER, `canUpload` INTEGER, `hasCredentials` INTEGER, `hasDevices` INTEGER, `canSearchConfig` INTEGER, `hasFeed` INTEGER, `canCalculate` INTEGER, `hasHealthScore` INTEGER, `hasMedicalReport` INTEGER, `canAddMedicine` INTEGER, `canAddPrescription` INTEGER, `hasMedicines` INTEGER, `hasPrescriptions` INTEGER, `hasNote` INTEGER, `hasPatientSummary` INTEGER, `canAddUser` INTEGER, `hasRegister` INTEGER, `hasVideoCall` INTEGER, `canAddVital` INTEGER, `hasSecondaryVitals` INTEGER, `hasVitals` INTEGER, PRIMARY KEY(`tenantId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the identity hash in the one-row master table; RoomOpenHelper compares it with
        // the hash passed to its constructor when the file is opened.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"42c4f4823d47822595ce4a048dab19c8\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Removes only the data table; createAllTables recreates it and rewrites the master row
        // without duplicating it.
        _db.execSQL("DROP TABLE IF EXISTS `configurations`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Guards against a null callback list before telling each registered callback about
        // creation.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Assigning mDatabase and initialising invalidation tracking come before the user
        // callbacks, so changes those callbacks write to `configurations` already reach the
        // tracker.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called once migrations finish. Any difference between the table on disk and the 36-column
      // shape built here raises IllegalStateException, and the database does not open.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsConfigurations = new HashMap<String, TableInfo.Column>(36);
        // Arguments are column name, type affinity, not-null flag and primary-key position;
        // tenantId is required with position 1, and all others are optional with position 0.
        _columnsConfigurations.put("tenantId", new TableInfo.Column("tenantId", "TEXT", true, 1));
        _columnsConfigurations.put("version", new TableInfo.Column("version", "INTEGER", false, 0));
        _columnsConfigurations.put("updatedOn", new TableInfo.Column("updatedOn", "INTEGER", false, 0));
        _columnsConfigurations.put("primaryColor", new TableInfo.Column("primaryColor", "TEXT", false, 0));
        _columnsConfigurations.put("primaryDark", new TableInfo.Column("primaryDark", "TEXT", false, 0));
        _columnsConfigurations.put("privacyPolicyUrl", new TableInfo.Column("privacyPolicyUrl", "TEXT", false, 0));
        _columnsConfigurations.put("secondaryColor", new TableInfo.Column("secondaryColor", "TEXT", false, 0));
        _columnsConfigurations.put("supportEmail", new TableInfo.Column("supportEmail", "TEXT", false, 0));
        _columnsConfigurations.put("supportPhone", new TableInfo.Column("supportPhone", "TEXT", false, 0));
        _columnsConfigurations.put("canChat", new TableInfo.Column("canChat", "INTEGER", false, 0));
        _columnsConfigurations.put("canRequest", new TableInfo.Column("canRequest", "INTEGER", false, 0));
        _columnsConfigurations.put("hasAppointments", new TableInfo.Column("hasAppointments", "INTEGER", false, 0));
        _columnsConfigurations.put("hasAssessment", new TableInfo.Column("hasAssessment", "INTEGER", false, 0));
        _columnsConfigurations.put("hasCareplan", new TableInfo.Column("hasCareplan", "INTEGER", false, 0));
        _columnsConfigurations.put("canAddGroup", new TableInfo.Column("canAddGroup", "INTEGER", false, 0));
        _columnsConfigurations.put("hasChat", new TableInfo.Column("hasChat", "INTEGER", false, 0));
        _columnsConfigurations.put("canUpload", new TableInfo.Column("canUpload", "INTEGER", false, 0));
        _columnsConfigurations.put("hasCredentials", new TableInfo.Column("hasCredentials", "INTEGER", false, 0));
        _columnsConfigurations.put("hasDevices", new TableInfo.Column("hasDevices", "INTEGER", false, 0));
        _columnsConfigurations.put("canSearchConfig", new TableInfo.Column("canSearchConfig", "INTEGER", false, 0));
        _columnsConfigurations.put("hasFeed", new TableInfo.Column("hasFeed", "INTEGER", false, 0));
        _columnsConfigurations.put("canCalculate", new TableInfo.Column("canCalculate", "INTEGER", false, 0));
        _columnsConfigurations.put("hasHealthScore", new TableInfo.Column("hasHealthScore", "INTEGER", false, 0));
        _columnsConfigurations.put("hasMedicalReport", new TableInfo.Column("hasMedicalReport", "INTEGER", false, 0));
        _columnsConfigurations.put("canAddMedicine", new TableInfo.Column("canAddMedicine", "INTEGER", false, 0));
        _columnsConfigurations.put("canAddPrescription", new TableInfo.Column("canAddPrescription", "INTEGER", false, 0));
        _columnsConfigurations.put("hasMedicines", new TableInfo.Column("hasMedicines", "INTEGER", false, 0));
        _columnsConfigurations.put("hasPrescriptions", new TableInfo.Column("hasPrescriptions", "INTEGER", false, 0));
        _columnsConfigurations.put("hasNote", new TableInfo.Column("hasNote", "INTEGER", false, 0));
        _columnsConfigurations.put("hasPatientSummary", new TableInfo.Column("hasPatientSummary", "INTEGER", false, 0));
        _columnsConfigurations.put("canAddUser", new TableInfo.Column("canAddUser", "INTEGER", false, 0));
        _columnsConfigurations.put("hasRegister", new TableInfo.Column("hasRegister", "INTEGER", false, 0));
        _columnsConfigurations.put("hasVideoCall", new TableInfo.Column("hasVideoCall", "INTEGER", false, 0));
        _columnsConfigurations.put("canAddVital", new TableInfo.Column("canAddVital", "INTEGER", false, 0));
        _columnsConfigurations.put("hasSecondaryVitals", new TableInfo.Column("hasSecondaryVitals", "INTEGER", false, 0));
        _columnsConfigurations.put("hasVitals", new TableInfo.Column("hasVitals", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConfigurations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConfigurations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConfigurations = new TableInfo("configurations", _columnsConfigurations, _foreignKeysConfigurations, _indicesConfigurations);
        // For example, a migration that left out hasVitals would read back 35 columns against the
        // expected 36, so the infos would not be equal and the thrown message would list both
        // shapes.
        final TableInfo _existingConfigurations = TableInfo.read(_db, "configurations");
        if (! _infoConfigurations.equals(_existingConfigurations)) {
          throw new IllegalStateException("Migration didn't properly handle configurations(android.rentador.com.database.tenantConfig.model.Configuration).\n"
                  + " Expected:\n" + _infoConfigurations + "\n"
                  + " Found:\n" + _existingConfigurations);
        }
      }
    }, "42c4f4823d47822595ce4a048dab19c8", "f3f02f9c9668e84e469154ca35522a1a");
    // Name and callback come from the builder; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers registered on this database are told only about changes to `configurations`.
    return new InvalidationTracker(this, "configurations");
  }

  @Override
  public void clearAllTables() {
    // Rejects main-thread calls because the whole sequence below blocks on disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The DELETE runs inside a transaction and is marked successful only if it returns, so a
      // failure is rolled back by endTransaction in finally.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `configurations`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpointing the write-ahead log first puts all pages into the main file, so VACUUM can
      // give back freed space.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside an open transaction, so this step is skipped if the caller
      // still holds one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ConfigurationDao configurationDao() {
    // Lock-free return once the DAO exists.
    if (configurationDao != null) {
      return configurationDao;
    } else {
      // Locking and then checking again ensure only one ConfigurationDao_Impl is built for this
      // database instance.
      synchronized(this) {
        if(configurationDao == null) {
          configurationDao = new ConfigurationDao_Impl(this);
        }
        return configurationDao;
      }
    }
  }
}
