/*
 * Implements the paired-device DAO on Room: each write runs in its own transaction through a
 * prepared insert, an id-keyed delete or a shared DELETE statement, and getAll maps every cursor
 * row back to a DeviceSpecification, storing the Boolean pair status as INTEGER.
 */
package com.rentador.devices.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import com.rentador.devices.vo.DeviceSpecification;
import java.lang.Boolean;
import java.lang.Integer;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class DeviceSpecificationDao_Impl implements DeviceSpecificationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfDeviceSpecification;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDeviceSpecification;

  /**
   * Compiled once and reused by deleteAll; releasing it after each use lets the next call take the
   * same statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DeviceSpecificationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceSpecification = new EntityInsertionAdapter<DeviceSpecification>(__db) {
      @Override
      public String createQuery() {
        // REPLACE makes saving a device with a stored id overwrite that row.
        return "INSERT OR REPLACE INTO `device_specifications`(`id`,`model`,`name`,`pairStatus`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceSpecification value) {
        // A null id binds NULL, which the NOT NULL id column rejects, so the insert throws.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getModel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getModel());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        final Integer _tmp;
        // true becomes 1, false becomes 0 and null stays NULL, so all three states are kept.
        _tmp = value.getPairStatus() == null ? null : (value.getPairStatus() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
      }
    };
    this.__deletionAdapterOfDeviceSpecification = new EntityDeletionOrUpdateAdapter<DeviceSpecification>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `device_specifications` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceSpecification value) {
        // Rows match by id alone, so the device's other fields need not equal the stored ones; an
        // id with no row deletes nothing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM device_specifications";
        return _query;
      }
    };
  }

  @Override
  public void insert(DeviceSpecification deviceSpecification) {
    __db.beginTransaction();
    // If the insert throws, endTransaction runs without success and nothing is written.
    try {
      __insertionAdapterOfDeviceSpecification.insert(deviceSpecification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(DeviceSpecification deviceSpecification) {
    __db.beginTransaction();
    try {
      // The affected-row count returned by the adapter is discarded.
      __deletionAdapterOfDeviceSpecification.handle(deviceSpecification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired before the transaction and released in finally, so the shared statement is freed
    // for the next call even when the delete throws.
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
  public List<DeviceSpecification> getAll() {
    final String _sql = "SELECT * FROM device_specifications";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are resolved once before the loop; a missing column throws.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfModel = _cursor.getColumnIndexOrThrow("model");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPairStatus = _cursor.getColumnIndexOrThrow("pairStatus");
      // The list is presized to the cursor's row count.
      final List<DeviceSpecification> _result = new ArrayList<DeviceSpecification>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DeviceSpecification _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpModel;
        _tmpModel = _cursor.getString(_cursorIndexOfModel);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final Boolean _tmpPairStatus;
        final Integer _tmp;
        // isNull comes first because getInt would read NULL as 0, turning an unknown pair status
        // into false.
        if (_cursor.isNull(_cursorIndexOfPairStatus)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfPairStatus);
        }
        // Any nonzero value reads as true: 1 gives true, 0 gives false, and NULL gives null.
        _tmpPairStatus = _tmp == null ? null : _tmp != 0;
        _item = new DeviceSpecification(_tmpId,_tmpModel,_tmpName,_tmpPairStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are freed even when building a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
