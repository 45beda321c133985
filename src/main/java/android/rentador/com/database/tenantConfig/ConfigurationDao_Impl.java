/*
 * Stores and loads per-tenant Configuration records in the `configurations` table through the Room
 * persistence library. Each record's tenant id, version, update time and sixteen nested feature
 * objects are flattened into thirty-six columns. Writes go through insert, delete and deleteAll,
 * and each runs in its own transaction on the shared RoomDatabase. Reads go through getAll and
 * get, which find every column by name, rebuild each nested object from its group of columns and
 * assemble a Configuration. Booleans are stored as 1, 0 or NULL, and a missing nested object is
 * stored as all-NULL columns, which read back as a null object.
 */
package android.rentador.com.database.tenantConfig;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.rentador.com.database.tenantConfig.model.AppConfig;
import android.rentador.com.database.tenantConfig.model.AppointmentConfig;
import android.rentador.com.database.tenantConfig.model.AssessmentConfig;
import android.rentador.com.database.tenantConfig.model.CareplanConfig;
import android.rentador.com.database.tenantConfig.model.ChatConfig;
import android.rentador.com.database.tenantConfig.model.Configuration;
import android.rentador.com.database.tenantConfig.model.CrediantalsConfig;
import android.rentador.com.database.tenantConfig.model.DeviceConfig;
import android.rentador.com.database.tenantConfig.model.FeedConfig;
import android.rentador.com.database.tenantConfig.model.HealthScoreConfig;
import android.rentador.com.database.tenantConfig.model.MedicalReportConfig;
import android.rentador.com.database.tenantConfig.model.MedicineConfig;
import android.rentador.com.database.tenantConfig.model.NoteConfig;
import android.rentador.com.database.tenantConfig.model.PatientSummaryConfig;
import android.rentador.com.database.tenantConfig.model.UserConfig;
import android.rentador.com.database.tenantConfig.model.VideoCallConfig;
import android.rentador.com.database.tenantConfig.model.VitalConfig;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Room-backed ConfigurationDao over one RoomDatabase. The constructor builds the write helpers
 * once and every call reuses them. Each query builds its own RoomSQLiteQuery and releases it when
 * the call ends.
 */
public class ConfigurationDao_Impl implements ConfigurationDao {
  /**
   * The database that runs every statement and transaction in this class; the adapters and the
   * shared statement below are built against this same instance.
   */
  private final RoomDatabase __db;

