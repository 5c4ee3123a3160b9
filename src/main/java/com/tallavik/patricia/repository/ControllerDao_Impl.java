/*
 * The constructor builds three statement holders on the given database. Writes wrap their
 * statement in beginTransaction, setTransactionSuccessful and endTransaction; reads go through
 * DBUtil.query and readController. bindController supplies the eight values shared by insert and
 * update, and readController turns the first cursor row into a ControllerEntity.
 */
package com.tallavik.patricia.repository;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tallavik.patricia.repository.entity.db.ControllerEntity;

import io.reactivex.Maybe;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of ControllerDao over the `controller` table. The blocking methods run on the
 * calling thread; get() runs its query when the Maybe is subscribed.
 */
@SuppressWarnings("unchecked")
public final class ControllerDao_Impl implements ControllerDao {
  /**
   * The database that every adapter, statement and query in this class runs against.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ControllerEntity> __insertionAdapterOfControllerEntity;

  private final EntityDeletionOrUpdateAdapter<ControllerEntity> __updateAdapterOfControllerEntity;

  /**
   * A reused compiled DELETE; each acquire in delete is paired with a release so the statement can
   * be shared.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public ControllerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfControllerEntity = new EntityInsertionAdapter<ControllerEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity with id 0 reaches the table
        // without a key value; OR REPLACE removes any row that conflicts with the new one before
        // inserting.
        return "INSERT OR REPLACE INTO `controller` (`id`,`bluetooth_name`,`display_name`,`controller_model`,`address`,`pin`,`serial_number`,`firmware_version`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ControllerEntity value) {
        bindController(stmt, value);
      }
    };
    this.__updateAdapterOfControllerEntity = new EntityDeletionOrUpdateAdapter<ControllerEntity>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 8 set the new values and parameter 9 selects the row; OR REPLACE
        // resolves a constraint conflict by removing the clashing row.
        return "UPDATE OR REPLACE `controller` SET `id` = ?,`bluetooth_name` = ?,`display_name` = ?,`controller_model` = ?,`address` = ?,`pin` = ?,`serial_number` = ?,`firmware_version` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ControllerEntity value) {
        bindController(stmt, value);
        // Binds the same getId value used for column 1, so an update never moves a row to a
        // different id.
        stmt.bindLong(9, value.getId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM controller";
        return _query;
      }
    };
  }

  /**
   * Binds the eight columns in the order of the insert and update column lists.
   */
  private static void bindController(SupportSQLiteStatement stmt, ControllerEntity value) {
    stmt.bindLong(1, value.getId());
    bindText(stmt, 2, value.getBluetoothName());
    bindText(stmt, 3, value.getDisplayName());
    bindText(stmt, 4, value.getControllerModel());
    bindText(stmt, 5, value.getAddress());
    bindText(stmt, 6, value.getPin());
    bindText(stmt, 7, value.getSerialNumber());
    bindText(stmt, 8, value.getFirmwareVersion());
  }

  private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
    // bindString rejects null, so a null field is bound as SQL NULL; readController maps NULL back
    // to null.
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  /**
   * Returns an empty list: every column is bound as a long or a string, so no type converter is
   * listed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final ControllerEntity controller) {
    // Room throws here when the caller is already inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfControllerEntity.insert(controller);
      // If insert throws, this line is skipped and endTransaction in the finally rolls the write
      // back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ControllerEntity controller) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity and runs the UPDATE; an id with no row affects nothing and raises
      // no error.
      __updateAdapterOfControllerEntity.handle(controller);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins and released in the finally after it ends, so the
    // shared statement is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM controller";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields one row, so the 0 fallback covers only a cursor that has no rows.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ControllerEntity getController() {
    final String _sql = "SELECT * FROM controller LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readController(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Maybe<ControllerEntity> get() {
    final String _sql = "SELECT * FROM controller LIMIT 1";
    // The query object is acquired now, but the SQL runs only on subscription, on the subscribing
    // thread, and again on every further subscription.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // fromCallable completes empty when the callable returns null, that is when no row is stored.
    return Maybe.fromCallable(new Callable<ControllerEntity>() {
      @Override
      public ControllerEntity call() throws Exception {
        // Each subscription opens and closes its own cursor while keeping the statement for later
        // subscriptions.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readController(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is released only when the callable is garbage-collected, since the
        // Maybe may be subscribed again at any time.
        _statement.release();
      }
    });
  }

  /**
   * Reads the first row of the cursor, or returns null when it has none.
   */
  private static ControllerEntity readController(Cursor _cursor) {
    // Column indexes are looked up by name before the cursor moves, so a missing column throws
    // even when the table is empty.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfBluetoothName = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth_name");
    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
    final int _cursorIndexOfControllerModel = CursorUtil.getColumnIndexOrThrow(_cursor, "controller_model");
    final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
    final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
    final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serial_number");
    final int _cursorIndexOfFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_version");
    final ControllerEntity _result;
    // Only the first row is read; both queries use LIMIT 1, so there is no second row to read.
    if (_cursor.moveToFirst()) {
      _result = new ControllerEntity();
      _result.setId(_cursor.getInt(_cursorIndexOfId));
      // Each text column is checked with isNull first, so a stored NULL becomes a Java null; a row
      // without a pin, for example, yields getPin() == null.
      _result.setBluetoothName(_cursor.isNull(_cursorIndexOfBluetoothName) ? null : _cursor.getString(_cursorIndexOfBluetoothName));
      _result.setDisplayName(_cursor.isNull(_cursorIndexOfDisplayName) ? null : _cursor.getString(_cursorIndexOfDisplayName));
      _result.setControllerModel(_cursor.isNull(_cursorIndexOfControllerModel) ? null : _cursor.getString(_cursorIndexOfControllerModel));
      _result.setAddress(_cursor.isNull(_cursorIndexOfAddress) ? null : _cursor.getString(_cursorIndexOfAddress));
      _result.setPin(_cursor.isNull(_cursorIndexOfPin) ? null : _cursor.getString(_cursorIndexOfPin));
      _result.setSerialNumber(_cursor.isNull(_cursorIndexOfSerialNumber) ? null : _cursor.getString(_cursorIndexOfSerialNumber));
      _result.setFirmwareVersion(_cursor.isNull(_cursorIndexOfFirmwareVersion) ? null : _cursor.getString(_cursorIndexOfFirmwareVersion));
    } else {
      _result = null;
    }
    return _result;
  }
}
