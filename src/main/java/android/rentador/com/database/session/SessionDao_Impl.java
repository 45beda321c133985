/*
 * Persists Session rows into the `sessions` table and reads the newest one back, flattening the
 * nested User and its four Measurement values into `session_`-prefixed columns. Insert and update
 * share one binding layout: slots 1 to 5 hold the Session's own fields, 6 to 19 the User scalars,
 * and 20 to 27 value/unit pairs for weight, height, waist and hip. Update adds slot 28 for its
 * WHERE id. Each write runs in its own transaction. The read rebuilds the object graph and turns
 * all-null column groups back into null objects.
 */
package android.rentador.com.database.session;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.rentador.com.database.users.Measurement;
import android.rentador.com.database.users.User;

/**
 * Room DAO for the `sessions` table, in the shape room-compiler 1.1.1 gives. The column list
 * matches the CREATE TABLE text in SessionDatabase_Impl.
 */
@SuppressWarnings("unchecked")
public class SessionDao_Impl implements SessionDao {
  /**
   * Database handle that every method uses to open transactions and run queries.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE text and the bind logic that fills its 27 placeholders from one
   * Session.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSession;

  /**
   * One converter instance serves the insert binding, the update binding and the read path, so
   * accountType is encoded and decoded the same way everywhere.
   */
  private final RoleConverter __roleConverter = new RoleConverter();