  /**
   * Builds the INSERT OR REPLACE statement and binds one Configuration into it; only insert uses
   * it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfConfiguration;

  /**
   * Builds a DELETE keyed on tenantId and binds the tenant id of the entity passed in; only delete
   * uses it.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfConfiguration;

  /**
   * Holds the DELETE-everything statement so repeated deleteAll calls can reuse one compiled
   * statement through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only wires up the three write helpers; no SQL runs until one of the DAO methods is called.
   */
  public ConfigurationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConfiguration = new EntityInsertionAdapter<Configuration>(__db) {
      @Override
      public String createQuery() {
        // The order of this column list fixes positions 1 to 36 in bind below. Adding, removing or
        // reordering a column means changing this list, the placeholder count and every index in
        // bind together. OR REPLACE means that a row conflicting with an existing row on a unique
        // or primary key replaces that row instead of failing.
        return "INSERT OR REPLACE INTO `configurations`(`tenantId`,`version`,`updatedOn`,`primaryColor`,`primaryDark`,`privacyPolicyUrl`,`secondaryColor`,`supportEmail`,`supportPhone`,`canChat`,`canRequest`,`hasAppointments`,`hasAssessment`,`hasCareplan`,`canAddGroup`,`hasChat`,`canUpload`,`hasCredentials`,`hasDevices`,`canSearchConfig`,`hasFeed`,`canCalculate`,`hasHealthScore`,`hasMedicalReport`,`canAddMedicine`,`canAddPrescription`,`hasMedicines`,`hasPrescriptions`,`hasNote`,`hasPatientSummary`,`canAddUser`,`hasRegister`,`hasVideoCall`,`canAddVital`,`hasSecondaryVitals`,`hasVitals`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Configuration value) {
        // A null tenant id is bound as SQL NULL, not skipped, so position 1 is filled on every
        // call.
        if (value.getTenantId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTenantId());
        }
        if (value.getVersion() == null) {
          stmt.bindNull(2);
        } else {
          // The Integer version is widened to long for binding; get and getAll read it back with
          // getInt, so stored versions stay within int range.
          stmt.bindLong(2, value.getVersion());
        }
        if (value.getUpdatedOn() == null) {
          stmt.bindNull(3);
        } else {
          // updatedOn is a Long and is stored as is; a null value stays NULL so readers can tell
          // "never set" from zero.
          stmt.bindLong(3, value.getUpdatedOn());
        }

        // Positions 4 to 9 hold the six AppConfig strings, in the same order as the column list:
        // primaryColor, primaryDark, privacyPolicyUrl, secondaryColor, supportEmail and
        // supportPhone.
        final AppConfig _tmpAppConfig = value.getAppConfig();
        if(_tmpAppConfig != null) {
          if (_tmpAppConfig.getPrimaryColor() == null) {
            stmt.bindNull(4);
          } else {
            stmt.bindString(4, _tmpAppConfig.getPrimaryColor());
          }
          if (_tmpAppConfig.getPrimaryDark() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _tmpAppConfig.getPrimaryDark());
          }
          if (_tmpAppConfig.getPrivacyPolicyUrl() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpAppConfig.getPrivacyPolicyUrl());
          }
          if (_tmpAppConfig.getSecondaryColor() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpAppConfig.getSecondaryColor());
          }
          if (_tmpAppConfig.getSupportEmail() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpAppConfig.getSupportEmail());
          }
          if (_tmpAppConfig.getSupportPhone() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpAppConfig.getSupportPhone());
          }
        } else {
          // An absent AppConfig becomes six NULLs. On read, six NULL columns turn back into a null
          // AppConfig, so an AppConfig whose six strings are all null also reads back as null
          // rather than as an empty object.
          stmt.bindNull(4);
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
        }

        // Positions 10 to 12 hold the AppointmentConfig flags. Each Boolean goes through an
        // Integer so that three states survive: TRUE binds 1, FALSE binds 0 and null binds NULL.
        final AppointmentConfig _tmpAppointmentConfig = value.getAppointmentConfig();
        if(_tmpAppointmentConfig != null) {
          final Integer _tmp_1;
          if (_tmpAppointmentConfig.getCanChat() == null) {
            _tmp_1 = null;
          } else {
            // Unboxing here is safe only because the null case was handled just above; the same
            // getter is called twice, so it must return the same value both times.
            _tmp_1 = _tmpAppointmentConfig.getCanChat() ? 1 : 0;
          }
          if (_tmp_1 == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindLong(10, _tmp_1);
          }

          final Integer _tmp_2;
          if (_tmpAppointmentConfig.getCanRequest() == null) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _tmpAppointmentConfig.getCanRequest() ? 1 : 0;
          }
          if (_tmp_2 == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindLong(11, _tmp_2);
          }

          final Integer _tmp_3;
          if (_tmpAppointmentConfig.getHasAppointments() == null) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _tmpAppointmentConfig.getHasAppointments() ? 1 : 0;
          }
          if (_tmp_3 == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindLong(12, _tmp_3);
          }
        } else {
          // With no AppointmentConfig, all three flag columns are NULL, and readers rebuild it as
          // null only when canChat, canRequest and hasAppointments are all NULL.
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
        }

        // Position 13 is the one AssessmentConfig column, and it uses the same 1, 0 or NULL
        // encoding.
        final AssessmentConfig _tmpAssessmentConfig = value.getAssessmentConfig();
        if(_tmpAssessmentConfig != null) {
          final Integer _tmp_4;
          if (_tmpAssessmentConfig.getHasAssessment() == null) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _tmpAssessmentConfig.getHasAssessment() ? 1 : 0;
          }
          if (_tmp_4 == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindLong(13, _tmp_4);
          }
        } else {
          // A single-column group cannot tell an absent AssessmentConfig from one whose
          // hasAssessment is null; both bind NULL and both read back as a null AssessmentConfig.
          stmt.bindNull(13);
        }

        // Position 14 is the one CareplanConfig column; a present object with a null hasCareplan
        // reads back as a null CareplanConfig, just like an absent one.
        final CareplanConfig _tmpCareplanConfig = value.getCareplanConfig();
        if(_tmpCareplanConfig != null) {
          final Integer _tmp_5;
          if (_tmpCareplanConfig.getHasCareplan() == null) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _tmpCareplanConfig.getHasCareplan() ? 1 : 0;
          }
          if (_tmp_5 == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindLong(14, _tmp_5);
          }
        } else {
          stmt.bindNull(14);
        }

        // Positions 15 and 16 hold ChatConfig's canAddGroup and hasChat. On read, ChatConfig is
        // rebuilt if either one is non-NULL.
        final ChatConfig _tmpChatConfig = value.getChatConfig();
        if(_tmpChatConfig != null) {
          final Integer _tmp_6;
          if (_tmpChatConfig.getCanAddGroup() == null) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _tmpChatConfig.getCanAddGroup() ? 1 : 0;
          }
          if (_tmp_6 == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindLong(15, _tmp_6);
          }

          final Integer _tmp_7;
          if (_tmpChatConfig.getHasChat() == null) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _tmpChatConfig.getHasChat() ? 1 : 0;
          }
          if (_tmp_7 == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindLong(16, _tmp_7);
          }
        } else {
          // Both chat columns go NULL together, so a missing ChatConfig and ChatConfig(null, null)
          // store the same thing and both read back as null.
          stmt.bindNull(15);
          stmt.bindNull(16);
        }

        // Positions 17 and 18 hold the two CrediantalsConfig flags, canUpload then hasCredentials,
        // in the order the INSERT lists them.
        final CrediantalsConfig _tmpCrediantalsConfig = value.getCrediantalsConfig();
        if(_tmpCrediantalsConfig != null) {
          final Integer _tmp_8;
          if (_tmpCrediantalsConfig.getCanUpload() == null) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _tmpCrediantalsConfig.getCanUpload() ? 1 : 0;
          }
          if (_tmp_8 == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindLong(17, _tmp_8);
          }

          final Integer _tmp_9;
          if (_tmpCrediantalsConfig.getHasCredentials() == null) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _tmpCrediantalsConfig.getHasCredentials() ? 1 : 0;
          }
          if (_tmp_9 == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindLong(18, _tmp_9);
          }
        } else {
          stmt.bindNull(17);
          stmt.bindNull(18);
        }

        // Position 19 holds DeviceConfig's only flag; FALSE stores 0, which is non-NULL, so
        // DeviceConfig(false) survives a round trip while DeviceConfig(null) does not.
        final DeviceConfig _tmpDeviceConfig = value.getDeviceConfig();
        if(_tmpDeviceConfig != null) {
          final Integer _tmp_10;
          if (_tmpDeviceConfig.getHasDevices() == null) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _tmpDeviceConfig.getHasDevices() ? 1 : 0;
          }
          if (_tmp_10 == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindLong(19, _tmp_10);
          }
        } else {
          stmt.bindNull(19);
        }

        // Positions 20 and 21 hold FeedConfig's canSearchConfig and hasFeed.
        final FeedConfig _tmpFeedConfig = value.getFeedConfig();
        if(_tmpFeedConfig != null) {
          final Integer _tmp_11;
          if (_tmpFeedConfig.getCanSearchConfig() == null) {
            _tmp_11 = null;
          } else {
            _tmp_11 = _tmpFeedConfig.getCanSearchConfig() ? 1 : 0;
          }
          if (_tmp_11 == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindLong(20, _tmp_11);
          }

          final Integer _tmp_12;
          if (_tmpFeedConfig.getHasFeed() == null) {
            _tmp_12 = null;
          } else {
            _tmp_12 = _tmpFeedConfig.getHasFeed() ? 1 : 0;
          }
          if (_tmp_12 == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindLong(21, _tmp_12);
          }
        } else {
          stmt.bindNull(20);
          stmt.bindNull(21);
        }

        // Positions 22 and 23 hold HealthScoreConfig's canCalculate and hasHealthScore.
        final HealthScoreConfig _tmpHealthScoreConfig = value.getHealthScoreConfig();
        if(_tmpHealthScoreConfig != null) {
          final Integer _tmp_13;
          if (_tmpHealthScoreConfig.getCanCalculate() == null) {
            _tmp_13 = null;
          } else {
            _tmp_13 = _tmpHealthScoreConfig.getCanCalculate() ? 1 : 0;
          }
          if (_tmp_13 == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindLong(22, _tmp_13);
          }

          final Integer _tmp_14;
          if (_tmpHealthScoreConfig.getHasHealthScore() == null) {
            _tmp_14 = null;
          } else {
            _tmp_14 = _tmpHealthScoreConfig.getHasHealthScore() ? 1 : 0;
          }
          if (_tmp_14 == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindLong(23, _tmp_14);
          }
        } else {
          stmt.bindNull(22);
          stmt.bindNull(23);
        }

        // Position 24 holds MedicalReportConfig's only flag, with the same null-object rules as
        // the other single-column groups.
        final MedicalReportConfig _tmpMedicalReportConfig = value.getMedicalReportConfig();
        if(_tmpMedicalReportConfig != null) {
          final Integer _tmp_15;
          if (_tmpMedicalReportConfig.getHasMedicalReport() == null) {
            _tmp_15 = null;
          } else {
            _tmp_15 = _tmpMedicalReportConfig.getHasMedicalReport() ? 1 : 0;
          }
          if (_tmp_15 == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindLong(24, _tmp_15);
          }
        } else {
          stmt.bindNull(24);
        }

        // Positions 25 to 28 hold the four MedicineConfig flags. With canAddMedicine FALSE and the
        // other three null, the columns are 0, NULL, NULL, NULL, and the object reads back with
        // one false and three nulls.
        final MedicineConfig _tmpMedicineConfig = value.getMedicineConfig();
        if(_tmpMedicineConfig != null) {
          final Integer _tmp_16;
          if (_tmpMedicineConfig.getCanAddMedicine() == null) {
            _tmp_16 = null;
          } else {
            _tmp_16 = _tmpMedicineConfig.getCanAddMedicine() ? 1 : 0;
          }
          if (_tmp_16 == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindLong(25, _tmp_16);
          }

          final Integer _tmp_17;
          if (_tmpMedicineConfig.getCanAddPrescription() == null) {
            _tmp_17 = null;
          } else {
            _tmp_17 = _tmpMedicineConfig.getCanAddPrescription() ? 1 : 0;
          }
          if (_tmp_17 == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindLong(26, _tmp_17);
          }

          final Integer _tmp_18;
          if (_tmpMedicineConfig.getHasMedicines() == null) {
            _tmp_18 = null;
          } else {
            _tmp_18 = _tmpMedicineConfig.getHasMedicines() ? 1 : 0;
          }
          if (_tmp_18 == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindLong(27, _tmp_18);
          }

          final Integer _tmp_19;
          if (_tmpMedicineConfig.getHasPrescriptions() == null) {
            _tmp_19 = null;
          } else {
            _tmp_19 = _tmpMedicineConfig.getHasPrescriptions() ? 1 : 0;
          }
          if (_tmp_19 == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindLong(28, _tmp_19);
          }
        } else {
          // All four medicine columns go NULL together; readers then need all four NULL to return
          // a null MedicineConfig.
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
        }

        // Position 29 holds NoteConfig's hasNote flag.
        final NoteConfig _tmpNoteConfig = value.getNoteConfig();
        if(_tmpNoteConfig != null) {
          final Integer _tmp_20;
          if (_tmpNoteConfig.getHasNote() == null) {
            _tmp_20 = null;
          } else {
            _tmp_20 = _tmpNoteConfig.getHasNote() ? 1 : 0;
          }
          if (_tmp_20 == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindLong(29, _tmp_20);
          }
        } else {
          stmt.bindNull(29);
        }

        // Position 30 holds PatientSummaryConfig's hasPatientSummary flag.
        final PatientSummaryConfig _tmpPatientSummaryConfig = value.getPatientSummaryConfig();
        if(_tmpPatientSummaryConfig != null) {
          final Integer _tmp_21;
          if (_tmpPatientSummaryConfig.getHasPatientSummary() == null) {
            _tmp_21 = null;
          } else {
            _tmp_21 = _tmpPatientSummaryConfig.getHasPatientSummary() ? 1 : 0;
          }
          if (_tmp_21 == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindLong(30, _tmp_21);
          }
        } else {
          stmt.bindNull(30);
        }

        // Positions 31 and 32 hold UserConfig's canAddUser and hasRegister.
        final UserConfig _tmpUserConfig = value.getUserConfig();
        if(_tmpUserConfig != null) {
          final Integer _tmp_22;
          if (_tmpUserConfig.getCanAddUser() == null) {
            _tmp_22 = null;
          } else {
            _tmp_22 = _tmpUserConfig.getCanAddUser() ? 1 : 0;
          }
          if (_tmp_22 == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindLong(31, _tmp_22);
          }

          final Integer _tmp_23;
          if (_tmpUserConfig.getHasRegister() == null) {
            _tmp_23 = null;
          } else {
            _tmp_23 = _tmpUserConfig.getHasRegister() ? 1 : 0;
          }
          if (_tmp_23 == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindLong(32, _tmp_23);
          }
        } else {
          stmt.bindNull(31);
          stmt.bindNull(32);
        }

        // Position 33 holds VideoCallConfig's hasVideoCall flag.
        final VideoCallConfig _tmpVideoCallConfig = value.getVideoCallConfig();
        if(_tmpVideoCallConfig != null) {
          final Integer _tmp_24;
          if (_tmpVideoCallConfig.getHasVideoCall() == null) {
            _tmp_24 = null;
          } else {
            _tmp_24 = _tmpVideoCallConfig.getHasVideoCall() ? 1 : 0;
          }
          if (_tmp_24 == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindLong(33, _tmp_24);
          }
        } else {
          stmt.bindNull(33);
        }

        // Positions 34 to 36 hold VitalConfig's flags; position 36 is the last of the 36
        // placeholders, so any new column added after it needs position 37 here and a new
        // placeholder in the INSERT.
        final VitalConfig _tmpVitalConfig = value.getVitalConfig();
        if(_tmpVitalConfig != null) {
          final Integer _tmp_25;
          if (_tmpVitalConfig.getCanAddVital() == null) {
            _tmp_25 = null;
          } else {
            _tmp_25 = _tmpVitalConfig.getCanAddVital() ? 1 : 0;
          }
          if (_tmp_25 == null) {
            stmt.bindNull(34);
          } else {
            stmt.bindLong(34, _tmp_25);
          }

          final Integer _tmp_26;
          if (_tmpVitalConfig.getHasSecondaryVitals() == null) {
            _tmp_26 = null;
          } else {
            _tmp_26 = _tmpVitalConfig.getHasSecondaryVitals() ? 1 : 0;
          }
          if (_tmp_26 == null) {
            stmt.bindNull(35);
          } else {
            stmt.bindLong(35, _tmp_26);
          }

          final Integer _tmp_27;
          if (_tmpVitalConfig.getHasVitals() == null) {
            _tmp_27 = null;
          } else {
            _tmp_27 = _tmpVitalConfig.getHasVitals() ? 1 : 0;
          }
          if (_tmp_27 == null) {
            stmt.bindNull(36);
          } else {
            stmt.bindLong(36, _tmp_27);
          }
        } else {
          // With no VitalConfig, the last three positions are bound to NULL, so all 36 positions
          // are still set on every call.
          stmt.bindNull(34);
          stmt.bindNull(35);
          stmt.bindNull(36);
        }
      }
    };
    // Deletes by tenantId alone; none of the other fields of the entity passed in affect which
    // rows go.
    this.__deletionAdapterOfConfiguration = new EntityDeletionOrUpdateAdapter<Configuration>(__db) {
      @Override
      public String createQuery() {
        // Uses `=`, so a null tenant id binds NULL, the comparison is never true in SQL, and no
        // row is deleted.
        return "DELETE FROM `configurations` WHERE `tenantId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Configuration value) {
        // This position 1 matches the single placeholder in the DELETE above.
        if (value.getTenantId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTenantId());
        }
      }
    };
    // The shared statement is compiled once; acquire hands it out and release must always follow
    // so that the next caller can reuse it.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: every tenant's row is removed.
        final String _query = "DELETE FROM configurations";
        return _query;
      }
    };
  }

  @Override
  public void insert(Configuration configuration) {
    // The write runs in its own transaction. Called inside a caller's open transaction, it joins
    // that one, and the outer transaction decides whether the change is committed.
    __db.beginTransaction();
    try {
      __insertionAdapterOfConfiguration.insert(configuration);
      // This marks success only after the insert returned without throwing. If the insert throws,
      // this line is skipped and endTransaction rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      // This runs on both success and failure, so the transaction is always closed, even when the
      // insert throws.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Configuration configuration) {
    __db.beginTransaction();
    try {
      // handle binds the entity's tenantId into the DELETE and runs it; a tenant with no row is a
      // no-op, not an error.
      __deletionAdapterOfConfiguration.handle(configuration);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction starts and released only after it ends.
    // Releasing it earlier could let another call reuse it while this one is still using it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, but this method returns void, so
      // callers cannot tell an empty table from a full one.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so a failed delete still returns the shared statement for the next
      // deleteAll.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<Configuration> getAll() {
    // Reads every row with no ORDER BY, so the order of the returned list is whatever SQLite gives
    // and must not be relied on.
    final String _sql = "SELECT * FROM configurations";
    // The 0 tells Room the query has no bind arguments; acquire may hand back a pooled query
    // object, which is why the finally block must release it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The cursor is opened here, before the try, so if the query itself throws there is nothing to
    // close.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each column index is looked up by name, so the physical column order of SELECT * does not
      // matter. A missing column makes getColumnIndexOrThrow throw IllegalArgumentException before
      // any row is read.
      final int _cursorIndexOfTenantId = _cursor.getColumnIndexOrThrow("tenantId");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final int _cursorIndexOfUpdatedOn = _cursor.getColumnIndexOrThrow("updatedOn");
      final int _cursorIndexOfPrimaryColor = _cursor.getColumnIndexOrThrow("primaryColor");
      final int _cursorIndexOfPrimaryDark = _cursor.getColumnIndexOrThrow("primaryDark");
      final int _cursorIndexOfPrivacyPolicyUrl = _cursor.getColumnIndexOrThrow("privacyPolicyUrl");
      final int _cursorIndexOfSecondaryColor = _cursor.getColumnIndexOrThrow("secondaryColor");
      final int _cursorIndexOfSupportEmail = _cursor.getColumnIndexOrThrow("supportEmail");
      final int _cursorIndexOfSupportPhone = _cursor.getColumnIndexOrThrow("supportPhone");
      final int _cursorIndexOfCanChat = _cursor.getColumnIndexOrThrow("canChat");
      final int _cursorIndexOfCanRequest = _cursor.getColumnIndexOrThrow("canRequest");
      final int _cursorIndexOfHasAppointments = _cursor.getColumnIndexOrThrow("hasAppointments");
      final int _cursorIndexOfHasAssessment = _cursor.getColumnIndexOrThrow("hasAssessment");
      final int _cursorIndexOfHasCareplan = _cursor.getColumnIndexOrThrow("hasCareplan");
      final int _cursorIndexOfCanAddGroup = _cursor.getColumnIndexOrThrow("canAddGroup");
      final int _cursorIndexOfHasChat = _cursor.getColumnIndexOrThrow("hasChat");
      final int _cursorIndexOfCanUpload = _cursor.getColumnIndexOrThrow("canUpload");
      final int _cursorIndexOfHasCredentials = _cursor.getColumnIndexOrThrow("hasCredentials");
      final int _cursorIndexOfHasDevices = _cursor.getColumnIndexOrThrow("hasDevices");
      final int _cursorIndexOfCanSearchConfig = _cursor.getColumnIndexOrThrow("canSearchConfig");
      final int _cursorIndexOfHasFeed = _cursor.getColumnIndexOrThrow("hasFeed");
      final int _cursorIndexOfCanCalculate = _cursor.getColumnIndexOrThrow("canCalculate");
      final int _cursorIndexOfHasHealthScore = _cursor.getColumnIndexOrThrow("hasHealthScore");
      final int _cursorIndexOfHasMedicalReport = _cursor.getColumnIndexOrThrow("hasMedicalReport");
      final int _cursorIndexOfCanAddMedicine = _cursor.getColumnIndexOrThrow("canAddMedicine");
      final int _cursorIndexOfCanAddPrescription = _cursor.getColumnIndexOrThrow("canAddPrescription");
      final int _cursorIndexOfHasMedicines = _cursor.getColumnIndexOrThrow("hasMedicines");
      final int _cursorIndexOfHasPrescriptions = _cursor.getColumnIndexOrThrow("hasPrescriptions");
      final int _cursorIndexOfHasNote = _cursor.getColumnIndexOrThrow("hasNote");
      final int _cursorIndexOfHasPatientSummary = _cursor.getColumnIndexOrThrow("hasPatientSummary");
      final int _cursorIndexOfCanAddUser = _cursor.getColumnIndexOrThrow("canAddUser");
      final int _cursorIndexOfHasRegister = _cursor.getColumnIndexOrThrow("hasRegister");
      final int _cursorIndexOfHasVideoCall = _cursor.getColumnIndexOrThrow("hasVideoCall");
      final int _cursorIndexOfCanAddVital = _cursor.getColumnIndexOrThrow("canAddVital");
      final int _cursorIndexOfHasSecondaryVitals = _cursor.getColumnIndexOrThrow("hasSecondaryVitals");
      final int _cursorIndexOfHasVitals = _cursor.getColumnIndexOrThrow("hasVitals");
      // The list is created with room for one entry per cursor row; an empty table gives an empty
      // list, never null.
      final List<Configuration> _result = new ArrayList<Configuration>(_cursor.getCount());
      // moveToNext starts before the first row, so each pass of the loop turns exactly one row
      // into one Configuration.
      while(_cursor.moveToNext()) {
        final Configuration _item;
        final String _tmpTenantId;
        // getString gives null for a NULL column, so a row stored with a null tenant id comes back
        // with a null id, not an empty string.
        _tmpTenantId = _cursor.getString(_cursorIndexOfTenantId);
        final Integer _tmpVersion;
        // getInt has no way to report NULL, so isNull is checked first; without it a NULL version
        // would read back as a plain number instead of null.
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _tmpVersion = null;
        } else {
          _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        }
        final Long _tmpUpdatedOn;
        // The same guard applies to updatedOn: NULL stays null and any stored number comes back as
        // a Long.
        if (_cursor.isNull(_cursorIndexOfUpdatedOn)) {
          _tmpUpdatedOn = null;
        } else {
          _tmpUpdatedOn = _cursor.getLong(_cursorIndexOfUpdatedOn);
        }
        final AppConfig _tmpAppConfig;
        // AppConfig is null only when all six of its columns are NULL. With primaryColor stored
        // and the other five NULL, the test fails, and an AppConfig with one colour and five null
        // strings is built.
        if (! (_cursor.isNull(_cursorIndexOfPrimaryColor) && _cursor.isNull(_cursorIndexOfPrimaryDark) && _cursor.isNull(_cursorIndexOfPrivacyPolicyUrl) && _cursor.isNull(_cursorIndexOfSecondaryColor) && _cursor.isNull(_cursorIndexOfSupportEmail) && _cursor.isNull(_cursorIndexOfSupportPhone))) {
          final String _tmpPrimaryColor;
          // The strings need no isNull guard because getString already returns null for a NULL
          // column.
          _tmpPrimaryColor = _cursor.getString(_cursorIndexOfPrimaryColor);
          final String _tmpPrimaryDark;
          _tmpPrimaryDark = _cursor.getString(_cursorIndexOfPrimaryDark);
          final String _tmpPrivacyPolicyUrl;
          _tmpPrivacyPolicyUrl = _cursor.getString(_cursorIndexOfPrivacyPolicyUrl);
          final String _tmpSecondaryColor;
          _tmpSecondaryColor = _cursor.getString(_cursorIndexOfSecondaryColor);
          final String _tmpSupportEmail;
          _tmpSupportEmail = _cursor.getString(_cursorIndexOfSupportEmail);
          final String _tmpSupportPhone;
          _tmpSupportPhone = _cursor.getString(_cursorIndexOfSupportPhone);
          // Arguments must follow the AppConfig constructor's order; swapping two String arguments
          // would still compile but would silently exchange the fields.
          _tmpAppConfig = new AppConfig(_tmpPrimaryColor,_tmpPrimaryDark,_tmpPrivacyPolicyUrl,_tmpSecondaryColor,_tmpSupportEmail,_tmpSupportPhone);
        }  else  {
          _tmpAppConfig = null;
        }
        final AppointmentConfig _tmpAppointmentConfig;
        // AppointmentConfig is built if any of its three flag columns is non-NULL; a row with
        // canChat 1 and the other two NULL gives AppointmentConfig(true, null, null).
        if (! (_cursor.isNull(_cursorIndexOfCanChat) && _cursor.isNull(_cursorIndexOfCanRequest) && _cursor.isNull(_cursorIndexOfHasAppointments))) {
          final Boolean _tmpCanChat;
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfCanChat)) {
            _tmp = null;
          } else {
            // The stored integer is read before being turned into a Boolean, so a NULL column can
            // stay null instead of becoming false.
            _tmp = _cursor.getInt(_cursorIndexOfCanChat);
          }
          if (_tmp == null) {
            _tmpCanChat = null;
          } else {
            // Any non-zero value counts as true, not only 1; a stored 2 reads back as TRUE, and
            // only 0 gives FALSE.
            _tmpCanChat = _tmp != 0;
          }
          final Boolean _tmpCanRequest;
          final Integer _tmp_1;
          if (_cursor.isNull(_cursorIndexOfCanRequest)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfCanRequest);
          }
          if (_tmp_1 == null) {
            _tmpCanRequest = null;
          } else {
            _tmpCanRequest = _tmp_1 != 0;
          }
          final Boolean _tmpHasAppointments;
          final Integer _tmp_2;
          if (_cursor.isNull(_cursorIndexOfHasAppointments)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasAppointments);
          }
          // The conditional expression does the same null-or-non-zero mapping as the if and else
          // blocks above.
          _tmpHasAppointments = _tmp_2 == null ? null : _tmp_2 != 0;
          // Argument order canChat, canRequest, hasAppointments must match the AppointmentConfig
          // constructor; all three are Booleans, so a mix-up would compile.
          _tmpAppointmentConfig = new AppointmentConfig(_tmpCanChat,_tmpCanRequest,_tmpHasAppointments);
        }  else  {
          _tmpAppointmentConfig = null;
        }
        final AssessmentConfig _tmpAssessmentConfig;
        // With one column in the group, the object exists exactly when that column is non-NULL, so
        // the value passed to AssessmentConfig here is always TRUE or FALSE.
        if (! (_cursor.isNull(_cursorIndexOfHasAssessment))) {
          final Boolean _tmpHasAssessment;
          final Integer _tmp_3;
          if (_cursor.isNull(_cursorIndexOfHasAssessment)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getInt(_cursorIndexOfHasAssessment);
          }
          _tmpHasAssessment = _tmp_3 == null ? null : _tmp_3 != 0;
          _tmpAssessmentConfig = new AssessmentConfig(_tmpHasAssessment);
        }  else  {
          _tmpAssessmentConfig = null;
        }
        final CareplanConfig _tmpCareplanConfig;
        // As with assessments, a non-NULL hasCareplan is the only condition for building a
        // CareplanConfig.
        if (! (_cursor.isNull(_cursorIndexOfHasCareplan))) {
          final Boolean _tmpHasCareplan;
          final Integer _tmp_4;
          if (_cursor.isNull(_cursorIndexOfHasCareplan)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfHasCareplan);
          }
          _tmpHasCareplan = _tmp_4 == null ? null : _tmp_4 != 0;
          _tmpCareplanConfig = new CareplanConfig(_tmpHasCareplan);
        }  else  {
          _tmpCareplanConfig = null;
        }
        final ChatConfig _tmpChatConfig;
        // ChatConfig is null only if canAddGroup and hasChat are both NULL; with just hasChat
        // stored as 0, the result is ChatConfig(null, false).
        if (! (_cursor.isNull(_cursorIndexOfCanAddGroup) && _cursor.isNull(_cursorIndexOfHasChat))) {
          final Boolean _tmpCanAddGroup;
          final Integer _tmp_5;
          if (_cursor.isNull(_cursorIndexOfCanAddGroup)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getInt(_cursorIndexOfCanAddGroup);
          }
          if (_tmp_5 == null) {
            _tmpCanAddGroup = null;
          } else {
            _tmpCanAddGroup = _tmp_5 != 0;
          }
          final Boolean _tmpHasChat;
          final Integer _tmp_6;
          if (_cursor.isNull(_cursorIndexOfHasChat)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getInt(_cursorIndexOfHasChat);
          }
          _tmpHasChat = _tmp_6 == null ? null : _tmp_6 != 0;
          _tmpChatConfig = new ChatConfig(_tmpCanAddGroup,_tmpHasChat);
        }  else  {
          _tmpChatConfig = null;
        }
        final CrediantalsConfig _tmpCrediantalsConfig;
        // CrediantalsConfig is rebuilt when canUpload or hasCredentials holds a value.
        if (! (_cursor.isNull(_cursorIndexOfCanUpload) && _cursor.isNull(_cursorIndexOfHasCredentials))) {
          final Boolean _tmpCanUpload;
          final Integer _tmp_7;
          if (_cursor.isNull(_cursorIndexOfCanUpload)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _cursor.getInt(_cursorIndexOfCanUpload);
          }
          if (_tmp_7 == null) {
            _tmpCanUpload = null;
          } else {
            _tmpCanUpload = _tmp_7 != 0;
          }
          final Boolean _tmpHasCredentials;
          final Integer _tmp_8;
          if (_cursor.isNull(_cursorIndexOfHasCredentials)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _cursor.getInt(_cursorIndexOfHasCredentials);
          }
          _tmpHasCredentials = _tmp_8 == null ? null : _tmp_8 != 0;
          // canUpload comes before hasCredentials, matching the CrediantalsConfig constructor, and
          // both are Booleans.
          _tmpCrediantalsConfig = new CrediantalsConfig(_tmpCanUpload,_tmpHasCredentials);
        }  else  {
          _tmpCrediantalsConfig = null;
        }
        final DeviceConfig _tmpDeviceConfig;
        // DeviceConfig exists exactly when hasDevices is non-NULL.
        if (! (_cursor.isNull(_cursorIndexOfHasDevices))) {
          final Boolean _tmpHasDevices;
          final Integer _tmp_9;
          if (_cursor.isNull(_cursorIndexOfHasDevices)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _cursor.getInt(_cursorIndexOfHasDevices);
          }
          _tmpHasDevices = _tmp_9 == null ? null : _tmp_9 != 0;
          _tmpDeviceConfig = new DeviceConfig(_tmpHasDevices);
        }  else  {
          _tmpDeviceConfig = null;
        }
        final FeedConfig _tmpFeedConfig;
        // FeedConfig is rebuilt when either of its two flag columns is non-NULL.
        if (! (_cursor.isNull(_cursorIndexOfCanSearchConfig) && _cursor.isNull(_cursorIndexOfHasFeed))) {
          final Boolean _tmpCanSearchConfig;
          final Integer _tmp_10;
          if (_cursor.isNull(_cursorIndexOfCanSearchConfig)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _cursor.getInt(_cursorIndexOfCanSearchConfig);
          }
          if (_tmp_10 == null) {
            _tmpCanSearchConfig = null;
          } else {
            _tmpCanSearchConfig = _tmp_10 != 0;
          }
          final Boolean _tmpHasFeed;
          final Integer _tmp_11;
          if (_cursor.isNull(_cursorIndexOfHasFeed)) {
            _tmp_11 = null;
          } else {
            _tmp_11 = _cursor.getInt(_cursorIndexOfHasFeed);
          }
          _tmpHasFeed = _tmp_11 == null ? null : _tmp_11 != 0;
          _tmpFeedConfig = new FeedConfig(_tmpCanSearchConfig,_tmpHasFeed);
        }  else  {
          _tmpFeedConfig = null;
        }
        final HealthScoreConfig _tmpHealthScoreConfig;
        // HealthScoreConfig is rebuilt when canCalculate or hasHealthScore holds a value.
        if (! (_cursor.isNull(_cursorIndexOfCanCalculate) && _cursor.isNull(_cursorIndexOfHasHealthScore))) {
          final Boolean _tmpCanCalculate;
          final Integer _tmp_12;
          if (_cursor.isNull(_cursorIndexOfCanCalculate)) {
            _tmp_12 = null;
          } else {
            _tmp_12 = _cursor.getInt(_cursorIndexOfCanCalculate);
          }
          if (_tmp_12 == null) {
            _tmpCanCalculate = null;
          } else {
            _tmpCanCalculate = _tmp_12 != 0;
          }
          final Boolean _tmpHasHealthScore;
          final Integer _tmp_13;
          if (_cursor.isNull(_cursorIndexOfHasHealthScore)) {
            _tmp_13 = null;
          } else {
            _tmp_13 = _cursor.getInt(_cursorIndexOfHasHealthScore);
          }
          _tmpHasHealthScore = _tmp_13 == null ? null : _tmp_13 != 0;
          _tmpHealthScoreConfig = new HealthScoreConfig(_tmpCanCalculate,_tmpHasHealthScore);
        }  else  {
          _tmpHealthScoreConfig = null;
        }
        final MedicalReportConfig _tmpMedicalReportConfig;
        // MedicalReportConfig exists exactly when hasMedicalReport is non-NULL.
        if (! (_cursor.isNull(_cursorIndexOfHasMedicalReport))) {
          final Boolean _tmpHasMedicalReport;
          final Integer _tmp_14;
          if (_cursor.isNull(_cursorIndexOfHasMedicalReport)) {
            _tmp_14 = null;
          } else {
            _tmp_14 = _cursor.getInt(_cursorIndexOfHasMedicalReport);
          }
          _tmpHasMedicalReport = _tmp_14 == null ? null : _tmp_14 != 0;
          _tmpMedicalReportConfig = new MedicalReportConfig(_tmpHasMedicalReport);
        }  else  {
          _tmpMedicalReportConfig = null;
        }
        final MedicineConfig _tmpMedicineConfig;
        // MedicineConfig is null only when all four medicine columns are NULL; any one stored 0 or
        // 1 is enough to build it.
        if (! (_cursor.isNull(_cursorIndexOfCanAddMedicine) && _cursor.isNull(_cursorIndexOfCanAddPrescription) && _cursor.isNull(_cursorIndexOfHasMedicines) && _cursor.isNull(_cursorIndexOfHasPrescriptions))) {
          final Boolean _tmpCanAddMedicine;
          final Integer _tmp_15;
          if (_cursor.isNull(_cursorIndexOfCanAddMedicine)) {
            _tmp_15 = null;
          } else {
            _tmp_15 = _cursor.getInt(_cursorIndexOfCanAddMedicine);
          }
          if (_tmp_15 == null) {
            _tmpCanAddMedicine = null;
          } else {
            _tmpCanAddMedicine = _tmp_15 != 0;
          }
          final Boolean _tmpCanAddPrescription;
          final Integer _tmp_16;
          if (_cursor.isNull(_cursorIndexOfCanAddPrescription)) {
            _tmp_16 = null;
          } else {
            _tmp_16 = _cursor.getInt(_cursorIndexOfCanAddPrescription);
          }
          if (_tmp_16 == null) {
            _tmpCanAddPrescription = null;
          } else {
            _tmpCanAddPrescription = _tmp_16 != 0;
          }
          final Boolean _tmpHasMedicines;
          final Integer _tmp_17;
          if (_cursor.isNull(_cursorIndexOfHasMedicines)) {
            _tmp_17 = null;
          } else {
            _tmp_17 = _cursor.getInt(_cursorIndexOfHasMedicines);
          }
          if (_tmp_17 == null) {
            _tmpHasMedicines = null;
          } else {
            _tmpHasMedicines = _tmp_17 != 0;
          }
          final Boolean _tmpHasPrescriptions;
          final Integer _tmp_18;
          if (_cursor.isNull(_cursorIndexOfHasPrescriptions)) {
            _tmp_18 = null;
          } else {
            _tmp_18 = _cursor.getInt(_cursorIndexOfHasPrescriptions);
          }
          _tmpHasPrescriptions = _tmp_18 == null ? null : _tmp_18 != 0;
          // The order is canAddMedicine, canAddPrescription, hasMedicines, hasPrescriptions, the
          // same as positions 25 to 28 in the insert bind.
          _tmpMedicineConfig = new MedicineConfig(_tmpCanAddMedicine,_tmpCanAddPrescription,_tmpHasMedicines,_tmpHasPrescriptions);
        }  else  {
          _tmpMedicineConfig = null;
        }
        final NoteConfig _tmpNoteConfig;
        // NoteConfig exists exactly when hasNote is non-NULL.
        if (! (_cursor.isNull(_cursorIndexOfHasNote))) {
          final Boolean _tmpHasNote;
          final Integer _tmp_19;
          if (_cursor.isNull(_cursorIndexOfHasNote)) {
            _tmp_19 = null;
          } else {
            _tmp_19 = _cursor.getInt(_cursorIndexOfHasNote);
          }
          _tmpHasNote = _tmp_19 == null ? null : _tmp_19 != 0;
          _tmpNoteConfig = new NoteConfig(_tmpHasNote);
        }  else  {
          _tmpNoteConfig = null;
        }
        final PatientSummaryConfig _tmpPatientSummaryConfig;
        // PatientSummaryConfig exists exactly when hasPatientSummary is non-NULL.
        if (! (_cursor.isNull(_cursorIndexOfHasPatientSummary))) {
          final Boolean _tmpHasPatientSummary;
          final Integer _tmp_20;
          if (_cursor.isNull(_cursorIndexOfHasPatientSummary)) {
            _tmp_20 = null;
          } else {
            _tmp_20 = _cursor.getInt(_cursorIndexOfHasPatientSummary);
          }
          _tmpHasPatientSummary = _tmp_20 == null ? null : _tmp_20 != 0;
          _tmpPatientSummaryConfig = new PatientSummaryConfig(_tmpHasPatientSummary);
        }  else  {
          _tmpPatientSummaryConfig = null;
        }
        final UserConfig _tmpUserConfig;
        // UserConfig is rebuilt when canAddUser or hasRegister holds a value.
        if (! (_cursor.isNull(_cursorIndexOfCanAddUser) && _cursor.isNull(_cursorIndexOfHasRegister))) {
          final Boolean _tmpCanAddUser;
          final Integer _tmp_21;
          if (_cursor.isNull(_cursorIndexOfCanAddUser)) {
            _tmp_21 = null;
          } else {
            _tmp_21 = _cursor.getInt(_cursorIndexOfCanAddUser);
          }
          if (_tmp_21 == null) {
            _tmpCanAddUser = null;
          } else {
            _tmpCanAddUser = _tmp_21 != 0;
          }
          final Boolean _tmpHasRegister;
          final Integer _tmp_22;
          if (_cursor.isNull(_cursorIndexOfHasRegister)) {
            _tmp_22 = null;
          } else {
            _tmp_22 = _cursor.getInt(_cursorIndexOfHasRegister);
          }
          _tmpHasRegister = _tmp_22 == null ? null : _tmp_22 != 0;
          _tmpUserConfig = new UserConfig(_tmpCanAddUser,_tmpHasRegister);
        }  else  {
          _tmpUserConfig = null;
        }
        final VideoCallConfig _tmpVideoCallConfig;
        // VideoCallConfig exists exactly when hasVideoCall is non-NULL.
        if (! (_cursor.isNull(_cursorIndexOfHasVideoCall))) {
          final Boolean _tmpHasVideoCall;
          final Integer _tmp_23;
          if (_cursor.isNull(_cursorIndexOfHasVideoCall)) {
            _tmp_23 = null;
          } else {
            _tmp_23 = _cursor.getInt(_cursorIndexOfHasVideoCall);
          }
          _tmpHasVideoCall = _tmp_23 == null ? null : _tmp_23 != 0;
          _tmpVideoCallConfig = new VideoCallConfig(_tmpHasVideoCall);
        }  else  {
          _tmpVideoCallConfig = null;
        }
        final VitalConfig _tmpVitalConfig;
        // VitalConfig is null only when canAddVital, hasSecondaryVitals and hasVitals are all
        // NULL.
        if (! (_cursor.isNull(_cursorIndexOfCanAddVital) && _cursor.isNull(_cursorIndexOfHasSecondaryVitals) && _cursor.isNull(_cursorIndexOfHasVitals))) {
          final Boolean _tmpCanAddVital;
          final Integer _tmp_24;
          if (_cursor.isNull(_cursorIndexOfCanAddVital)) {
            _tmp_24 = null;
          } else {
            _tmp_24 = _cursor.getInt(_cursorIndexOfCanAddVital);
          }
          if (_tmp_24 == null) {
            _tmpCanAddVital = null;
          } else {
            _tmpCanAddVital = _tmp_24 != 0;
          }
          final Boolean _tmpHasSecondaryVitals;
          final Integer _tmp_25;
          if (_cursor.isNull(_cursorIndexOfHasSecondaryVitals)) {
            _tmp_25 = null;
          } else {
            _tmp_25 = _cursor.getInt(_cursorIndexOfHasSecondaryVitals);
          }
          if (_tmp_25 == null) {
            _tmpHasSecondaryVitals = null;
          } else {
            _tmpHasSecondaryVitals = _tmp_25 != 0;
          }
          final Boolean _tmpHasVitals;
          final Integer _tmp_26;
          if (_cursor.isNull(_cursorIndexOfHasVitals)) {
            _tmp_26 = null;
          } else {
            _tmp_26 = _cursor.getInt(_cursorIndexOfHasVitals);
          }
          _tmpHasVitals = _tmp_26 == null ? null : _tmp_26 != 0;
          // The order is canAddVital, hasSecondaryVitals, hasVitals, matching positions 34 to 36
          // in the insert bind.
          _tmpVitalConfig = new VitalConfig(_tmpCanAddVital,_tmpHasSecondaryVitals,_tmpHasVitals);
        }  else  {
          _tmpVitalConfig = null;
        }
        // The constructor order differs from the column order. After tenantId come the nested
        // objects, but version is passed between userConfig and videoCallConfig, and updatedOn is
        // passed last. Any new field has to be placed where the Configuration constructor expects
        // it.
        _item = new Configuration(_tmpTenantId,_tmpAppConfig,_tmpAppointmentConfig,_tmpAssessmentConfig,_tmpCareplanConfig,_tmpChatConfig,_tmpCrediantalsConfig,_tmpDeviceConfig,_tmpFeedConfig,_tmpHealthScoreConfig,_tmpMedicalReportConfig,_tmpMedicineConfig,_tmpNoteConfig,_tmpPatientSummaryConfig,_tmpUserConfig,_tmpVersion,_tmpVideoCallConfig,_tmpVitalConfig,_tmpUpdatedOn);
        // Every row becomes a new Configuration; nothing is cached, so two calls return separate
        // objects for the same row.
        _result.add(_item);
      }
      // The list is returned from inside try, so the finally block still closes the cursor and
      // releases the query before the caller gets it.
      return _result;
    } finally {
      // This closes the cursor and releases the pooled query whether the loop finished or a column
      // lookup threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Configuration get(String tenantId) {
    // Looks up one tenant; the single `?` is filled from tenantId below.
    final String _sql = "SELECT * FROM configurations WHERE tenantId =?";
    // The 1 declares one bind argument, the tenant id at position 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null tenantId is bound as NULL; since `tenantId = NULL` is never true in SQL, no row
    // matches and the method returns null.
    if (tenantId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tenantId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // This index lookup is the same as in getAll. A new column has to be added to both methods,
      // or one of them will drop the field.
      final int _cursorIndexOfTenantId = _cursor.getColumnIndexOrThrow("tenantId");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final int _cursorIndexOfUpdatedOn = _cursor.getColumnIndexOrThrow("updatedOn");
      final int _cursorIndexOfPrimaryColor = _cursor.getColumnIndexOrThrow("primaryColor");
      final int _cursorIndexOfPrimaryDark = _cursor.getColumnIndexOrThrow("primaryDark");
      final int _cursorIndexOfPrivacyPolicyUrl = _cursor.getColumnIndexOrThrow("privacyPolicyUrl");
      final int _cursorIndexOfSecondaryColor = _cursor.getColumnIndexOrThrow("secondaryColor");
      final int _cursorIndexOfSupportEmail = _cursor.getColumnIndexOrThrow("supportEmail");
      final int _cursorIndexOfSupportPhone = _cursor.getColumnIndexOrThrow("supportPhone");
      final int _cursorIndexOfCanChat = _cursor.getColumnIndexOrThrow("canChat");
      final int _cursorIndexOfCanRequest = _cursor.getColumnIndexOrThrow("canRequest");
      final int _cursorIndexOfHasAppointments = _cursor.getColumnIndexOrThrow("hasAppointments");
      final int _cursorIndexOfHasAssessment = _cursor.getColumnIndexOrThrow("hasAssessment");
      final int _cursorIndexOfHasCareplan = _cursor.getColumnIndexOrThrow("hasCareplan");
      final int _cursorIndexOfCanAddGroup = _cursor.getColumnIndexOrThrow("canAddGroup");
      final int _cursorIndexOfHasChat = _cursor.getColumnIndexOrThrow("hasChat");
      final int _cursorIndexOfCanUpload = _cursor.getColumnIndexOrThrow("canUpload");
      final int _cursorIndexOfHasCredentials = _cursor.getColumnIndexOrThrow("hasCredentials");
      final int _cursorIndexOfHasDevices = _cursor.getColumnIndexOrThrow("hasDevices");
      final int _cursorIndexOfCanSearchConfig = _cursor.getColumnIndexOrThrow("canSearchConfig");
      final int _cursorIndexOfHasFeed = _cursor.getColumnIndexOrThrow("hasFeed");
      final int _cursorIndexOfCanCalculate = _cursor.getColumnIndexOrThrow("canCalculate");
      final int _cursorIndexOfHasHealthScore = _cursor.getColumnIndexOrThrow("hasHealthScore");
      final int _cursorIndexOfHasMedicalReport = _cursor.getColumnIndexOrThrow("hasMedicalReport");
      final int _cursorIndexOfCanAddMedicine = _cursor.getColumnIndexOrThrow("canAddMedicine");
      final int _cursorIndexOfCanAddPrescription = _cursor.getColumnIndexOrThrow("canAddPrescription");
      final int _cursorIndexOfHasMedicines = _cursor.getColumnIndexOrThrow("hasMedicines");
      final int _cursorIndexOfHasPrescriptions = _cursor.getColumnIndexOrThrow("hasPrescriptions");
      final int _cursorIndexOfHasNote = _cursor.getColumnIndexOrThrow("hasNote");
      final int _cursorIndexOfHasPatientSummary = _cursor.getColumnIndexOrThrow("hasPatientSummary");
      final int _cursorIndexOfCanAddUser = _cursor.getColumnIndexOrThrow("canAddUser");
      final int _cursorIndexOfHasRegister = _cursor.getColumnIndexOrThrow("hasRegister");
      final int _cursorIndexOfHasVideoCall = _cursor.getColumnIndexOrThrow("hasVideoCall");
      final int _cursorIndexOfCanAddVital = _cursor.getColumnIndexOrThrow("canAddVital");
      final int _cursorIndexOfHasSecondaryVitals = _cursor.getColumnIndexOrThrow("hasSecondaryVitals");
      final int _cursorIndexOfHasVitals = _cursor.getColumnIndexOrThrow("hasVitals");
      final Configuration _result;
      // Only the first row is turned into an object. The query has no ORDER BY, so if more than
      // one row had this tenant id, which one comes back is not defined.
      if(_cursor.moveToFirst()) {
        final String _tmpTenantId;
        _tmpTenantId = _cursor.getString(_cursorIndexOfTenantId);
        final Integer _tmpVersion;
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _tmpVersion = null;
        } else {
          _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        }
        final Long _tmpUpdatedOn;
        if (_cursor.isNull(_cursorIndexOfUpdatedOn)) {
          _tmpUpdatedOn = null;
        } else {
          _tmpUpdatedOn = _cursor.getLong(_cursorIndexOfUpdatedOn);
        }
        final AppConfig _tmpAppConfig;
        // The same all-NULL rule as in getAll decides whether AppConfig is null; the nested-object
        // rebuilding that follows repeats getAll step by step, so both copies have to change
        // together.
        if (! (_cursor.isNull(_cursorIndexOfPrimaryColor) && _cursor.isNull(_cursorIndexOfPrimaryDark) && _cursor.isNull(_cursorIndexOfPrivacyPolicyUrl) && _cursor.isNull(_cursorIndexOfSecondaryColor) && _cursor.isNull(_cursorIndexOfSupportEmail) && _cursor.isNull(_cursorIndexOfSupportPhone))) {
          final String _tmpPrimaryColor;
          _tmpPrimaryColor = _cursor.getString(_cursorIndexOfPrimaryColor);
          final String _tmpPrimaryDark;
          _tmpPrimaryDark = _cursor.getString(_cursorIndexOfPrimaryDark);
          final String _tmpPrivacyPolicyUrl;
          _tmpPrivacyPolicyUrl = _cursor.getString(_cursorIndexOfPrivacyPolicyUrl);
          final String _tmpSecondaryColor;
          _tmpSecondaryColor = _cursor.getString(_cursorIndexOfSecondaryColor);
          final String _tmpSupportEmail;
          _tmpSupportEmail = _cursor.getString(_cursorIndexOfSupportEmail);
          final String _tmpSupportPhone;
          _tmpSupportPhone = _cursor.getString(_cursorIndexOfSupportPhone);
          _tmpAppConfig = new AppConfig(_tmpPrimaryColor,_tmpPrimaryDark,_tmpPrivacyPolicyUrl,_tmpSecondaryColor,_tmpSupportEmail,_tmpSupportPhone);
        }  else  {
          _tmpAppConfig = null;
        }
        final AppointmentConfig _tmpAppointmentConfig;
        // AppointmentConfig is built if any of its three columns has a value, with non-zero read
        // as true.
        if (! (_cursor.isNull(_cursorIndexOfCanChat) && _cursor.isNull(_cursorIndexOfCanRequest) && _cursor.isNull(_cursorIndexOfHasAppointments))) {
          final Boolean _tmpCanChat;
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfCanChat)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfCanChat);
          }
          if (_tmp == null) {
            _tmpCanChat = null;
          } else {
            _tmpCanChat = _tmp != 0;
          }
          final Boolean _tmpCanRequest;
          final Integer _tmp_1;
          if (_cursor.isNull(_cursorIndexOfCanRequest)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfCanRequest);
          }
          if (_tmp_1 == null) {
            _tmpCanRequest = null;
          } else {
            _tmpCanRequest = _tmp_1 != 0;
          }
          final Boolean _tmpHasAppointments;
          final Integer _tmp_2;
          if (_cursor.isNull(_cursorIndexOfHasAppointments)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasAppointments);
          }
          _tmpHasAppointments = _tmp_2 == null ? null : _tmp_2 != 0;
          _tmpAppointmentConfig = new AppointmentConfig(_tmpCanChat,_tmpCanRequest,_tmpHasAppointments);
        }  else  {
          _tmpAppointmentConfig = null;
        }
        final AssessmentConfig _tmpAssessmentConfig;
        // This is the single-column rule again: a non-NULL hasAssessment is the only condition for
        // an AssessmentConfig.
        if (! (_cursor.isNull(_cursorIndexOfHasAssessment))) {
          final Boolean _tmpHasAssessment;
          final Integer _tmp_3;
          if (_cursor.isNull(_cursorIndexOfHasAssessment)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getInt(_cursorIndexOfHasAssessment);
          }
          _tmpHasAssessment = _tmp_3 == null ? null : _tmp_3 != 0;
          _tmpAssessmentConfig = new AssessmentConfig(_tmpHasAssessment);
        }  else  {
          _tmpAssessmentConfig = null;
        }
        final CareplanConfig _tmpCareplanConfig;
        if (! (_cursor.isNull(_cursorIndexOfHasCareplan))) {
          final Boolean _tmpHasCareplan;
          final Integer _tmp_4;
          if (_cursor.isNull(_cursorIndexOfHasCareplan)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfHasCareplan);
          }
          _tmpHasCareplan = _tmp_4 == null ? null : _tmp_4 != 0;
          _tmpCareplanConfig = new CareplanConfig(_tmpHasCareplan);
        }  else  {
          _tmpCareplanConfig = null;
        }
        final ChatConfig _tmpChatConfig;
        // ChatConfig needs at least one of canAddGroup and hasChat to be non-NULL.
        if (! (_cursor.isNull(_cursorIndexOfCanAddGroup) && _cursor.isNull(_cursorIndexOfHasChat))) {
          final Boolean _tmpCanAddGroup;
          final Integer _tmp_5;
          if (_cursor.isNull(_cursorIndexOfCanAddGroup)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getInt(_cursorIndexOfCanAddGroup);
          }
          if (_tmp_5 == null) {
            _tmpCanAddGroup = null;
          } else {
            _tmpCanAddGroup = _tmp_5 != 0;
          }
          final Boolean _tmpHasChat;
          final Integer _tmp_6;
          if (_cursor.isNull(_cursorIndexOfHasChat)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getInt(_cursorIndexOfHasChat);
          }
          _tmpHasChat = _tmp_6 == null ? null : _tmp_6 != 0;
          _tmpChatConfig = new ChatConfig(_tmpCanAddGroup,_tmpHasChat);
        }  else  {
          _tmpChatConfig = null;
        }
        final CrediantalsConfig _tmpCrediantalsConfig;
        // CrediantalsConfig needs at least one of canUpload and hasCredentials to be non-NULL.
        if (! (_cursor.isNull(_cursorIndexOfCanUpload) && _cursor.isNull(_cursorIndexOfHasCredentials))) {
          final Boolean _tmpCanUpload;
          final Integer _tmp_7;
          if (_cursor.isNull(_cursorIndexOfCanUpload)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _cursor.getInt(_cursorIndexOfCanUpload);
          }
          if (_tmp_7 == null) {
            _tmpCanUpload = null;
          } else {
            _tmpCanUpload = _tmp_7 != 0;
          }
          final Boolean _tmpHasCredentials;
          final Integer _tmp_8;
          if (_cursor.isNull(_cursorIndexOfHasCredentials)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _cursor.getInt(_cursorIndexOfHasCredentials);
          }
          _tmpHasCredentials = _tmp_8 == null ? null : _tmp_8 != 0;
          _tmpCrediantalsConfig = new CrediantalsConfig(_tmpCanUpload,_tmpHasCredentials);
        }  else  {
          _tmpCrediantalsConfig = null;
        }
        final DeviceConfig _tmpDeviceConfig;
        if (! (_cursor.isNull(_cursorIndexOfHasDevices))) {
          final Boolean _tmpHasDevices;
          final Integer _tmp_9;
          if (_cursor.isNull(_cursorIndexOfHasDevices)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _cursor.getInt(_cursorIndexOfHasDevices);
          }
          _tmpHasDevices = _tmp_9 == null ? null : _tmp_9 != 0;
          _tmpDeviceConfig = new DeviceConfig(_tmpHasDevices);
        }  else  {
          _tmpDeviceConfig = null;
        }
        final FeedConfig _tmpFeedConfig;
        // FeedConfig needs at least one of canSearchConfig and hasFeed to be non-NULL.
        if (! (_cursor.isNull(_cursorIndexOfCanSearchConfig) && _cursor.isNull(_cursorIndexOfHasFeed))) {
          final Boolean _tmpCanSearchConfig;
          final Integer _tmp_10;
          if (_cursor.isNull(_cursorIndexOfCanSearchConfig)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _cursor.getInt(_cursorIndexOfCanSearchConfig);
          }
          if (_tmp_10 == null) {
            _tmpCanSearchConfig = null;
          } else {
            _tmpCanSearchConfig = _tmp_10 != 0;
          }
          final Boolean _tmpHasFeed;
          final Integer _tmp_11;
          if (_cursor.isNull(_cursorIndexOfHasFeed)) {
            _tmp_11 = null;
          } else {
            _tmp_11 = _cursor.getInt(_cursorIndexOfHasFeed);
          }
          _tmpHasFeed = _tmp_11 == null ? null : _tmp_11 != 0;
          _tmpFeedConfig = new FeedConfig(_tmpCanSearchConfig,_tmpHasFeed);
        }  else  {
          _tmpFeedConfig = null;
        }
        final HealthScoreConfig _tmpHealthScoreConfig;
        // HealthScoreConfig needs at least one of canCalculate and hasHealthScore to be non-NULL.
        if (! (_cursor.isNull(_cursorIndexOfCanCalculate) && _cursor.isNull(_cursorIndexOfHasHealthScore))) {
          final Boolean _tmpCanCalculate;
          final Integer _tmp_12;
          if (_cursor.isNull(_cursorIndexOfCanCalculate)) {
            _tmp_12 = null;
          } else {
            _tmp_12 = _cursor.getInt(_cursorIndexOfCanCalculate);
          }
          if (_tmp_12 == null) {
            _tmpCanCalculate = null;
          } else {
            _tmpCanCalculate = _tmp_12 != 0;
          }
          final Boolean _tmpHasHealthScore;
          final Integer _tmp_13;
          if (_cursor.isNull(_cursorIndexOfHasHealthScore)) {
            _tmp_13 = null;
          } else {
            _tmp_13 = _cursor.getInt(_cursorIndexOfHasHealthScore);
          }
          _tmpHasHealthScore = _tmp_13 == null ? null : _tmp_13 != 0;
          _tmpHealthScoreConfig = new HealthScoreConfig(_tmpCanCalculate,_tmpHasHealthScore);
        }  else  {
          _tmpHealthScoreConfig = null;
        }
        final MedicalReportConfig _tmpMedicalReportConfig;
        if (! (_cursor.isNull(_cursorIndexOfHasMedicalReport))) {
          final Boolean _tmpHasMedicalReport;
          final Integer _tmp_14;
          if (_cursor.isNull(_cursorIndexOfHasMedicalReport)) {
            _tmp_14 = null;
          } else {
            _tmp_14 = _cursor.getInt(_cursorIndexOfHasMedicalReport);
          }
          _tmpHasMedicalReport = _tmp_14 == null ? null : _tmp_14 != 0;
          _tmpMedicalReportConfig = new MedicalReportConfig(_tmpHasMedicalReport);
        }  else  {
          _tmpMedicalReportConfig = null;
        }
        final MedicineConfig _tmpMedicineConfig;
        // MedicineConfig is null only when all four of its columns are NULL.
        if (! (_cursor.isNull(_cursorIndexOfCanAddMedicine) && _cursor.isNull(_cursorIndexOfCanAddPrescription) && _cursor.isNull(_cursorIndexOfHasMedicines) && _cursor.isNull(_cursorIndexOfHasPrescriptions))) {
          final Boolean _tmpCanAddMedicine;
          final Integer _tmp_15;
          if (_cursor.isNull(_cursorIndexOfCanAddMedicine)) {
            _tmp_15 = null;
          } else {
            _tmp_15 = _cursor.getInt(_cursorIndexOfCanAddMedicine);
          }
          if (_tmp_15 == null) {
            _tmpCanAddMedicine = null;
          } else {
            _tmpCanAddMedicine = _tmp_15 != 0;
          }
          final Boolean _tmpCanAddPrescription;
          final Integer _tmp_16;
          if (_cursor.isNull(_cursorIndexOfCanAddPrescription)) {
            _tmp_16 = null;
          } else {
            _tmp_16 = _cursor.getInt(_cursorIndexOfCanAddPrescription);
          }
          if (_tmp_16 == null) {
            _tmpCanAddPrescription = null;
          } else {
            _tmpCanAddPrescription = _tmp_16 != 0;
          }
          final Boolean _tmpHasMedicines;
          final Integer _tmp_17;
          if (_cursor.isNull(_cursorIndexOfHasMedicines)) {
            _tmp_17 = null;
          } else {
            _tmp_17 = _cursor.getInt(_cursorIndexOfHasMedicines);
          }
          if (_tmp_17 == null) {
            _tmpHasMedicines = null;
          } else {
            _tmpHasMedicines = _tmp_17 != 0;
          }
          final Boolean _tmpHasPrescriptions;
          final Integer _tmp_18;
          if (_cursor.isNull(_cursorIndexOfHasPrescriptions)) {
            _tmp_18 = null;
          } else {
            _tmp_18 = _cursor.getInt(_cursorIndexOfHasPrescriptions);
          }
          _tmpHasPrescriptions = _tmp_18 == null ? null : _tmp_18 != 0;
          _tmpMedicineConfig = new MedicineConfig(_tmpCanAddMedicine,_tmpCanAddPrescription,_tmpHasMedicines,_tmpHasPrescriptions);
        }  else  {
          _tmpMedicineConfig = null;
        }
        final NoteConfig _tmpNoteConfig;
        if (! (_cursor.isNull(_cursorIndexOfHasNote))) {
          final Boolean _tmpHasNote;
          final Integer _tmp_19;
          if (_cursor.isNull(_cursorIndexOfHasNote)) {
            _tmp_19 = null;
          } else {
            _tmp_19 = _cursor.getInt(_cursorIndexOfHasNote);
          }
          _tmpHasNote = _tmp_19 == null ? null : _tmp_19 != 0;
          _tmpNoteConfig = new NoteConfig(_tmpHasNote);
        }  else  {
          _tmpNoteConfig = null;
        }
        final PatientSummaryConfig _tmpPatientSummaryConfig;
        if (! (_cursor.isNull(_cursorIndexOfHasPatientSummary))) {
          final Boolean _tmpHasPatientSummary;
          final Integer _tmp_20;
          if (_cursor.isNull(_cursorIndexOfHasPatientSummary)) {
            _tmp_20 = null;
          } else {
            _tmp_20 = _cursor.getInt(_cursorIndexOfHasPatientSummary);
          }
          _tmpHasPatientSummary = _tmp_20 == null ? null : _tmp_20 != 0;
          _tmpPatientSummaryConfig = new PatientSummaryConfig(_tmpHasPatientSummary);
        }  else  {
          _tmpPatientSummaryConfig = null;
        }
        final UserConfig _tmpUserConfig;
        // UserConfig needs at least one of canAddUser and hasRegister to be non-NULL.
        if (! (_cursor.isNull(_cursorIndexOfCanAddUser) && _cursor.isNull(_cursorIndexOfHasRegister))) {
          final Boolean _tmpCanAddUser;
          final Integer _tmp_21;
          if (_cursor.isNull(_cursorIndexOfCanAddUser)) {
            _tmp_21 = null;
          } else {
            _tmp_21 = _cursor.getInt(_cursorIndexOfCanAddUser);
          }
          if (_tmp_21 == null) {
            _tmpCanAddUser = null;
          } else {
            _tmpCanAddUser = _tmp_21 != 0;
          }
          final Boolean _tmpHasRegister;
          final Integer _tmp_22;
          if (_cursor.isNull(_cursorIndexOfHasRegister)) {
            _tmp_22 = null;
          } else {
            _tmp_22 = _cursor.getInt(_cursorIndexOfHasRegister);
          }
          _tmpHasRegister = _tmp_22 == null ? null : _tmp_22 != 0;
          _tmpUserConfig = new UserConfig(_tmpCanAddUser,_tmpHasRegister);
        }  else  {
          _tmpUserConfig = null;
        }
        final VideoCallConfig _tmpVideoCallConfig;
        if (! (_cursor.isNull(_cursorIndexOfHasVideoCall))) {
          final Boolean _tmpHasVideoCall;
          final Integer _tmp_23;
          if (_cursor.isNull(_cursorIndexOfHasVideoCall)) {
            _tmp_23 = null;
          } else {
            _tmp_23 = _cursor.getInt(_cursorIndexOfHasVideoCall);
          }
          _tmpHasVideoCall = _tmp_23 == null ? null : _tmp_23 != 0;
          _tmpVideoCallConfig = new VideoCallConfig(_tmpHasVideoCall);
        }  else  {
          _tmpVideoCallConfig = null;
        }
        final VitalConfig _tmpVitalConfig;
        // VitalConfig is null only when all three vital columns are NULL.
        if (! (_cursor.isNull(_cursorIndexOfCanAddVital) && _cursor.isNull(_cursorIndexOfHasSecondaryVitals) && _cursor.isNull(_cursorIndexOfHasVitals))) {
          final Boolean _tmpCanAddVital;
          final Integer _tmp_24;
          if (_cursor.isNull(_cursorIndexOfCanAddVital)) {
            _tmp_24 = null;
          } else {
            _tmp_24 = _cursor.getInt(_cursorIndexOfCanAddVital);
          }
          if (_tmp_24 == null) {
            _tmpCanAddVital = null;
          } else {
            _tmpCanAddVital = _tmp_24 != 0;
          }
          final Boolean _tmpHasSecondaryVitals;
          final Integer _tmp_25;
          if (_cursor.isNull(_cursorIndexOfHasSecondaryVitals)) {
            _tmp_25 = null;
          } else {
            _tmp_25 = _cursor.getInt(_cursorIndexOfHasSecondaryVitals);
          }
          if (_tmp_25 == null) {
            _tmpHasSecondaryVitals = null;
          } else {
            _tmpHasSecondaryVitals = _tmp_25 != 0;
          }
          final Boolean _tmpHasVitals;
          final Integer _tmp_26;
          if (_cursor.isNull(_cursorIndexOfHasVitals)) {
            _tmp_26 = null;
          } else {
            _tmp_26 = _cursor.getInt(_cursorIndexOfHasVitals);
          }
          _tmpHasVitals = _tmp_26 == null ? null : _tmp_26 != 0;
          _tmpVitalConfig = new VitalConfig(_tmpCanAddVital,_tmpHasSecondaryVitals,_tmpHasVitals);
        }  else  {
          _tmpVitalConfig = null;
        }
        // The argument order is the same as in getAll: version after userConfig, and updatedOn
        // last.
        _result = new Configuration(_tmpTenantId,_tmpAppConfig,_tmpAppointmentConfig,_tmpAssessmentConfig,_tmpCareplanConfig,_tmpChatConfig,_tmpCrediantalsConfig,_tmpDeviceConfig,_tmpFeedConfig,_tmpHealthScoreConfig,_tmpMedicalReportConfig,_tmpMedicineConfig,_tmpNoteConfig,_tmpPatientSummaryConfig,_tmpUserConfig,_tmpVersion,_tmpVideoCallConfig,_tmpVitalConfig,_tmpUpdatedOn);
      } else {
        // No matching row gives null rather than an exception, so callers must check for null
        // before using the result.
        _result = null;
      }
      return _result;
    } finally {
      // This closes the cursor and returns the pooled query on every path, including when a column
      // lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
