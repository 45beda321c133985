/*
 * Implements blueprint storage on Room: insert writes a whole list in one transaction through a
 * prepared INSERT OR REPLACE, and both queries build VitalBlueprint objects from cursor rows
 * through one mapper. The fields and context lists pass through the same Converter, as JSON text
 * on the way in and as Field lists on the way out.
 */
package com.rentador.android.vitals.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.rentador.android.vitals.Field;
import com.rentador.android.vitals.VitalBlueprint;
import com.rentador.android.vitals.converters.Converter;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class VitalBlueprintDao_Impl implements VitalBlueprintDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfVitalBlueprint;

  private final Converter __converter = new Converter();

  public VitalBlueprintDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVitalBlueprint = new EntityInsertionAdapter<VitalBlueprint>(__db) {
      @Override
      public String createQuery() {
        // REPLACE lets a blueprint whose type is already stored overwrite that row instead of
        // failing.
        return "INSERT OR REPLACE INTO `vital_blueprints`(`type`,`name`,`fields`,`context`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VitalBlueprint value) {
        if (value.getType() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getType());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        final String _tmp;
        // A null list binds NULL, while an empty list is stored as the text [].
        _tmp = __converter.fromFields(value.getFields());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __converter.fromFields(value.getContext());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
      }
    };
  }

  @Override
  public void insert(List<VitalBlueprint> vitalBlueprints) {
    // The list commits as a unit: if any row throws, endTransaction runs without success and the
    // earlier rows are rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfVitalBlueprint.insert(vitalBlueprints);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<VitalBlueprint> getAllSync() {
    final String _sql = "SELECT * FROM vital_blueprints";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<VitalBlueprint> _result = new ArrayList<VitalBlueprint>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter(_cursor));
      }
      return _result;
    } finally {
      // The cursor and the pooled query are released in finally, even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public VitalBlueprint getVitalBlueprintForType(String type) {
    final String _sql = "SELECT * FROM vital_blueprints WHERE type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null type binds NULL, and since type = NULL matches nothing in SQL, the method then
    // returns null.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final VitalBlueprint _result;
      // type is the primary key, so at most one row matches; no match gives null.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private VitalBlueprint __entityCursorConverter(Cursor cursor) {
    // Indexes are looked up by name on each row, and a missing column throws; NULL fields or
    // context columns come back as null lists.
    final String _tmpType = cursor.getString(cursor.getColumnIndexOrThrow("type"));
    final String _tmpName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
    final List<Field> _tmpFields = __converter.toFields(cursor.getString(cursor.getColumnIndexOrThrow("fields")));
    final List<Field> _tmpContext = __converter.toFields(cursor.getString(cursor.getColumnIndexOrThrow("context")));
    return new VitalBlueprint(_tmpType,_tmpName,_tmpFields,_tmpContext);
  }
}
