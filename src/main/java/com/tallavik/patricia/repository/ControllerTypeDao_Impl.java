/*
 * Stores and reads controller-type rows for Room. Inserts replace any row with the same key,
 * deleteAll empties the table, and getAll maps every row back to an entity. The insertion adapter
 * and the delete statement are built once in the constructor and reused on every call. insertAll
 * and deleteAll each run in their own transaction on the calling thread, while getAll runs its
 * query only when the returned Maybe is subscribed. The bind order on insert and the column
 * lookups on read must describe the same eleven columns.
 */
package com.tallavik.patricia.repository;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tallavik.patricia.repository.entity.db.ControllerTypeEntity;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of ControllerTypeDao over the `controller_type` table. Booleans are stored as
 * 1 and 0.
 */
@SuppressWarnings("unchecked")
public final class ControllerTypeDao_Impl implements ControllerTypeDao {
  /**
   * The database every statement and transaction here runs against; the adapter, the delete
   * statement and getAll's query all share it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ControllerTypeEntity> __insertionAdapterOfControllerTypeEntity;

  /**
   * One compiled DELETE reused across calls; deleteAll acquires it and must release it afterwards
   * so the next caller can take it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ControllerTypeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfControllerTypeEntity = new EntityInsertionAdapter<ControllerTypeEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends NULL instead of an id of 0, so a new entity lets the database choose
        // its key rather than writing row 0; with any other id, OR REPLACE overwrites the row that
        // holds it. The column order here fixes the bind indexes below.
        return "INSERT OR REPLACE INTO `controller_type` (`id`,`type`,`model`,`name`,`display_name`,`num_memory_slots`,`chroma_supported`,`chroma_brightsupported`,`vibration_supported`,`profile_len`,`remap_key_num`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ControllerTypeEntity value) {
        // Indexes 1 to 11 follow the column list in createQuery, so a new column means shifting
        // both together.
        stmt.bindLong(1, value.getId());
        // Nullable strings take bindNull; getAll turns SQL NULL back into null, so a null field
        // round-trips as null.
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getModel() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getModel());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDisplayName());
        }
        stmt.bindLong(6, value.getNumOfMemorySlots());
        final int _tmp;
        // Booleans are written as 1 or 0; getAll reads any non-zero value as true, so true is
        // written as 1 and read back as true.
        _tmp = value.isChromaSupported() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isChromaBrightSupported() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isVibrationSupported() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        stmt.bindLong(10, value.getProfileLen());
        stmt.bindLong(11, value.getRemapKeyNum());
      }
    };
    // The statement text never changes, so one compiled statement serves every deleteAll call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM controller_type";
        return _query;
      }
    };
  }

  /**
   * No type converters are needed, because every field binds directly as a string, an int or a 1/0
   * integer.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final ControllerTypeEntity... controllerTypes) {
    // Rejects a call made while a suspending transaction is open on this thread, because this
    // method blocks.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole batch shares one transaction: if any insert throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back every row. An empty array commits an empty
      // transaction.
      __insertionAdapterOfControllerTypeEntity.insert(controllerTypes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after it ends, so the shared
    // statement goes back for reuse even when the delete throws.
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
  public Maybe<List<ControllerTypeEntity>> getAll() {
    final String _sql = "SELECT * FROM controller_type";
    // The query takes no arguments. Each getAll call acquires its own query object, which stays
    // alive until the Callable below is finalized.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The list is never null, so the Maybe always emits one (possibly empty) list.
    return Maybe.fromCallable(new Callable<List<ControllerTypeEntity>>() {
      @Override
      public List<ControllerTypeEntity> call() throws Exception {
        // Runs on whichever thread subscribes; the finally block closes the cursor even when a
        // column lookup throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each column index is looked up by name once per query, so the column order SELECT *
          // returns does not matter; a missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
          final int _cursorIndexOfNumOfMemorySlots = CursorUtil.getColumnIndexOrThrow(_cursor, "num_memory_slots");
          final int _cursorIndexOfChromaSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "chroma_supported");
          final int _cursorIndexOfChromaBrightSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "chroma_brightsupported");
          final int _cursorIndexOfVibrationSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "vibration_supported");
          final int _cursorIndexOfProfileLen = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_len");
          final int _cursorIndexOfRemapKeyNum = CursorUtil.getColumnIndexOrThrow(_cursor, "remap_key_num");
          final List<ControllerTypeEntity> _result = new ArrayList<ControllerTypeEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ControllerTypeEntity _item = new ControllerTypeEntity();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            // A SQL NULL string comes back as Java null, matching the bindNull calls on insert.
            _item.setType(_cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType));
            _item.setModel(_cursor.isNull(_cursorIndexOfModel) ? null : _cursor.getString(_cursorIndexOfModel));
            _item.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
            _item.setDisplayName(_cursor.isNull(_cursorIndexOfDisplayName) ? null : _cursor.getString(_cursorIndexOfDisplayName));
            _item.setNumOfMemorySlots(_cursor.getInt(_cursorIndexOfNumOfMemorySlots));
            // Any non-zero integer reads as true; insertAll only ever writes 1 or 0.
            _item.setChromaSupported(_cursor.getInt(_cursorIndexOfChromaSupported) != 0);
            _item.setChromaBrightSupported(_cursor.getInt(_cursorIndexOfChromaBrightSupported) != 0);
            _item.setVibrationSupported(_cursor.getInt(_cursorIndexOfVibrationSupported) != 0);
            _item.setProfileLen(_cursor.getInt(_cursorIndexOfProfileLen));
            _item.setRemapKeyNum(_cursor.getInt(_cursorIndexOfRemapKeyNum));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object goes back to Room when the Callable is garbage-collected, not when call
        // ends, so subscribing to the same Maybe again reruns the query.
        _statement.release();
      }
    });
  }
}