  /**
   * Holds the UPDATE text and binds 28 values: the 27 column values plus the id for its WHERE
   * clause.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSession;

  /**
   * Shared holder for the parameterless DELETE used by deleteAll; it is acquired and released
   * around each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds the three statement holders once per DAO. Each supplies its SQL through createQuery,
   * and the two adapters also carry their bind logic.
   */
  public SessionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSession = new EntityInsertionAdapter<Session>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder numbers used in bind below. Adding a Session
        // or User field means extending this list, the placeholder count and every later index
        // together.
        return "INSERT OR REPLACE INTO `sessions`(`tenantId`,`id`,`userId`,`accountType`,`loggedIn`,`session_tenantId`,`session_groupId`,`session_id`,`session_caretakerId`,`session_firstName`,`session_lastName`,`session_dateOfBirth`,`session_email`,`session_mobile`,`session_gender`,`session_profilePhotoURL`,`session_age`,`session_allergies`,`session_bloodGroup`,`session_weightvalue`,`session_weightunit`,`session_heightvalue`,`session_heightunit`,`session_waistsizevalue`,`session_waistsizeunit`,`session_hipsizevalue`,`session_hipsizeunit`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Session value) {
        // Nullable String values go through a null check, so a null becomes SQL NULL in its slot
        // rather than a bindString call.
        if (value.getTenantId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTenantId());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        // accountType is stored as its ordinal. For example, PATIENT binds 0 and CARETAKER binds
        // 1.
        final int _tmp;
        _tmp = __roleConverter.fromRole(value.getAccountType());
        stmt.bindLong(4, _tmp);
        // loggedIn is a primitive long and always has a value, so no null branch is needed.
        stmt.bindLong(5, value.getLoggedIn());
        // Read once into a local so the null test and all later getter calls use the same User
        // object.
        final User _tmpUserDetails = value.getUserDetails();
        if(_tmpUserDetails != null) {
          if (_tmpUserDetails.getTenantId() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpUserDetails.getTenantId());
          }
          if (_tmpUserDetails.getGroupId() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpUserDetails.getGroupId());
          }
          if (_tmpUserDetails.getId() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpUserDetails.getId());
          }
          if (_tmpUserDetails.getCaretakerId() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpUserDetails.getCaretakerId());
          }
          if (_tmpUserDetails.getFirstName() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpUserDetails.getFirstName());
          }
          if (_tmpUserDetails.getLastName() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpUserDetails.getLastName());
          }
          // dateOfBirth is a nullable Long, so it gets a null branch and binds as an integer
          // rather than text.
          if (_tmpUserDetails.getDateOfBirth() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindLong(12, _tmpUserDetails.getDateOfBirth());
          }
          if (_tmpUserDetails.getEmail() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpUserDetails.getEmail());
          }
          if (_tmpUserDetails.getMobile() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpUserDetails.getMobile());
          }
          if (_tmpUserDetails.getGender() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpUserDetails.getGender());
          }
          if (_tmpUserDetails.getProfilePhotoURL() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpUserDetails.getProfilePhotoURL());
          }
          if (_tmpUserDetails.getAge() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpUserDetails.getAge());
          }
          if (_tmpUserDetails.getAllergies() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpUserDetails.getAllergies());
          }
          if (_tmpUserDetails.getBloodGroup() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpUserDetails.getBloodGroup());
          }
          // Each Measurement takes two adjacent slots, value then unit. The Float value is widened
          // and bound with bindDouble.
          final Measurement _tmpWeight = _tmpUserDetails.getWeight();
          if(_tmpWeight != null) {
            if (_tmpWeight.getValue() == null) {
              stmt.bindNull(20);
            } else {
              stmt.bindDouble(20, _tmpWeight.getValue());
            }
            if (_tmpWeight.getUnit() == null) {
              stmt.bindNull(21);
            } else {
              stmt.bindString(21, _tmpWeight.getUnit());
            }
          } else {
            // A missing weight still binds both of its slots. Every placeholder must receive a
            // value on each execution, because the statement object is reused between rows.
            stmt.bindNull(20);
            stmt.bindNull(21);
          }
          final Measurement _tmpHeight = _tmpUserDetails.getHeight();
          if(_tmpHeight != null) {
            if (_tmpHeight.getValue() == null) {
              stmt.bindNull(22);
            } else {
              stmt.bindDouble(22, _tmpHeight.getValue());
            }
            if (_tmpHeight.getUnit() == null) {
              stmt.bindNull(23);
            } else {
              stmt.bindString(23, _tmpHeight.getUnit());
            }
          } else {
            stmt.bindNull(22);
            stmt.bindNull(23);
          }
          final Measurement _tmpWaistSize = _tmpUserDetails.getWaistSize();
          if(_tmpWaistSize != null) {
            if (_tmpWaistSize.getValue() == null) {
              stmt.bindNull(24);
            } else {
              stmt.bindDouble(24, _tmpWaistSize.getValue());
            }
            if (_tmpWaistSize.getUnit() == null) {
              stmt.bindNull(25);
            } else {
              stmt.bindString(25, _tmpWaistSize.getUnit());
            }
          } else {
            stmt.bindNull(24);
            stmt.bindNull(25);
          }
          final Measurement _tmpHipSize = _tmpUserDetails.getHipSize();
          if(_tmpHipSize != null) {
            if (_tmpHipSize.getValue() == null) {
              stmt.bindNull(26);
            } else {
              stmt.bindDouble(26, _tmpHipSize.getValue());
            }
            if (_tmpHipSize.getUnit() == null) {
              stmt.bindNull(27);
            } else {
              stmt.bindString(27, _tmpHipSize.getUnit());
            }
          } else {
            stmt.bindNull(26);
            stmt.bindNull(27);
          }
        } else {
          // With no User, all 22 embedded columns from 6 to 27 are set to NULL. getCurrentSession
          // reads that all-null group back as a null userDetails.
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
        }
      }
    };
    // The update adapter binds slots 1 to 27 exactly like the insert adapter. Any change to one
    // binding block must be mirrored in the other.
    this.__updateAdapterOfSession = new EntityDeletionOrUpdateAdapter<Session>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on `id`. A Session whose id has no row changes nothing. OR ABORT makes
        // a constraint failure undo only this statement.
        return "UPDATE OR ABORT `sessions` SET `tenantId` = ?,`id` = ?,`userId` = ?,`accountType` = ?,`loggedIn` = ?,`session_tenantId` = ?,`session_groupId` = ?,`session_id` = ?,`session_caretakerId` = ?,`session_firstName` = ?,`session_lastName` = ?,`session_dateOfBirth` = ?,`session_email` = ?,`session_mobile` = ?,`session_gender` = ?,`session_profilePhotoURL` = ?,`session_age` = ?,`session_allergies` = ?,`session_bloodGroup` = ?,`session_weightvalue` = ?,`session_weightunit` = ?,`session_heightvalue` = ?,`session_heightunit` = ?,`session_waistsizevalue` = ?,`session_waistsizeunit` = ?,`session_hipsizevalue` = ?,`session_hipsizeunit` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Session value) {
        // Slots 1 to 27 mirror the insert binding line for line. Only slot 28, bound at the end,
        // differs.
        if (value.getTenantId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTenantId());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        final int _tmp;
        _tmp = __roleConverter.fromRole(value.getAccountType());
        stmt.bindLong(4, _tmp);
        stmt.bindLong(5, value.getLoggedIn());
        final User _tmpUserDetails = value.getUserDetails();
        if(_tmpUserDetails != null) {
          if (_tmpUserDetails.getTenantId() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpUserDetails.getTenantId());
          }
          if (_tmpUserDetails.getGroupId() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpUserDetails.getGroupId());
          }
          if (_tmpUserDetails.getId() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpUserDetails.getId());
          }
          if (_tmpUserDetails.getCaretakerId() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpUserDetails.getCaretakerId());
          }
          if (_tmpUserDetails.getFirstName() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpUserDetails.getFirstName());
          }
          if (_tmpUserDetails.getLastName() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpUserDetails.getLastName());
          }
          if (_tmpUserDetails.getDateOfBirth() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindLong(12, _tmpUserDetails.getDateOfBirth());
          }
          if (_tmpUserDetails.getEmail() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpUserDetails.getEmail());
          }
          if (_tmpUserDetails.getMobile() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpUserDetails.getMobile());
          }
          if (_tmpUserDetails.getGender() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpUserDetails.getGender());
          }
          if (_tmpUserDetails.getProfilePhotoURL() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpUserDetails.getProfilePhotoURL());
          }
          if (_tmpUserDetails.getAge() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpUserDetails.getAge());
          }
          if (_tmpUserDetails.getAllergies() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpUserDetails.getAllergies());
          }
          if (_tmpUserDetails.getBloodGroup() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpUserDetails.getBloodGroup());
          }
          final Measurement _tmpWeight = _tmpUserDetails.getWeight();
          if(_tmpWeight != null) {
            if (_tmpWeight.getValue() == null) {
              stmt.bindNull(20);
            } else {
              stmt.bindDouble(20, _tmpWeight.getValue());
            }
            if (_tmpWeight.getUnit() == null) {
              stmt.bindNull(21);
            } else {
              stmt.bindString(21, _tmpWeight.getUnit());
            }
          } else {
            stmt.bindNull(20);
            stmt.bindNull(21);
          }
          final Measurement _tmpHeight = _tmpUserDetails.getHeight();
          if(_tmpHeight != null) {
            if (_tmpHeight.getValue() == null) {
              stmt.bindNull(22);
            } else {
              stmt.bindDouble(22, _tmpHeight.getValue());
            }
            if (_tmpHeight.getUnit() == null) {
              stmt.bindNull(23);
            } else {
              stmt.bindString(23, _tmpHeight.getUnit());
            }
          } else {
            stmt.bindNull(22);
            stmt.bindNull(23);
          }
          final Measurement _tmpWaistSize = _tmpUserDetails.getWaistSize();
          if(_tmpWaistSize != null) {
            if (_tmpWaistSize.getValue() == null) {
              stmt.bindNull(24);
            } else {
              stmt.bindDouble(24, _tmpWaistSize.getValue());
            }
            if (_tmpWaistSize.getUnit() == null) {
              stmt.bindNull(25);
            } else {
              stmt.bindString(25, _tmpWaistSize.getUnit());
            }
          } else {
            stmt.bindNull(24);
            stmt.bindNull(25);
          }
          final Measurement _tmpHipSize = _tmpUserDetails.getHipSize();
          if(_tmpHipSize != null) {
            if (_tmpHipSize.getValue() == null) {
              stmt.bindNull(26);
            } else {
              stmt.bindDouble(26, _tmpHipSize.getValue());
            }
            if (_tmpHipSize.getUnit() == null) {
              stmt.bindNull(27);
            } else {
              stmt.bindString(27, _tmpHipSize.getUnit());
            }
          } else {
            stmt.bindNull(26);
            stmt.bindNull(27);
          }
        } else {
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
        }
        // Slot 28 feeds the WHERE clause. It takes the same id as slot 2, so an update rewrites
        // the row in place and never moves it to a new key.
        if (value.getId() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getId());
        }
      }
    };
    // The delete statement takes no arguments, so deleteAll binds nothing before executing it.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sessions";
        return _query;
      }
    };
  }

  @Override
  public void insert(Session session) {
    // The write runs inside a transaction. If insert throws, setTransactionSuccessful is skipped
    // and endTransaction rolls the write back.
    __db.beginTransaction();
    try {
      // Because of OR REPLACE, an existing row with the same id is removed and the new row
      // written. For example, inserting a second Session with id "a" leaves one row holding the
      // newer values.
      __insertionAdapterOfSession.insert(session);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Session session) {
    __db.beginTransaction();
    try {
      // handle runs the bound UPDATE and returns the affected-row count, which is discarded here,
      // so callers cannot tell whether a row matched.
      __updateAdapterOfSession.handle(session);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is taken before the transaction opens and handed back only after
    // endTransaction in the finally block. This way it is released even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Session getCurrentSession() {
    // The newest login wins. For example, rows with loggedIn 1000 and 2000 yield the 2000 row.
    // Rows with equal loggedIn values come back in no guaranteed order.
    final String _sql = "SELECT * FROM sessions ORDER BY loggedIn DESC LIMIT 1";
    // The 0 is the number of bind arguments, since the SQL has no placeholders. The pooled query
    // object is returned at the end of the method.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indices are looked up by name once, before any row is read. A column missing from
      // the result makes getColumnIndexOrThrow throw.
      final int _cursorIndexOfTenantId = _cursor.getColumnIndexOrThrow("tenantId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfAccountType = _cursor.getColumnIndexOrThrow("accountType");
      final int _cursorIndexOfLoggedIn = _cursor.getColumnIndexOrThrow("loggedIn");
      final int _cursorIndexOfSession_tenantId = _cursor.getColumnIndexOrThrow("session_tenantId");
      final int _cursorIndexOfSession_groupId = _cursor.getColumnIndexOrThrow("session_groupId");
      final int _cursorIndexOfSession_id = _cursor.getColumnIndexOrThrow("session_id");
      final int _cursorIndexOfSession_caretakerId = _cursor.getColumnIndexOrThrow("session_caretakerId");
      final int _cursorIndexOfSession_firstName = _cursor.getColumnIndexOrThrow("session_firstName");
      final int _cursorIndexOfSession_lastName = _cursor.getColumnIndexOrThrow("session_lastName");
      final int _cursorIndexOfSession_dateOfBirth = _cursor.getColumnIndexOrThrow("session_dateOfBirth");
      final int _cursorIndexOfSession_email = _cursor.getColumnIndexOrThrow("session_email");
      final int _cursorIndexOfSession_mobile = _cursor.getColumnIndexOrThrow("session_mobile");
      final int _cursorIndexOfSession_gender = _cursor.getColumnIndexOrThrow("session_gender");
      final int _cursorIndexOfSession_profilePhotoURL = _cursor.getColumnIndexOrThrow("session_profilePhotoURL");
      final int _cursorIndexOfSession_age = _cursor.getColumnIndexOrThrow("session_age");
      final int _cursorIndexOfSession_allergies = _cursor.getColumnIndexOrThrow("session_allergies");
      final int _cursorIndexOfSession_bloodGroup = _cursor.getColumnIndexOrThrow("session_bloodGroup");
      final int _cursorIndexOfSession_weightvalue = _cursor.getColumnIndexOrThrow("session_weightvalue");
      final int _cursorIndexOfSession_weightunit = _cursor.getColumnIndexOrThrow("session_weightunit");
      final int _cursorIndexOfSession_heightvalue = _cursor.getColumnIndexOrThrow("session_heightvalue");
      final int _cursorIndexOfSession_heightunit = _cursor.getColumnIndexOrThrow("session_heightunit");
      final int _cursorIndexOfSession_waistsizevalue = _cursor.getColumnIndexOrThrow("session_waistsizevalue");
      final int _cursorIndexOfSession_waistsizeunit = _cursor.getColumnIndexOrThrow("session_waistsizeunit");
      final int _cursorIndexOfSession_hipsizevalue = _cursor.getColumnIndexOrThrow("session_hipsizevalue");
      final int _cursorIndexOfSession_hipsizeunit = _cursor.getColumnIndexOrThrow("session_hipsizeunit");
      final Session _result;
      // An empty table leaves moveToFirst false, and the method returns null instead of a Session.
      if(_cursor.moveToFirst()) {
        final String _tmpTenantId;
        _tmpTenantId = _cursor.getString(_cursorIndexOfTenantId);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final Role _tmpAccountType;
        final int _tmp_1;
        // The stored integer is mapped back through Role.values(). A value outside 0 to 1 would
        // index past the two constants and throw.
        _tmp_1 = _cursor.getInt(_cursorIndexOfAccountType);
        _tmpAccountType = __roleConverter.toRole(_tmp_1);
        final long _tmpLoggedIn;
        _tmpLoggedIn = _cursor.getLong(_cursorIndexOfLoggedIn);
        final User _tmpUserDetails;
        // userDetails is rebuilt only if at least one of the 22 embedded columns is non-null. As a
        // result, a User saved with every field null reads back as a null userDetails.
        if (! (_cursor.isNull(_cursorIndexOfSession_tenantId) && _cursor.isNull(_cursorIndexOfSession_groupId) && _cursor.isNull(_cursorIndexOfSession_id) && _cursor.isNull(_cursorIndexOfSession_caretakerId) && _cursor.isNull(_cursorIndexOfSession_firstName) && _cursor.isNull(_cursorIndexOfSession_lastName) && _cursor.isNull(_cursorIndexOfSession_dateOfBirth) && _cursor.isNull(_cursorIndexOfSession_email) && _cursor.isNull(_cursorIndexOfSession_mobile) && _cursor.isNull(_cursorIndexOfSession_gender) && _cursor.isNull(_cursorIndexOfSession_profilePhotoURL) && _cursor.isNull(_cursorIndexOfSession_age) && _cursor.isNull(_cursorIndexOfSession_allergies) && _cursor.isNull(_cursorIndexOfSession_bloodGroup) && _cursor.isNull(_cursorIndexOfSession_weightvalue) && _cursor.isNull(_cursorIndexOfSession_weightunit) && _cursor.isNull(_cursorIndexOfSession_heightvalue) && _cursor.isNull(_cursorIndexOfSession_heightunit) && _cursor.isNull(_cursorIndexOfSession_waistsizevalue) && _cursor.isNull(_cursorIndexOfSession_waistsizeunit) && _cursor.isNull(_cursorIndexOfSession_hipsizevalue) && _cursor.isNull(_cursorIndexOfSession_hipsizeunit))) {
          final String _tmpTenantId_1;
          _tmpTenantId_1 = _cursor.getString(_cursorIndexOfSession_tenantId);
          final String _tmpGroupId;
          _tmpGroupId = _cursor.getString(_cursorIndexOfSession_groupId);
          final String _tmpId_1;
          _tmpId_1 = _cursor.getString(_cursorIndexOfSession_id);
          final String _tmpCaretakerId;
          _tmpCaretakerId = _cursor.getString(_cursorIndexOfSession_caretakerId);
          final String _tmpFirstName;
          _tmpFirstName = _cursor.getString(_cursorIndexOfSession_firstName);
          final String _tmpLastName;
          _tmpLastName = _cursor.getString(_cursorIndexOfSession_lastName);
          final Long _tmpDateOfBirth;
          // The isNull check comes first because getLong returns 0 for a NULL column, and that
          // would be indistinguishable from a real timestamp.
          if (_cursor.isNull(_cursorIndexOfSession_dateOfBirth)) {
            _tmpDateOfBirth = null;
          } else {
            _tmpDateOfBirth = _cursor.getLong(_cursorIndexOfSession_dateOfBirth);
          }
          final String _tmpEmail;
          _tmpEmail = _cursor.getString(_cursorIndexOfSession_email);
          final String _tmpMobile;
          _tmpMobile = _cursor.getString(_cursorIndexOfSession_mobile);
          final String _tmpGender;
          _tmpGender = _cursor.getString(_cursorIndexOfSession_gender);
          final String _tmpProfilePhotoURL;
          _tmpProfilePhotoURL = _cursor.getString(_cursorIndexOfSession_profilePhotoURL);
          final String _tmpAge;
          _tmpAge = _cursor.getString(_cursorIndexOfSession_age);
          final String _tmpAllergies;
          _tmpAllergies = _cursor.getString(_cursorIndexOfSession_allergies);
          final String _tmpBloodGroup;
          _tmpBloodGroup = _cursor.getString(_cursorIndexOfSession_bloodGroup);
          final Measurement _tmpWeight;
          // A Measurement is null only when both its value and unit columns are NULL. For example,
          // a value of 70.0 with a NULL unit yields Measurement(70.0, null).
          if (! (_cursor.isNull(_cursorIndexOfSession_weightvalue) && _cursor.isNull(_cursorIndexOfSession_weightunit))) {
            final Float _tmpValue_Weight;
            if (_cursor.isNull(_cursorIndexOfSession_weightvalue)) {
              _tmpValue_Weight = null;
            } else {
              // The value was written as a double and is read back with getFloat, so it returns at
              // Float precision.
              _tmpValue_Weight = _cursor.getFloat(_cursorIndexOfSession_weightvalue);
            }
            final String _tmpUnit_Weight;
            _tmpUnit_Weight = _cursor.getString(_cursorIndexOfSession_weightunit);
            _tmpWeight = new Measurement(_tmpValue_Weight,_tmpUnit_Weight);
          }  else  {
            _tmpWeight = null;
          }
          final Measurement _tmpHeight;
          if (! (_cursor.isNull(_cursorIndexOfSession_heightvalue) && _cursor.isNull(_cursorIndexOfSession_heightunit))) {
            final Float _tmpValue_Height;
            if (_cursor.isNull(_cursorIndexOfSession_heightvalue)) {
              _tmpValue_Height = null;
            } else {
              _tmpValue_Height = _cursor.getFloat(_cursorIndexOfSession_heightvalue);
            }
            final String _tmpUnit_Height;
            _tmpUnit_Height = _cursor.getString(_cursorIndexOfSession_heightunit);
            _tmpHeight = new Measurement(_tmpValue_Height,_tmpUnit_Height);
          }  else  {
            _tmpHeight = null;
          }
          final Measurement _tmpWaistSize;
          if (! (_cursor.isNull(_cursorIndexOfSession_waistsizevalue) && _cursor.isNull(_cursorIndexOfSession_waistsizeunit))) {
            final Float _tmpValue_WaistSize;
            if (_cursor.isNull(_cursorIndexOfSession_waistsizevalue)) {
              _tmpValue_WaistSize = null;
            } else {
              _tmpValue_WaistSize = _cursor.getFloat(_cursorIndexOfSession_waistsizevalue);
            }
            final String _tmpUnit_WaistSize;
            _tmpUnit_WaistSize = _cursor.getString(_cursorIndexOfSession_waistsizeunit);
            _tmpWaistSize = new Measurement(_tmpValue_WaistSize,_tmpUnit_WaistSize);
          }  else  {
            _tmpWaistSize = null;
          }
          final Measurement _tmpHipSize;
          if (! (_cursor.isNull(_cursorIndexOfSession_hipsizevalue) && _cursor.isNull(_cursorIndexOfSession_hipsizeunit))) {
            final Float _tmpValue_HipSize;
            if (_cursor.isNull(_cursorIndexOfSession_hipsizevalue)) {
              _tmpValue_HipSize = null;
            } else {
              _tmpValue_HipSize = _cursor.getFloat(_cursorIndexOfSession_hipsizevalue);
            }
            final String _tmpUnit_HipSize;
            _tmpUnit_HipSize = _cursor.getString(_cursorIndexOfSession_hipsizeunit);
            _tmpHipSize = new Measurement(_tmpValue_HipSize,_tmpUnit_HipSize);
          }  else  {
            _tmpHipSize = null;
          }
          // The argument order here follows the User constructor, not the column order. The four
          // measurements come before allergies and bloodGroup.
          _tmpUserDetails = new User(_tmpTenantId_1,_tmpGroupId,_tmpId_1,_tmpCaretakerId,_tmpFirstName,_tmpLastName,_tmpDateOfBirth,_tmpEmail,_tmpMobile,_tmpGender,_tmpProfilePhotoURL,_tmpAge,_tmpWeight,_tmpHeight,_tmpWaistSize,_tmpHipSize,_tmpAllergies,_tmpBloodGroup);
        }  else  {
          _tmpUserDetails = null;
        }
        // loggedIn comes from the row rather than the constructor default, so the stored login
        // time is preserved.
        _result = new Session(_tmpTenantId,_tmpId,_tmpUserId,_tmpAccountType,_tmpLoggedIn,_tmpUserDetails);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The finally block closes the cursor and returns the query object to its pool on every
      // path, including an exception while reading.
      _cursor.close();
      _statement.release();
    }
  }
}
