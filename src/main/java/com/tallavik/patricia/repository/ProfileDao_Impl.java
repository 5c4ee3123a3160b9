/*
 * Maps ProfileEntity objects to rows of the SQLite table profile and back, through the Room
 * library. Each entity carries a nested ProfileInfoEntity, which holds a KeyMappingEntity and a
 * ChromaEntity, and all of these are flattened into the same row. Writes use two entity adapters
 * that bind the same 27 values in the same column order, plus three shared DELETE statements; each
 * write runs in its own transaction, which is rolled back if the call throws. Reads bind the
 * controller model and any other filter to a pooled query, then rebuild entities column by column,
 * turning a nested part back into null when all of its columns are NULL. Every method first
 * asserts it is not inside a suspending transaction, and each statement, query and cursor acquired
 * here is released in a finally block.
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

import com.tallavik.patricia.repository.entity.db.ChromaEntity;
import com.tallavik.patricia.repository.entity.db.KeyMappingEntity;
import com.tallavik.patricia.repository.entity.db.ProfileEntity;
import com.tallavik.patricia.repository.entity.db.ProfileInfoEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements ProfileDao against one RoomDatabase. The constructor prepares the write helpers once,
 * and the same instance then serves every later call. The eight read methods all turn a cursor row
 * into a ProfileEntity the same way; they differ only in their WHERE clause, their ordering, and
 * whether they return one row or a list. The unchecked-warning suppression only silences
 * compile-time warnings and changes nothing at run time.
 */
@SuppressWarnings("unchecked")
public final class ProfileDao_Impl implements ProfileDao {
  /**
   * The database that every adapter, shared statement and query here runs against. It also
   * supplies the begin, mark-successful and end transaction calls that wrap each write method.
   */
  private final RoomDatabase __db;

  /**
   * Builds and runs the INSERT OR REPLACE statement for each entity passed in. insertAll goes
   * through it and never handles the SQL text itself.
   */
  private final EntityInsertionAdapter<ProfileEntity> __insertionAdapterOfProfileEntity;

  /**
   * Builds and runs the UPDATE OR REPLACE statement, matched on id. update passes every given
   * entity through it and adds up the rows each one changed.
   */
  private final EntityDeletionOrUpdateAdapter<ProfileEntity> __updateAdapterOfProfileEntity;

  /**
   * Reusable DELETE of one row by id. delete acquires it, binds the id and releases it on each
   * call, so the compiled statement is kept between calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Reusable DELETE whose filter is fixed in the SQL text. It takes no bound values, so
   * deleteAllCloud runs it straight after acquiring it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCloud;

  /**
   * Reusable DELETE with no WHERE clause, so running it empties the whole profile table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only stores the database and creates the five write helpers. Each helper supplies its SQL text
   * through createQuery. The read methods need nothing from here except the database.
   */
  public ProfileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insertion helper. Its bind method fills the 27 placeholders from one entity, and the order
    // it binds in must match the column list in createQuery exactly, or values land in the wrong
    // columns with no error.
    this.__insertionAdapterOfProfileEntity = new EntityInsertionAdapter<ProfileEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL and leaves any other id unchanged. For
        // example, id 0 becomes NULL while id 7 stays 7. If id is the table's integer primary key,
        // SQLite then assigns a fresh rowid instead of storing 0. OR REPLACE means that when the
        // new row clashes with an existing one on id or any other unique column, the old row is
        // deleted and the new one is written, rather than the insert failing.
        return "INSERT OR REPLACE INTO `profile` (`id`,`profile_id`,`name`,`display_name`,`active`,`controller_model`,`memory_slot_index`,`profile_type`,`is_sync_with_cloud`,`last_updated`,`left_clutch_sensitivity`,`right_clutch_sensitivity`,`left_motor_vibration`,`right_motor_vibration`,`m1`,`m2`,`m3`,`m4`,`m5`,`m6`,`effect`,`color1`,`color2`,`num_colors`,`wave_direction`,`duration`,`brightness`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds one entity to positions 1–27. These are: 1 id; 2–4 profile id, name and display
      // name; 5 active; 6 controller model; 7 slot index; 8 type; 9 sync flag; 10 last-updated
      // value; 11–14 the info part's clutch and motor values; 15–20 the six key-mapping values;
      // 21–27 the seven chroma values.
      @Override
      public void bind(SupportSQLiteStatement stmt, ProfileEntity value) {
        // The raw id is bound here. The nullif in the SQL, not this code, decides whether the id
        // is stored as NULL.
        stmt.bindLong(1, value.getId());
        // A null string is bound as SQL NULL instead of being passed to bindString. The read
        // methods check these same columns with isNull and hand null back.
        if (value.getProfileId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProfileId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDisplayName());
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0. The readers treat any
        // nonzero value as true.
        final int _tmp;
        _tmp = value.isActive() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getControllerModel() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getControllerModel());
        }
        // Slot index and type are plain ints, widened to long and bound with no range check.
        // getAllAssigned and getAllUnassigned later split a model's rows on whether this slot
        // value is above 0 or exactly 0.
        stmt.bindLong(7, value.getMemorySlotIndex());
        stmt.bindLong(8, value.getType());
        final int _tmp_1;
        _tmp_1 = value.isSyncedWithCloud() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        // The last-updated value is a long and is bound as is. The readers use getLong, so all 64
        // bits survive the round trip.
        stmt.bindLong(10, value.getLastUpdated());
        // The info part and its two nested parts have no table of their own. Their fields are
        // flattened into columns 11–27 of this same row, so even a null part must bind something
        // to each of its positions.
        final ProfileInfoEntity _tmpProfileInfoEntity = value.getProfileInfoEntity();
        if (_tmpProfileInfoEntity != null) {
          stmt.bindLong(11, _tmpProfileInfoEntity.getLeftClutchSensitivity());
          stmt.bindLong(12, _tmpProfileInfoEntity.getRightClutchSensitivity());
          stmt.bindLong(13, _tmpProfileInfoEntity.getLeftMotorVibration());
          stmt.bindLong(14, _tmpProfileInfoEntity.getRigtMotorVibration());
          // A missing key mapping stores NULL in m1–m6 (positions 15–20). For example, an info
          // part with left clutch 3 and no key mapping writes 3 at position 11 and six NULLs;
          // reading that row back gives an info part whose key mapping is null.
          final KeyMappingEntity _tmpKeyMappingEntity = _tmpProfileInfoEntity.getKeyMappingEntity();
          if (_tmpKeyMappingEntity != null) {
            stmt.bindLong(15, _tmpKeyMappingEntity.getM1());
            stmt.bindLong(16, _tmpKeyMappingEntity.getM2());
            stmt.bindLong(17, _tmpKeyMappingEntity.getM3());
            stmt.bindLong(18, _tmpKeyMappingEntity.getM4());
            stmt.bindLong(19, _tmpKeyMappingEntity.getM5());
            stmt.bindLong(20, _tmpKeyMappingEntity.getM6());
          } else {
            stmt.bindNull(15);
            stmt.bindNull(16);
            stmt.bindNull(17);
            stmt.bindNull(18);
            stmt.bindNull(19);
            stmt.bindNull(20);
          }
          // Chroma values go to positions 21–27. A null chroma part writes seven NULLs, which
          // readers turn back into a null chroma part, while the info part itself survives as long
          // as one of its other columns is non-NULL.
          final ChromaEntity _tmpChromaEntity = _tmpProfileInfoEntity.getChromaEntity();
          if (_tmpChromaEntity != null) {
            stmt.bindLong(21, _tmpChromaEntity.getChromaEffect());
            stmt.bindLong(22, _tmpChromaEntity.getColor1());
            stmt.bindLong(23, _tmpChromaEntity.getColor2());
            stmt.bindLong(24, _tmpChromaEntity.getNumColors());
            stmt.bindLong(25, _tmpChromaEntity.getDirection());
            stmt.bindLong(26, _tmpChromaEntity.getDuration());
            stmt.bindLong(27, _tmpChromaEntity.getChromaBrightness());
          } else {
            stmt.bindNull(21);
            stmt.bindNull(22);
            stmt.bindNull(23);
            stmt.bindNull(24);
            stmt.bindNull(25);
            stmt.bindNull(26);
            stmt.bindNull(27);
          }
        } else {
          // With no info part at all, all 17 flattened columns become NULL. This is the one
          // pattern the readers map back to a null info part.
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
    // Update helper. It binds the same values as the insertion helper, plus a 28th value for the
    // WHERE clause. The two bind methods encode the same column order, so a change to one must be
    // made in both.
    this.__updateAdapterOfProfileEntity = new EntityDeletionOrUpdateAdapter<ProfileEntity>(__db) {
      @Override
      public String createQuery() {
        // Every column, id included, is rewritten from the entity, and the target row is chosen by
        // WHERE id = ?. OR REPLACE means that if the new values clash with a different row on a
        // unique column, that other row is deleted instead of the update failing.
        return "UPDATE OR REPLACE `profile` SET `id` = ?,`profile_id` = ?,`name` = ?,`display_name` = ?,`active` = ?,`controller_model` = ?,`memory_slot_index` = ?,`profile_type` = ?,`is_sync_with_cloud` = ?,`last_updated` = ?,`left_clutch_sensitivity` = ?,`right_clutch_sensitivity` = ?,`left_motor_vibration` = ?,`right_motor_vibration` = ?,`m1` = ?,`m2` = ?,`m3` = ?,`m4` = ?,`m5` = ?,`m6` = ?,`effect` = ?,`color1` = ?,`color2` = ?,`num_colors` = ?,`wave_direction` = ?,`duration` = ?,`brightness` = ? WHERE `id` = ?";
      }

      // Positions 1–27 are bound exactly as in the insertion helper, so a row after an update
      // matches what insertAll would have written for the same entity. One difference: there is no
      // nullif here, so an id of 0 stays 0 and matches only a row whose id is 0.
      @Override
      public void bind(SupportSQLiteStatement stmt, ProfileEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getProfileId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProfileId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDisplayName());
        }
        final int _tmp;
        _tmp = value.isActive() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getControllerModel() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getControllerModel());
        }
        stmt.bindLong(7, value.getMemorySlotIndex());
        stmt.bindLong(8, value.getType());
        final int _tmp_1;
        _tmp_1 = value.isSyncedWithCloud() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        stmt.bindLong(10, value.getLastUpdated());
        // The info part is flattened into positions 11–27 the same way as on insert. The null
        // branches below keep every placeholder bound even when a part is missing.
        final ProfileInfoEntity _tmpProfileInfoEntity = value.getProfileInfoEntity();
        if (_tmpProfileInfoEntity != null) {
          stmt.bindLong(11, _tmpProfileInfoEntity.getLeftClutchSensitivity());
          stmt.bindLong(12, _tmpProfileInfoEntity.getRightClutchSensitivity());
          stmt.bindLong(13, _tmpProfileInfoEntity.getLeftMotorVibration());
          stmt.bindLong(14, _tmpProfileInfoEntity.getRigtMotorVibration());
          final KeyMappingEntity _tmpKeyMappingEntity = _tmpProfileInfoEntity.getKeyMappingEntity();
          if (_tmpKeyMappingEntity != null) {
            stmt.bindLong(15, _tmpKeyMappingEntity.getM1());
            stmt.bindLong(16, _tmpKeyMappingEntity.getM2());
            stmt.bindLong(17, _tmpKeyMappingEntity.getM3());
            stmt.bindLong(18, _tmpKeyMappingEntity.getM4());
            stmt.bindLong(19, _tmpKeyMappingEntity.getM5());
            stmt.bindLong(20, _tmpKeyMappingEntity.getM6());
          } else {
            stmt.bindNull(15);
            stmt.bindNull(16);
            stmt.bindNull(17);
            stmt.bindNull(18);
            stmt.bindNull(19);
            stmt.bindNull(20);
          }
          final ChromaEntity _tmpChromaEntity = _tmpProfileInfoEntity.getChromaEntity();
          if (_tmpChromaEntity != null) {
            stmt.bindLong(21, _tmpChromaEntity.getChromaEffect());
            stmt.bindLong(22, _tmpChromaEntity.getColor1());
            stmt.bindLong(23, _tmpChromaEntity.getColor2());
            stmt.bindLong(24, _tmpChromaEntity.getNumColors());
            stmt.bindLong(25, _tmpChromaEntity.getDirection());
            stmt.bindLong(26, _tmpChromaEntity.getDuration());
            stmt.bindLong(27, _tmpChromaEntity.getChromaBrightness());
          } else {
            stmt.bindNull(21);
            stmt.bindNull(22);
            stmt.bindNull(23);
            stmt.bindNull(24);
            stmt.bindNull(25);
            stmt.bindNull(26);
            stmt.bindNull(27);
          }
        } else {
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
        // Position 28 fills WHERE id = ? with the same id as position 1, so the id column is
        // rewritten to its own value. An entity whose id matches no row updates nothing and adds 0
        // to the count update returns.
        stmt.bindLong(28, value.getId());
      }
    };
    // Shared DELETE with one placeholder. delete(int) binds the id into it on each call.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM profile where id=?";
        return _query;
      }
    };
    // Shared DELETE with its filter written into the SQL. No values are bound, so the same
    // compiled statement serves every deleteAllCloud call unchanged.
    this.__preparedStmtOfDeleteAllCloud = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes only rows whose profile_type is 2 and whose memory_slot_index is 0. Rows of type
        // 2 in a slot above 0, and rows of any other type in slot 0, are kept.
        final String _query = "DELETE FROM profile where profile_type = 2 and memory_slot_index = 0";
        return _query;
      }
    };
    // Shared DELETE without a WHERE clause. It takes no arguments and removes every row, whatever
    // its model, type or slot.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM profile";
        return _query;
      }
    };
  }

  /**
   * Lists the type-converter classes this DAO depends on. Every column here maps to a plain
   * String, int, long or boolean, so the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Inserts every given entity inside one transaction: either all rows are written or, if any
   * insert throws, none are. Called with no arguments, the transaction opens and commits with
   * nothing written. Each row goes through INSERT OR REPLACE, so an entity whose id already exists
   * replaces the stored row rather than raising a conflict.
   */
  @Override
  public void insertAll(final ProfileEntity... profile) {
    // Throws before any work if the calling context is inside a suspending transaction; this
    // blocking method must be called outside one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds and runs the insert once per array element, in array order. If a later element has
      // the same id as an earlier one, it replaces the row the earlier one wrote within the same
      // transaction.
      __insertionAdapterOfProfileEntity.insert(profile);
      // Marking success comes only after every insert has returned. An exception skips this line,
      // so the transaction ends uncommitted.
      __db.setTransactionSuccessful();
    } finally {
      // Runs even when an insert throws. If setTransactionSuccessful was not reached, ending the
      // transaction rolls back every insert made in it.
      __db.endTransaction();
    }
  }

  /**
   * Updates each given entity by its id inside one transaction and returns the total number of
   * rows changed. For example, three entities where two ids exist and one does not return 2. If
   * any single update throws, all of them are rolled back and nothing is returned.
   */
  @Override
  public int update(final ProfileEntity... profiles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple binds and runs the update once per entity and returns the summed row
      // counts. _total starts at 0, so an empty argument list returns 0.
      _total += __updateAdapterOfProfileEntity.handleMultiple(profiles);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row with the given id, if there is one. A missing id deletes nothing and raises no
   * error. The id is bound before the transaction begins, so only the execution itself runs inside
   * it.
   */
  @Override
  public void delete(final int id) {
    __db.assertNotSuspendingTransaction();
    // Acquiring hands this call the shared compiled statement. It has to be released afterwards so
    // that the next call can reuse it instead of compiling another.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, and this method discards it, so
      // callers cannot tell whether the id existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction has ended, inside finally, so the statement goes back for
      // reuse even when the delete throws.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * Runs the fixed profile_type 2, slot 0 delete in its own transaction. Nothing is bound, and the
   * count of removed rows is discarded.
   */
  @Override
  public void deleteAllCloud() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCloud.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Reached only if the delete returned normally; otherwise the finally block ends the
      // transaction uncommitted and no rows are removed.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement goes back to the shared slot after the transaction ends, whether or not the
      // delete succeeded.
      __preparedStmtOfDeleteAllCloud.release(_stmt);
    }
  }

  /**
   * Empties the whole table in one transaction. If the delete throws, the rollback leaves every
   * row in place.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released last, after endTransaction, so the next deleteAll call can reuse the compiled
      // statement.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Returns every row for the given controller model whose slot index is above 0, in ascending
   * slot order, so slot 1 comes before slot 2. Rows in slot 0 are left to getAllUnassigned. Each
   * row becomes a new ProfileEntity, and a query with no matches returns an empty list, never
   * null.
   */
  @Override
  public List<ProfileEntity> getAllAssigned(final String controller_modelId) {
    // Negative slot indexes are excluded along with 0. If two rows share a slot value, both
    // appear, in an order the query does not fix.
    final String _sql = "SELECT * FROM profile where controller_model = ? and memory_slot_index > 0 ORDER BY memory_slot_index";
    // Takes a pooled query object sized for one argument. It is released in the finally block so
    // that the pool can hand it out again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null model is bound as SQL NULL. Because controller_model = NULL is never true in SQL,
    // such a call matches no rows and returns an empty list, not the rows whose model is NULL.
    if (controller_modelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, controller_modelId);
    }
    // Checked after binding but before the query runs. A call from inside a suspending transaction
    // throws here without reading any row.
    __db.assertNotSuspendingTransaction();
    // Runs the query with no cancellation signal. false asks for the live cursor rather than a
    // copy, so the loop below reads rows straight from it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All 27 column positions are looked up by name once, before the loop. SELECT * leaves the
      // column order to the table definition, so the positions cannot be hard-coded. A column
      // missing from the table throws here before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfControllerModel = CursorUtil.getColumnIndexOrThrow(_cursor, "controller_model");
      final int _cursorIndexOfMemorySlotIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "memory_slot_index");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_type");
      final int _cursorIndexOfSyncedWithCloud = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync_with_cloud");
      final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
      final int _cursorIndexOfLeftClutchSensitivity = CursorUtil.getColumnIndexOrThrow(_cursor, "left_clutch_sensitivity");
      final int _cursorIndexOfRightClutchSensitivity = CursorUtil.getColumnIndexOrThrow(_cursor, "right_clutch_sensitivity");
      final int _cursorIndexOfLeftMotorVibration = CursorUtil.getColumnIndexOrThrow(_cursor, "left_motor_vibration");
      final int _cursorIndexOfRightMotorVibration = CursorUtil.getColumnIndexOrThrow(_cursor, "right_motor_vibration");
      final int _cursorIndexOfM1 = CursorUtil.getColumnIndexOrThrow(_cursor, "m1");
      final int _cursorIndexOfM2 = CursorUtil.getColumnIndexOrThrow(_cursor, "m2");
      final int _cursorIndexOfM3 = CursorUtil.getColumnIndexOrThrow(_cursor, "m3");
      final int _cursorIndexOfM4 = CursorUtil.getColumnIndexOrThrow(_cursor, "m4");
      final int _cursorIndexOfM5 = CursorUtil.getColumnIndexOrThrow(_cursor, "m5");
      final int _cursorIndexOfM6 = CursorUtil.getColumnIndexOrThrow(_cursor, "m6");
      final int _cursorIndexOfEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "effect");
      final int _cursorIndexOfColor1 = CursorUtil.getColumnIndexOrThrow(_cursor, "color1");
      final int _cursorIndexOfColor2 = CursorUtil.getColumnIndexOrThrow(_cursor, "color2");
      final int _cursorIndexOfNumColors = CursorUtil.getColumnIndexOrThrow(_cursor, "num_colors");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "wave_direction");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfChromaBrightness = CursorUtil.getColumnIndexOrThrow(_cursor, "brightness");
      // Sized from the cursor's row count up front, so adding rows never has to grow the list.
      final List<ProfileEntity> _result = new ArrayList<ProfileEntity>(_cursor.getCount());
      // Starts before the first row and advances one row per pass. An empty result skips the loop
      // entirely and returns the empty list.
      while(_cursor.moveToNext()) {
        final ProfileEntity _item;
        _item = new ProfileEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpProfileId;
        // Each nullable text column is tested with isNull before getString, so NULL comes back as
        // a Java null, matching how writers bind a null string.
        if (_cursor.isNull(_cursorIndexOfProfileId)) {
          _tmpProfileId = null;
        } else {
          _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
        }
        _item.setProfileId(_tmpProfileId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _item.setDisplayName(_tmpDisplayName);
        final boolean _tmpActive;
        final int _tmp;
        // The stored number becomes a boolean by a nonzero test. 1 reads as true and 0 as false,
        // and any other nonzero value, such as 2, also reads as true.
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp != 0;
        _item.setActive(_tmpActive);
        final String _tmpControllerModel;
        if (_cursor.isNull(_cursorIndexOfControllerModel)) {
          _tmpControllerModel = null;
        } else {
          _tmpControllerModel = _cursor.getString(_cursorIndexOfControllerModel);
        }
        _item.setControllerModel(_tmpControllerModel);
        final int _tmpMemorySlotIndex;
        // Slot index, type and last-updated value are read without a null check, because writers
        // always bind them from primitive values.
        _tmpMemorySlotIndex = _cursor.getInt(_cursorIndexOfMemorySlotIndex);
        _item.setMemorySlotIndex(_tmpMemorySlotIndex);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final boolean _tmpSyncedWithCloud;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSyncedWithCloud);
        _tmpSyncedWithCloud = _tmp_1 != 0;
        _item.setSyncedWithCloud(_tmpSyncedWithCloud);
        final long _tmpLastUpdated;
        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
        _item.setLastUpdated(_tmpLastUpdated);
        final ProfileInfoEntity _tmpProfileInfoEntity;
        // The info part is built only if at least one of its 17 flattened columns is non-NULL; if
        // all are NULL, it stays null. For example, a row written from an entity with no info part
        // has columns 11–27 all NULL and reads back with a null info part, while a row whose only
        // non-NULL flattened column is color1 still gets an info part.
        if (! (_cursor.isNull(_cursorIndexOfLeftClutchSensitivity) && _cursor.isNull(_cursorIndexOfRightClutchSensitivity) && _cursor.isNull(_cursorIndexOfLeftMotorVibration) && _cursor.isNull(_cursorIndexOfRightMotorVibration) && _cursor.isNull(_cursorIndexOfM1) && _cursor.isNull(_cursorIndexOfM2) && _cursor.isNull(_cursorIndexOfM3) && _cursor.isNull(_cursorIndexOfM4) && _cursor.isNull(_cursorIndexOfM5) && _cursor.isNull(_cursorIndexOfM6) && _cursor.isNull(_cursorIndexOfEffect) && _cursor.isNull(_cursorIndexOfColor1) && _cursor.isNull(_cursorIndexOfColor2) && _cursor.isNull(_cursorIndexOfNumColors) && _cursor.isNull(_cursorIndexOfDirection) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfChromaBrightness))) {
          _tmpProfileInfoEntity = new ProfileInfoEntity();
          final int _tmpLeftClutchSensitivity;
          // Once the info part exists, its four own values are read with getInt and no per-column
          // null check, so a NULL among them is not kept as a separate null.
          _tmpLeftClutchSensitivity = _cursor.getInt(_cursorIndexOfLeftClutchSensitivity);
          _tmpProfileInfoEntity.setLeftClutchSensitivity(_tmpLeftClutchSensitivity);
          final int _tmpRightClutchSensitivity;
          _tmpRightClutchSensitivity = _cursor.getInt(_cursorIndexOfRightClutchSensitivity);
          _tmpProfileInfoEntity.setRightClutchSensitivity(_tmpRightClutchSensitivity);
          final int _tmpLeftMotorVibration;
          _tmpLeftMotorVibration = _cursor.getInt(_cursorIndexOfLeftMotorVibration);
          _tmpProfileInfoEntity.setLeftMotorVibration(_tmpLeftMotorVibration);
          final int _tmpRightMotorVibration;
          _tmpRightMotorVibration = _cursor.getInt(_cursorIndexOfRightMotorVibration);
          // The right motor vibration goes through setRigtMotorVibration, the setter that pairs
          // with getRigtMotorVibration in the bind methods. Both names must stay paired for the
          // value to round-trip.
          _tmpProfileInfoEntity.setRigtMotorVibration(_tmpRightMotorVibration);
          final KeyMappingEntity _tmpKeyMappingEntity;
          // The key mapping is created only when at least one of m1–m6 is non-NULL. If the writer
          // had no key mapping, all six are NULL and setKeyMappingEntity receives null below.
          if (! (_cursor.isNull(_cursorIndexOfM1) && _cursor.isNull(_cursorIndexOfM2) && _cursor.isNull(_cursorIndexOfM3) && _cursor.isNull(_cursorIndexOfM4) && _cursor.isNull(_cursorIndexOfM5) && _cursor.isNull(_cursorIndexOfM6))) {
            _tmpKeyMappingEntity = new KeyMappingEntity();
            final int _tmpM1;
            _tmpM1 = _cursor.getInt(_cursorIndexOfM1);
            _tmpKeyMappingEntity.setM1(_tmpM1);
            final int _tmpM2;
            _tmpM2 = _cursor.getInt(_cursorIndexOfM2);
            _tmpKeyMappingEntity.setM2(_tmpM2);
            final int _tmpM3;
            _tmpM3 = _cursor.getInt(_cursorIndexOfM3);
            _tmpKeyMappingEntity.setM3(_tmpM3);
            final int _tmpM4;
            _tmpM4 = _cursor.getInt(_cursorIndexOfM4);
            _tmpKeyMappingEntity.setM4(_tmpM4);
            final int _tmpM5;
            _tmpM5 = _cursor.getInt(_cursorIndexOfM5);
            _tmpKeyMappingEntity.setM5(_tmpM5);
            final int _tmpM6;
            _tmpM6 = _cursor.getInt(_cursorIndexOfM6);
            _tmpKeyMappingEntity.setM6(_tmpM6);
          } else {
            _tmpKeyMappingEntity = null;
          }
          _tmpProfileInfoEntity.setKeyMappingEntity(_tmpKeyMappingEntity);
          final ChromaEntity _tmpChromaEntity;
          // The same rule applies to chroma over its seven columns. It is checked independently of
          // the key mapping, so either part can be null while the other is present.
          if (! (_cursor.isNull(_cursorIndexOfEffect) && _cursor.isNull(_cursorIndexOfColor1) && _cursor.isNull(_cursorIndexOfColor2) && _cursor.isNull(_cursorIndexOfNumColors) && _cursor.isNull(_cursorIndexOfDirection) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfChromaBrightness))) {
            _tmpChromaEntity = new ChromaEntity();
            final int _tmpChromaEffect;
            _tmpChromaEffect = _cursor.getInt(_cursorIndexOfEffect);
            _tmpChromaEntity.setChromaEffect(_tmpChromaEffect);
            final int _tmpColor1;
            _tmpColor1 = _cursor.getInt(_cursorIndexOfColor1);
            _tmpChromaEntity.setColor1(_tmpColor1);
            final int _tmpColor2;
            _tmpColor2 = _cursor.getInt(_cursorIndexOfColor2);
            _tmpChromaEntity.setColor2(_tmpColor2);
            final int _tmpNumColors;
            _tmpNumColors = _cursor.getInt(_cursorIndexOfNumColors);
            _tmpChromaEntity.setNumColors(_tmpNumColors);
            final int _tmpDirection;
            _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
            _tmpChromaEntity.setDirection(_tmpDirection);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _tmpChromaEntity.setDuration(_tmpDuration);
            final int _tmpChromaBrightness;
            _tmpChromaBrightness = _cursor.getInt(_cursorIndexOfChromaBrightness);
            _tmpChromaEntity.setChromaBrightness(_tmpChromaBrightness);
          } else {
            _tmpChromaEntity = null;
          }
          _tmpProfileInfoEntity.setChromaEntity(_tmpChromaEntity);
        } else {
          _tmpProfileInfoEntity = null;
        }
        // The finished entity, with its nested parts or nulls attached, is added in cursor order,
        // which for this query is ascending slot order.
        _item.setProfileInfoEntity(_tmpProfileInfoEntity);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Like getAllAssigned, but limited to rows whose profile_type is 2: the same model match, slot
   * above 0 and ascending slot order. Rows of other types in those slots are left out, so the list
   * can skip slots, for example holding only slots 1 and 3.
   */
  @Override
  public List<ProfileEntity> getAllAssignedCloud(final String controller_modelId) {
    // profile_type 2 is the same fixed value deleteAllCloud filters on. Here it is paired with a
    // slot above 0, whereas deleteAllCloud targets slot 0, so the rows this returns are never the
    // ones that method removes.
    final String _sql = "SELECT * FROM profile where controller_model = ? and profile_type = 2 and memory_slot_index > 0 ORDER BY memory_slot_index";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null model again matches nothing, since controller_model = NULL is never true, so the
    // method returns an empty list.
    if (controller_modelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, controller_modelId);
    }
    __db.assertNotSuspendingTransaction();
    // Read through the live cursor with no cancellation signal, just as the other list queries do.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfControllerModel = CursorUtil.getColumnIndexOrThrow(_cursor, "controller_model");
      final int _cursorIndexOfMemorySlotIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "memory_slot_index");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_type");
      final int _cursorIndexOfSyncedWithCloud = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync_with_cloud");
      final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
      final int _cursorIndexOfLeftClutchSensitivity = CursorUtil.getColumnIndexOrThrow(_cursor, "left_clutch_sensitivity");
      final int _cursorIndexOfRightClutchSensitivity = CursorUtil.getColumnIndexOrThrow(_cursor, "right_clutch_sensitivity");
      final int _cursorIndexOfLeftMotorVibration = CursorUtil.getColumnIndexOrThrow(_cursor, "left_motor_vibration");
      final int _cursorIndexOfRightMotorVibration = CursorUtil.getColumnIndexOrThrow(_cursor, "right_motor_vibration");
      final int _cursorIndexOfM1 = CursorUtil.getColumnIndexOrThrow(_cursor, "m1");
      final int _cursorIndexOfM2 = CursorUtil.getColumnIndexOrThrow(_cursor, "m2");
      final int _cursorIndexOfM3 = CursorUtil.getColumnIndexOrThrow(_cursor, "m3");
      final int _cursorIndexOfM4 = CursorUtil.getColumnIndexOrThrow(_cursor, "m4");
      final int _cursorIndexOfM5 = CursorUtil.getColumnIndexOrThrow(_cursor, "m5");
      final int _cursorIndexOfM6 = CursorUtil.getColumnIndexOrThrow(_cursor, "m6");
      final int _cursorIndexOfEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "effect");
      final int _cursorIndexOfColor1 = CursorUtil.getColumnIndexOrThrow(_cursor, "color1");
      final int _cursorIndexOfColor2 = CursorUtil.getColumnIndexOrThrow(_cursor, "color2");
      final int _cursorIndexOfNumColors = CursorUtil.getColumnIndexOrThrow(_cursor, "num_colors");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "wave_direction");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfChromaBrightness = CursorUtil.getColumnIndexOrThrow(_cursor, "brightness");
      // Sized from the match count; with no type-2 rows assigned to this model, the list stays
      // empty.
      final List<ProfileEntity> _result = new ArrayList<ProfileEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProfileEntity _item;
        _item = new ProfileEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpProfileId;
        if (_cursor.isNull(_cursorIndexOfProfileId)) {
          _tmpProfileId = null;
        } else {
          _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
        }
        _item.setProfileId(_tmpProfileId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _item.setDisplayName(_tmpDisplayName);
        final boolean _tmpActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp != 0;
        _item.setActive(_tmpActive);
        final String _tmpControllerModel;
        if (_cursor.isNull(_cursorIndexOfControllerModel)) {
          _tmpControllerModel = null;
        } else {
          _tmpControllerModel = _cursor.getString(_cursorIndexOfControllerModel);
        }
        _item.setControllerModel(_tmpControllerModel);
        final int _tmpMemorySlotIndex;
        _tmpMemorySlotIndex = _cursor.getInt(_cursorIndexOfMemorySlotIndex);
        _item.setMemorySlotIndex(_tmpMemorySlotIndex);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final boolean _tmpSyncedWithCloud;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSyncedWithCloud);
        _tmpSyncedWithCloud = _tmp_1 != 0;
        _item.setSyncedWithCloud(_tmpSyncedWithCloud);
        final long _tmpLastUpdated;
        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
        _item.setLastUpdated(_tmpLastUpdated);
        final ProfileInfoEntity _tmpProfileInfoEntity;
        // Applies the same flattened-column rule as the other reads. For example, a row whose only
        // non-NULL flattened column is brightness still yields an info part, with a null key
        // mapping and a chroma part read from columns 21–27.
        if (! (_cursor.isNull(_cursorIndexOfLeftClutchSensitivity) && _cursor.isNull(_cursorIndexOfRightClutchSensitivity) && _cursor.isNull(_cursorIndexOfLeftMotorVibration) && _cursor.isNull(_cursorIndexOfRightMotorVibration) && _cursor.isNull(_cursorIndexOfM1) && _cursor.isNull(_cursorIndexOfM2) && _cursor.isNull(_cursorIndexOfM3) && _cursor.isNull(_cursorIndexOfM4) && _cursor.isNull(_cursorIndexOfM5) && _cursor.isNull(_cursorIndexOfM6) && _cursor.isNull(_cursorIndexOfEffect) && _cursor.isNull(_cursorIndexOfColor1) && _cursor.isNull(_cursorIndexOfColor2) && _cursor.isNull(_cursorIndexOfNumColors) && _cursor.isNull(_cursorIndexOfDirection) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfChromaBrightness))) {
          _tmpProfileInfoEntity = new ProfileInfoEntity();
          final int _tmpLeftClutchSensitivity;
          _tmpLeftClutchSensitivity = _cursor.getInt(_cursorIndexOfLeftClutchSensitivity);
          _tmpProfileInfoEntity.setLeftClutchSensitivity(_tmpLeftClutchSensitivity);
          final int _tmpRightClutchSensitivity;
          _tmpRightClutchSensitivity = _cursor.getInt(_cursorIndexOfRightClutchSensitivity);
          _tmpProfileInfoEntity.setRightClutchSensitivity(_tmpRightClutchSensitivity);
          final int _tmpLeftMotorVibration;
          _tmpLeftMotorVibration = _cursor.getInt(_cursorIndexOfLeftMotorVibration);
          _tmpProfileInfoEntity.setLeftMotorVibration(_tmpLeftMotorVibration);
          final int _tmpRightMotorVibration;
          _tmpRightMotorVibration = _cursor.getInt(_cursorIndexOfRightMotorVibration);
          _tmpProfileInfoEntity.setRigtMotorVibration(_tmpRightMotorVibration);
          final KeyMappingEntity _tmpKeyMappingEntity;
          // A single non-NULL key column is enough. For example, m3 holding 5 with the other five
          // NULL still builds a key mapping, and the other five are then read with getInt without
          // their own null checks.
          if (! (_cursor.isNull(_cursorIndexOfM1) && _cursor.isNull(_cursorIndexOfM2) && _cursor.isNull(_cursorIndexOfM3) && _cursor.isNull(_cursorIndexOfM4) && _cursor.isNull(_cursorIndexOfM5) && _cursor.isNull(_cursorIndexOfM6))) {
            _tmpKeyMappingEntity = new KeyMappingEntity();
            final int _tmpM1;
            _tmpM1 = _cursor.getInt(_cursorIndexOfM1);
            _tmpKeyMappingEntity.setM1(_tmpM1);
            final int _tmpM2;
            _tmpM2 = _cursor.getInt(_cursorIndexOfM2);
            _tmpKeyMappingEntity.setM2(_tmpM2);
            final int _tmpM3;
            _tmpM3 = _cursor.getInt(_cursorIndexOfM3);
            _tmpKeyMappingEntity.setM3(_tmpM3);
            final int _tmpM4;
            _tmpM4 = _cursor.getInt(_cursorIndexOfM4);
            _tmpKeyMappingEntity.setM4(_tmpM4);
            final int _tmpM5;
            _tmpM5 = _cursor.getInt(_cursorIndexOfM5);
            _tmpKeyMappingEntity.setM5(_tmpM5);
            final int _tmpM6;
            _tmpM6 = _cursor.getInt(_cursorIndexOfM6);
            _tmpKeyMappingEntity.setM6(_tmpM6);
          } else {
            _tmpKeyMappingEntity = null;
          }
          _tmpProfileInfoEntity.setKeyMappingEntity(_tmpKeyMappingEntity);
          final ChromaEntity _tmpChromaEntity;
          // Chroma's all-NULL test covers only columns 21–27, so a row with key values but no
          // chroma values gets a null chroma part here.
          if (! (_cursor.isNull(_cursorIndexOfEffect) && _cursor.isNull(_cursorIndexOfColor1) && _cursor.isNull(_cursorIndexOfColor2) && _cursor.isNull(_cursorIndexOfNumColors) && _cursor.isNull(_cursorIndexOfDirection) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfChromaBrightness))) {
            _tmpChromaEntity = new ChromaEntity();
            final int _tmpChromaEffect;
            _tmpChromaEffect = _cursor.getInt(_cursorIndexOfEffect);
            _tmpChromaEntity.setChromaEffect(_tmpChromaEffect);
            final int _tmpColor1;
            _tmpColor1 = _cursor.getInt(_cursorIndexOfColor1);
            _tmpChromaEntity.setColor1(_tmpColor1);
            final int _tmpColor2;
            _tmpColor2 = _cursor.getInt(_cursorIndexOfColor2);
            _tmpChromaEntity.setColor2(_tmpColor2);
            final int _tmpNumColors;
            _tmpNumColors = _cursor.getInt(_cursorIndexOfNumColors);
            _tmpChromaEntity.setNumColors(_tmpNumColors);
            final int _tmpDirection;
            _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
            _tmpChromaEntity.setDirection(_tmpDirection);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _tmpChromaEntity.setDuration(_tmpDuration);
            final int _tmpChromaBrightness;
            _tmpChromaBrightness = _cursor.getInt(_cursorIndexOfChromaBrightness);
            _tmpChromaEntity.setChromaBrightness(_tmpChromaBrightness);
          } else {
            _tmpChromaEntity = null;
          }
          _tmpProfileInfoEntity.setChromaEntity(_tmpChromaEntity);
        } else {
          _tmpProfileInfoEntity = null;
        }
        _item.setProfileInfoEntity(_tmpProfileInfoEntity);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor first and then releasing the query keeps the pooled object from being
      // reused while rows are still being read.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the model's rows whose slot index is exactly 0, sorted by display name. These are the
   * rows getAllAssigned skips, so the two methods together cover every non-negative slot for one
   * model; negative slots appear in neither.
   */
  @Override
  public List<ProfileEntity> getAllUnassigned(final String controller_modelId) {
    // Sorting by display_name compares text in ascending order. SQLite places NULL before any
    // text, so rows without a display name come first.
    final String _sql = "SELECT * FROM profile where controller_model = ? and memory_slot_index = 0 ORDER BY display_name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (controller_modelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, controller_modelId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs against the live cursor, like the other reads; the list keeps the display-name order
    // that SQLite returns.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfControllerModel = CursorUtil.getColumnIndexOrThrow(_cursor, "controller_model");
      final int _cursorIndexOfMemorySlotIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "memory_slot_index");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_type");
      final int _cursorIndexOfSyncedWithCloud = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync_with_cloud");
      final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
      final int _cursorIndexOfLeftClutchSensitivity = CursorUtil.getColumnIndexOrThrow(_cursor, "left_clutch_sensitivity");
      final int _cursorIndexOfRightClutchSensitivity = CursorUtil.getColumnIndexOrThrow(_cursor, "right_clutch_sensitivity");
      final int _cursorIndexOfLeftMotorVibration = CursorUtil.getColumnIndexOrThrow(_cursor, "left_motor_vibration");
      final int _cursorIndexOfRightMotorVibration = CursorUtil.getColumnIndexOrThrow(_cursor, "right_motor_vibration");
      final int _cursorIndexOfM1 = CursorUtil.getColumnIndexOrThrow(_cursor, "m1");
      final int _cursorIndexOfM2 = CursorUtil.getColumnIndexOrThrow(_cursor, "m2");
      final int _cursorIndexOfM3 = CursorUtil.getColumnIndexOrThrow(_cursor, "m3");
      final int _cursorIndexOfM4 = CursorUtil.getColumnIndexOrThrow(_cursor, "m4");
      final int _cursorIndexOfM5 = CursorUtil.getColumnIndexOrThrow(_cursor, "m5");
      final int _cursorIndexOfM6 = CursorUtil.getColumnIndexOrThrow(_cursor, "m6");
      final int _cursorIndexOfEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "effect");
      final int _cursorIndexOfColor1 = CursorUtil.getColumnIndexOrThrow(_cursor, "color1");
      final int _cursorIndexOfColor2 = CursorUtil.getColumnIndexOrThrow(_cursor, "color2");
      final int _cursorIndexOfNumColors = CursorUtil.getColumnIndexOrThrow(_cursor, "num_colors");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "wave_direction");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfChromaBrightness = CursorUtil.getColumnIndexOrThrow(_cursor, "brightness");
      // With no slot-0 rows for the model, the count is 0 and an empty list comes back.
      final List<ProfileEntity> _result = new ArrayList<ProfileEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProfileEntity _item;
        _item = new ProfileEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpProfileId;
        if (_cursor.isNull(_cursorIndexOfProfileId)) {
          _tmpProfileId = null;
        } else {
          _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
        }
        _item.setProfileId(_tmpProfileId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _item.setDisplayName(_tmpDisplayName);
        final boolean _tmpActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp != 0;
        _item.setActive(_tmpActive);
        final String _tmpControllerModel;
        if (_cursor.isNull(_cursorIndexOfControllerModel)) {
          _tmpControllerModel = null;
        } else {
          _tmpControllerModel = _cursor.getString(_cursorIndexOfControllerModel);
        }
        _item.setControllerModel(_tmpControllerModel);
        final int _tmpMemorySlotIndex;
        _tmpMemorySlotIndex = _cursor.getInt(_cursorIndexOfMemorySlotIndex);
        _item.setMemorySlotIndex(_tmpMemorySlotIndex);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final boolean _tmpSyncedWithCloud;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSyncedWithCloud);
        _tmpSyncedWithCloud = _tmp_1 != 0;
        _item.setSyncedWithCloud(_tmpSyncedWithCloud);
        final long _tmpLastUpdated;
        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
        _item.setLastUpdated(_tmpLastUpdated);
        final ProfileInfoEntity _tmpProfileInfoEntity;
        // Consider a row written from an info part whose key mapping and chroma were both null.
        // Columns 11–14 are non-NULL and 15–27 are NULL, so this test builds an info part and the
        // two checks below leave both nested parts null.
        if (! (_cursor.isNull(_cursorIndexOfLeftClutchSensitivity) && _cursor.isNull(_cursorIndexOfRightClutchSensitivity) && _cursor.isNull(_cursorIndexOfLeftMotorVibration) && _cursor.isNull(_cursorIndexOfRightMotorVibration) && _cursor.isNull(_cursorIndexOfM1) && _cursor.isNull(_cursorIndexOfM2) && _cursor.isNull(_cursorIndexOfM3) && _cursor.isNull(_cursorIndexOfM4) && _cursor.isNull(_cursorIndexOfM5) && _cursor.isNull(_cursorIndexOfM6) && _cursor.isNull(_cursorIndexOfEffect) && _cursor.isNull(_cursorIndexOfColor1) && _cursor.isNull(_cursorIndexOfColor2) && _cursor.isNull(_cursorIndexOfNumColors) && _cursor.isNull(_cursorIndexOfDirection) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfChromaBrightness))) {
          _tmpProfileInfoEntity = new ProfileInfoEntity();
          final int _tmpLeftClutchSensitivity;
          _tmpLeftClutchSensitivity = _cursor.getInt(_cursorIndexOfLeftClutchSensitivity);
          _tmpProfileInfoEntity.setLeftClutchSensitivity(_tmpLeftClutchSensitivity);
          final int _tmpRightClutchSensitivity;
          _tmpRightClutchSensitivity = _cursor.getInt(_cursorIndexOfRightClutchSensitivity);
          _tmpProfileInfoEntity.setRightClutchSensitivity(_tmpRightClutchSensitivity);
          final int _tmpLeftMotorVibration;
          _tmpLeftMotorVibration = _cursor.getInt(_cursorIndexOfLeftMotorVibration);
          _tmpProfileInfoEntity.setLeftMotorVibration(_tmpLeftMotorVibration);
          final int _tmpRightMotorVibration;
          _tmpRightMotorVibration = _cursor.getInt(_cursorIndexOfRightMotorVibration);
          _tmpProfileInfoEntity.setRigtMotorVibration(_tmpRightMotorVibration);
          final KeyMappingEntity _tmpKeyMappingEntity;
          if (! (_cursor.isNull(_cursorIndexOfM1) && _cursor.isNull(_cursorIndexOfM2) && _cursor.isNull(_cursorIndexOfM3) && _cursor.isNull(_cursorIndexOfM4) && _cursor.isNull(_cursorIndexOfM5) && _cursor.isNull(_cursorIndexOfM6))) {
            _tmpKeyMappingEntity = new KeyMappingEntity();
            final int _tmpM1;
            _tmpM1 = _cursor.getInt(_cursorIndexOfM1);
            _tmpKeyMappingEntity.setM1(_tmpM1);
            final int _tmpM2;
            _tmpM2 = _cursor.getInt(_cursorIndexOfM2);
            _tmpKeyMappingEntity.setM2(_tmpM2);
            final int _tmpM3;
            _tmpM3 = _cursor.getInt(_cursorIndexOfM3);
            _tmpKeyMappingEntity.setM3(_tmpM3);
            final int _tmpM4;
            _tmpM4 = _cursor.getInt(_cursorIndexOfM4);
            _tmpKeyMappingEntity.setM4(_tmpM4);
            final int _tmpM5;
            _tmpM5 = _cursor.getInt(_cursorIndexOfM5);
            _tmpKeyMappingEntity.setM5(_tmpM5);
            final int _tmpM6;
            _tmpM6 = _cursor.getInt(_cursorIndexOfM6);
            _tmpKeyMappingEntity.setM6(_tmpM6);
          } else {
            _tmpKeyMappingEntity = null;
          }
          _tmpProfileInfoEntity.setKeyMappingEntity(_tmpKeyMappingEntity);
          final ChromaEntity _tmpChromaEntity;
          if (! (_cursor.isNull(_cursorIndexOfEffect) && _cursor.isNull(_cursorIndexOfColor1) && _cursor.isNull(_cursorIndexOfColor2) && _cursor.isNull(_cursorIndexOfNumColors) && _cursor.isNull(_cursorIndexOfDirection) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfChromaBrightness))) {
            _tmpChromaEntity = new ChromaEntity();
            final int _tmpChromaEffect;
            _tmpChromaEffect = _cursor.getInt(_cursorIndexOfEffect);
            _tmpChromaEntity.setChromaEffect(_tmpChromaEffect);
            final int _tmpColor1;
            _tmpColor1 = _cursor.getInt(_cursorIndexOfColor1);
            _tmpChromaEntity.setColor1(_tmpColor1);
            final int _tmpColor2;
            _tmpColor2 = _cursor.getInt(_cursorIndexOfColor2);
            _tmpChromaEntity.setColor2(_tmpColor2);
            final int _tmpNumColors;
            _tmpNumColors = _cursor.getInt(_cursorIndexOfNumColors);
            _tmpChromaEntity.setNumColors(_tmpNumColors);
            final int _tmpDirection;
            _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
            _tmpChromaEntity.setDirection(_tmpDirection);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _tmpChromaEntity.setDuration(_tmpDuration);
            final int _tmpChromaBrightness;
            _tmpChromaBrightness = _cursor.getInt(_cursorIndexOfChromaBrightness);
            _tmpChromaEntity.setChromaBrightness(_tmpChromaBrightness);
          } else {
            _tmpChromaEntity = null;
          }
          _tmpProfileInfoEntity.setChromaEntity(_tmpChromaEntity);
        } else {
          _tmpProfileInfoEntity = null;
        }
        _item.setProfileInfoEntity(_tmpProfileInfoEntity);
        // Rows are appended in display-name order, the order the query sorted them in.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the model's rows with profile_type 2 whose is_sync_with_cloud flag is stored as 0,
   * whatever their slot. Writers store that flag as 1 or 0 from isSyncedWithCloud(), so this
   * selects the entities that were last written with it false.
   */
  @Override
  public List<ProfileEntity> getAllUnsynced(final String controller_modelId) {
    // There is no ORDER BY, so the list order is whatever SQLite produces and should not be relied
    // on.
    final String _sql = "SELECT * FROM profile where controller_model = ? and profile_type = 2 and is_sync_with_cloud = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (controller_modelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, controller_modelId);
    }
    __db.assertNotSuspendingTransaction();
    // Queried through the live cursor with no cancellation signal, as in every other read here.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfControllerModel = CursorUtil.getColumnIndexOrThrow(_cursor, "controller_model");
      final int _cursorIndexOfMemorySlotIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "memory_slot_index");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_type");
      final int _cursorIndexOfSyncedWithCloud = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync_with_cloud");
      final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
      final int _cursorIndexOfLeftClutchSensitivity = CursorUtil.getColumnIndexOrThrow(_cursor, "left_clutch_sensitivity");
      final int _cursorIndexOfRightClutchSensitivity = CursorUtil.getColumnIndexOrThrow(_cursor, "right_clutch_sensitivity");
      final int _cursorIndexOfLeftMotorVibration = CursorUtil.getColumnIndexOrThrow(_cursor, "left_motor_vibration");
      final int _cursorIndexOfRightMotorVibration = CursorUtil.getColumnIndexOrThrow(_cursor, "right_motor_vibration");
      final int _cursorIndexOfM1 = CursorUtil.getColumnIndexOrThrow(_cursor, "m1");
      final int _cursorIndexOfM2 = CursorUtil.getColumnIndexOrThrow(_cursor, "m2");
      final int _cursorIndexOfM3 = CursorUtil.getColumnIndexOrThrow(_cursor, "m3");
      final int _cursorIndexOfM4 = CursorUtil.getColumnIndexOrThrow(_cursor, "m4");
      final int _cursorIndexOfM5 = CursorUtil.getColumnIndexOrThrow(_cursor, "m5");
      final int _cursorIndexOfM6 = CursorUtil.getColumnIndexOrThrow(_cursor, "m6");
      final int _cursorIndexOfEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "effect");
      final int _cursorIndexOfColor1 = CursorUtil.getColumnIndexOrThrow(_cursor, "color1");
      final int _cursorIndexOfColor2 = CursorUtil.getColumnIndexOrThrow(_cursor, "color2");
      final int _cursorIndexOfNumColors = CursorUtil.getColumnIndexOrThrow(_cursor, "num_colors");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "wave_direction");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfChromaBrightness = CursorUtil.getColumnIndexOrThrow(_cursor, "brightness");
      final List<ProfileEntity> _result = new ArrayList<ProfileEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProfileEntity _item;
        _item = new ProfileEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpProfileId;
        if (_cursor.isNull(_cursorIndexOfProfileId)) {
          _tmpProfileId = null;
        } else {
          _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
        }
        _item.setProfileId(_tmpProfileId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _item.setDisplayName(_tmpDisplayName);
        final boolean _tmpActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp != 0;
        _item.setActive(_tmpActive);
        final String _tmpControllerModel;
        if (_cursor.isNull(_cursorIndexOfControllerModel)) {
          _tmpControllerModel = null;
        } else {
          _tmpControllerModel = _cursor.getString(_cursorIndexOfControllerModel);
        }
        _item.setControllerModel(_tmpControllerModel);
        final int _tmpMemorySlotIndex;
        _tmpMemorySlotIndex = _cursor.getInt(_cursorIndexOfMemorySlotIndex);
        _item.setMemorySlotIndex(_tmpMemorySlotIndex);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final boolean _tmpSyncedWithCloud;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSyncedWithCloud);
        // Rows matched by this query always hold 0 in the flag, so every entity in the returned
        // list has isSyncedWithCloud() false.
        _tmpSyncedWithCloud = _tmp_1 != 0;
        _item.setSyncedWithCloud(_tmpSyncedWithCloud);
        final long _tmpLastUpdated;
        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
        _item.setLastUpdated(_tmpLastUpdated);
        final ProfileInfoEntity _tmpProfileInfoEntity;
        // A row in this list whose 17 flattened columns are all NULL still appears, but with a
        // null info part, so callers must handle that case.
        if (! (_cursor.isNull(_cursorIndexOfLeftClutchSensitivity) && _cursor.isNull(_cursorIndexOfRightClutchSensitivity) && _cursor.isNull(_cursorIndexOfLeftMotorVibration) && _cursor.isNull(_cursorIndexOfRightMotorVibration) && _cursor.isNull(_cursorIndexOfM1) && _cursor.isNull(_cursorIndexOfM2) && _cursor.isNull(_cursorIndexOfM3) && _cursor.isNull(_cursorIndexOfM4) && _cursor.isNull(_cursorIndexOfM5) && _cursor.isNull(_cursorIndexOfM6) && _cursor.isNull(_cursorIndexOfEffect) && _cursor.isNull(_cursorIndexOfColor1) && _cursor.isNull(_cursorIndexOfColor2) && _cursor.isNull(_cursorIndexOfNumColors) && _cursor.isNull(_cursorIndexOfDirection) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfChromaBrightness))) {
          _tmpProfileInfoEntity = new ProfileInfoEntity();
          final int _tmpLeftClutchSensitivity;
          _tmpLeftClutchSensitivity = _cursor.getInt(_cursorIndexOfLeftClutchSensitivity);
          _tmpProfileInfoEntity.setLeftClutchSensitivity(_tmpLeftClutchSensitivity);
          final int _tmpRightClutchSensitivity;
          _tmpRightClutchSensitivity = _cursor.getInt(_cursorIndexOfRightClutchSensitivity);
          _tmpProfileInfoEntity.setRightClutchSensitivity(_tmpRightClutchSensitivity);
          final int _tmpLeftMotorVibration;
          _tmpLeftMotorVibration = _cursor.getInt(_cursorIndexOfLeftMotorVibration);
          _tmpProfileInfoEntity.setLeftMotorVibration(_tmpLeftMotorVibration);
          final int _tmpRightMotorVibration;
          _tmpRightMotorVibration = _cursor.getInt(_cursorIndexOfRightMotorVibration);
          _tmpProfileInfoEntity.setRigtMotorVibration(_tmpRightMotorVibration);
          final KeyMappingEntity _tmpKeyMappingEntity;
          if (! (_cursor.isNull(_cursorIndexOfM1) && _cursor.isNull(_cursorIndexOfM2) && _cursor.isNull(_cursorIndexOfM3) && _cursor.isNull(_cursorIndexOfM4) && _cursor.isNull(_cursorIndexOfM5) && _cursor.isNull(_cursorIndexOfM6))) {
            _tmpKeyMappingEntity = new KeyMappingEntity();
            final int _tmpM1;
            _tmpM1 = _cursor.getInt(_cursorIndexOfM1);
            _tmpKeyMappingEntity.setM1(_tmpM1);
            final int _tmpM2;
            _tmpM2 = _cursor.getInt(_cursorIndexOfM2);
            _tmpKeyMappingEntity.setM2(_tmpM2);
            final int _tmpM3;
            _tmpM3 = _cursor.getInt(_cursorIndexOfM3);
            _tmpKeyMappingEntity.setM3(_tmpM3);
            final int _tmpM4;
            _tmpM4 = _cursor.getInt(_cursorIndexOfM4);
            _tmpKeyMappingEntity.setM4(_tmpM4);
            final int _tmpM5;
            _tmpM5 = _cursor.getInt(_cursorIndexOfM5);
            _tmpKeyMappingEntity.setM5(_tmpM5);
            final int _tmpM6;
            _tmpM6 = _cursor.getInt(_cursorIndexOfM6);
            _tmpKeyMappingEntity.setM6(_tmpM6);
          } else {
            _tmpKeyMappingEntity = null;
          }
          _tmpProfileInfoEntity.setKeyMappingEntity(_tmpKeyMappingEntity);
          final ChromaEntity _tmpChromaEntity;
          if (! (_cursor.isNull(_cursorIndexOfEffect) && _cursor.isNull(_cursorIndexOfColor1) && _cursor.isNull(_cursorIndexOfColor2) && _cursor.isNull(_cursorIndexOfNumColors) && _cursor.isNull(_cursorIndexOfDirection) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfChromaBrightness))) {
            _tmpChromaEntity = new ChromaEntity();
            final int _tmpChromaEffect;
            _tmpChromaEffect = _cursor.getInt(_cursorIndexOfEffect);
            _tmpChromaEntity.setChromaEffect(_tmpChromaEffect);
            final int _tmpColor1;
            _tmpColor1 = _cursor.getInt(_cursorIndexOfColor1);
            _tmpChromaEntity.setColor1(_tmpColor1);
            final int _tmpColor2;
            _tmpColor2 = _cursor.getInt(_cursorIndexOfColor2);
            _tmpChromaEntity.setColor2(_tmpColor2);
            final int _tmpNumColors;
            _tmpNumColors = _cursor.getInt(_cursorIndexOfNumColors);
            _tmpChromaEntity.setNumColors(_tmpNumColors);
            final int _tmpDirection;
            _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
            _tmpChromaEntity.setDirection(_tmpDirection);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _tmpChromaEntity.setDuration(_tmpDuration);
            final int _tmpChromaBrightness;
            _tmpChromaBrightness = _cursor.getInt(_cursorIndexOfChromaBrightness);
            _tmpChromaEntity.setChromaBrightness(_tmpChromaBrightness);
          } else {
            _tmpChromaEntity = null;
          }
          _tmpProfileInfoEntity.setChromaEntity(_tmpChromaEntity);
        } else {
          _tmpProfileInfoEntity = null;
        }
        _item.setProfileInfoEntity(_tmpProfileInfoEntity);
        _result.add(_item);
      }
      // Returns the list built above, possibly empty but never null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first row for the model whose active column is 1, or null if there is none. Only
   * one row comes back even if several are marked active, and since the query has no ORDER BY,
   * which of them is returned is not fixed.
   */
  @Override
  public ProfileEntity getActiveProfile(final String controller_modelId) {
    // Matches exactly 1. Rows written through the adapters here hold only 1 or 0, so this finds
    // every entity stored with isActive() true. The readers' nonzero test would also treat other
    // values as true, but such values do not match this query.
    final String _sql = "SELECT * FROM profile where controller_model = ? and active = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (controller_modelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, controller_modelId);
    }
    __db.assertNotSuspendingTransaction();
    // Reads through the live cursor; only its first row is ever examined.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfControllerModel = CursorUtil.getColumnIndexOrThrow(_cursor, "controller_model");
      final int _cursorIndexOfMemorySlotIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "memory_slot_index");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_type");
      final int _cursorIndexOfSyncedWithCloud = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync_with_cloud");
      final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
      final int _cursorIndexOfLeftClutchSensitivity = CursorUtil.getColumnIndexOrThrow(_cursor, "left_clutch_sensitivity");
      final int _cursorIndexOfRightClutchSensitivity = CursorUtil.getColumnIndexOrThrow(_cursor, "right_clutch_sensitivity");
      final int _cursorIndexOfLeftMotorVibration = CursorUtil.getColumnIndexOrThrow(_cursor, "left_motor_vibration");
      final int _cursorIndexOfRightMotorVibration = CursorUtil.getColumnIndexOrThrow(_cursor, "right_motor_vibration");
      final int _cursorIndexOfM1 = CursorUtil.getColumnIndexOrThrow(_cursor, "m1");
      final int _cursorIndexOfM2 = CursorUtil.getColumnIndexOrThrow(_cursor, "m2");
      final int _cursorIndexOfM3 = CursorUtil.getColumnIndexOrThrow(_cursor, "m3");
      final int _cursorIndexOfM4 = CursorUtil.getColumnIndexOrThrow(_cursor, "m4");
      final int _cursorIndexOfM5 = CursorUtil.getColumnIndexOrThrow(_cursor, "m5");
      final int _cursorIndexOfM6 = CursorUtil.getColumnIndexOrThrow(_cursor, "m6");
      final int _cursorIndexOfEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "effect");
      final int _cursorIndexOfColor1 = CursorUtil.getColumnIndexOrThrow(_cursor, "color1");
      final int _cursorIndexOfColor2 = CursorUtil.getColumnIndexOrThrow(_cursor, "color2");
      final int _cursorIndexOfNumColors = CursorUtil.getColumnIndexOrThrow(_cursor, "num_colors");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "wave_direction");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfChromaBrightness = CursorUtil.getColumnIndexOrThrow(_cursor, "brightness");
      final ProfileEntity _result;
      // moveToFirst is false when there are no matches, which leads to the null return below.
      // Otherwise only the first row is mapped and any later rows are ignored.
      if(_cursor.moveToFirst()) {
        _result = new ProfileEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpProfileId;
        if (_cursor.isNull(_cursorIndexOfProfileId)) {
          _tmpProfileId = null;
        } else {
          _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
        }
        _result.setProfileId(_tmpProfileId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _result.setDisplayName(_tmpDisplayName);
        final boolean _tmpActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp != 0;
        // The mapped entity always reports active true here, because the query only matched rows
        // holding 1.
        _result.setActive(_tmpActive);
        final String _tmpControllerModel;
        if (_cursor.isNull(_cursorIndexOfControllerModel)) {
          _tmpControllerModel = null;
        } else {
          _tmpControllerModel = _cursor.getString(_cursorIndexOfControllerModel);
        }
        _result.setControllerModel(_tmpControllerModel);
        final int _tmpMemorySlotIndex;
        _tmpMemorySlotIndex = _cursor.getInt(_cursorIndexOfMemorySlotIndex);
        _result.setMemorySlotIndex(_tmpMemorySlotIndex);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final boolean _tmpSyncedWithCloud;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSyncedWithCloud);
        _tmpSyncedWithCloud = _tmp_1 != 0;
        _result.setSyncedWithCloud(_tmpSyncedWithCloud);
        final long _tmpLastUpdated;
        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
        _result.setLastUpdated(_tmpLastUpdated);
        final ProfileInfoEntity _tmpProfileInfoEntity;
        // The nested parts are rebuilt with the same null rules as in the list reads, so a single
        // result can still carry a null info part or null nested parts.
        if (! (_cursor.isNull(_cursorIndexOfLeftClutchSensitivity) && _cursor.isNull(_cursorIndexOfRightClutchSensitivity) && _cursor.isNull(_cursorIndexOfLeftMotorVibration) && _cursor.isNull(_cursorIndexOfRightMotorVibration) && _cursor.isNull(_cursorIndexOfM1) && _cursor.isNull(_cursorIndexOfM2) && _cursor.isNull(_cursorIndexOfM3) && _cursor.isNull(_cursorIndexOfM4) && _cursor.isNull(_cursorIndexOfM5) && _cursor.isNull(_cursorIndexOfM6) && _cursor.isNull(_cursorIndexOfEffect) && _cursor.isNull(_cursorIndexOfColor1) && _cursor.isNull(_cursorIndexOfColor2) && _cursor.isNull(_cursorIndexOfNumColors) && _cursor.isNull(_cursorIndexOfDirection) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfChromaBrightness))) {
          _tmpProfileInfoEntity = new ProfileInfoEntity();
          final int _tmpLeftClutchSensitivity;
          _tmpLeftClutchSensitivity = _cursor.getInt(_cursorIndexOfLeftClutchSensitivity);
          _tmpProfileInfoEntity.setLeftClutchSensitivity(_tmpLeftClutchSensitivity);
          final int _tmpRightClutchSensitivity;
          _tmpRightClutchSensitivity = _cursor.getInt(_cursorIndexOfRightClutchSensitivity);
          _tmpProfileInfoEntity.setRightClutchSensitivity(_tmpRightClutchSensitivity);
          final int _tmpLeftMotorVibration;
          _tmpLeftMotorVibration = _cursor.getInt(_cursorIndexOfLeftMotorVibration);
          _tmpProfileInfoEntity.setLeftMotorVibration(_tmpLeftMotorVibration);
          final int _tmpRightMotorVibration;
          _tmpRightMotorVibration = _cursor.getInt(_cursorIndexOfRightMotorVibration);
          _tmpProfileInfoEntity.setRigtMotorVibration(_tmpRightMotorVibration);
          final KeyMappingEntity _tmpKeyMappingEntity;
          if (! (_cursor.isNull(_cursorIndexOfM1) && _cursor.isNull(_cursorIndexOfM2) && _cursor.isNull(_cursorIndexOfM3) && _cursor.isNull(_cursorIndexOfM4) && _cursor.isNull(_cursorIndexOfM5) && _cursor.isNull(_cursorIndexOfM6))) {
            _tmpKeyMappingEntity = new KeyMappingEntity();
            final int _tmpM1;
            _tmpM1 = _cursor.getInt(_cursorIndexOfM1);
            _tmpKeyMappingEntity.setM1(_tmpM1);
            final int _tmpM2;
            _tmpM2 = _cursor.getInt(_cursorIndexOfM2);
            _tmpKeyMappingEntity.setM2(_tmpM2);
            final int _tmpM3;
            _tmpM3 = _cursor.getInt(_cursorIndexOfM3);
            _tmpKeyMappingEntity.setM3(_tmpM3);
            final int _tmpM4;
            _tmpM4 = _cursor.getInt(_cursorIndexOfM4);
            _tmpKeyMappingEntity.setM4(_tmpM4);
            final int _tmpM5;
            _tmpM5 = _cursor.getInt(_cursorIndexOfM5);
            _tmpKeyMappingEntity.setM5(_tmpM5);
            final int _tmpM6;
            _tmpM6 = _cursor.getInt(_cursorIndexOfM6);
            _tmpKeyMappingEntity.setM6(_tmpM6);
          } else {
            _tmpKeyMappingEntity = null;
          }
          _tmpProfileInfoEntity.setKeyMappingEntity(_tmpKeyMappingEntity);
          final ChromaEntity _tmpChromaEntity;
          if (! (_cursor.isNull(_cursorIndexOfEffect) && _cursor.isNull(_cursorIndexOfColor1) && _cursor.isNull(_cursorIndexOfColor2) && _cursor.isNull(_cursorIndexOfNumColors) && _cursor.isNull(_cursorIndexOfDirection) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfChromaBrightness))) {
            _tmpChromaEntity = new ChromaEntity();
            final int _tmpChromaEffect;
            _tmpChromaEffect = _cursor.getInt(_cursorIndexOfEffect);
            _tmpChromaEntity.setChromaEffect(_tmpChromaEffect);
            final int _tmpColor1;
            _tmpColor1 = _cursor.getInt(_cursorIndexOfColor1);
            _tmpChromaEntity.setColor1(_tmpColor1);
            final int _tmpColor2;
            _tmpColor2 = _cursor.getInt(_cursorIndexOfColor2);
            _tmpChromaEntity.setColor2(_tmpColor2);
            final int _tmpNumColors;
            _tmpNumColors = _cursor.getInt(_cursorIndexOfNumColors);
            _tmpChromaEntity.setNumColors(_tmpNumColors);
            final int _tmpDirection;
            _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
            _tmpChromaEntity.setDirection(_tmpDirection);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _tmpChromaEntity.setDuration(_tmpDuration);
            final int _tmpChromaBrightness;
            _tmpChromaBrightness = _cursor.getInt(_cursorIndexOfChromaBrightness);
            _tmpChromaEntity.setChromaBrightness(_tmpChromaBrightness);
          } else {
            _tmpChromaEntity = null;
          }
          _tmpProfileInfoEntity.setChromaEntity(_tmpChromaEntity);
        } else {
          _tmpProfileInfoEntity = null;
        }
        _result.setProfileInfoEntity(_tmpProfileInfoEntity);
      } else {
        // With no matching row, the method returns null rather than throwing, so callers must
        // check for it.
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup runs in the same order for the null and non-null outcomes: cursor first, then the
      // pooled query.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first row for the model in the given slot, or null. Slot 0 is accepted too; in
   * that case any one of the model's slot-0 rows may come back, since several can share that slot
   * and no order is set.
   */
  @Override
  public ProfileEntity getAssignedByIndex(final String controller_modelId, final int memory_slot_index) {
    final String _sql = "SELECT * FROM profile where controller_model = ? and memory_slot_index = ?";
    // The pooled query is sized for two arguments, one per placeholder in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (controller_modelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, controller_modelId);
    }
    // The second placeholder takes the slot, widened from int to long, with no range check. A slot
    // that no row holds simply yields null.
    _argIndex = 2;
    _statement.bindLong(_argIndex, memory_slot_index);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfControllerModel = CursorUtil.getColumnIndexOrThrow(_cursor, "controller_model");
      final int _cursorIndexOfMemorySlotIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "memory_slot_index");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_type");
      final int _cursorIndexOfSyncedWithCloud = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync_with_cloud");
      final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
      final int _cursorIndexOfLeftClutchSensitivity = CursorUtil.getColumnIndexOrThrow(_cursor, "left_clutch_sensitivity");
      final int _cursorIndexOfRightClutchSensitivity = CursorUtil.getColumnIndexOrThrow(_cursor, "right_clutch_sensitivity");
      final int _cursorIndexOfLeftMotorVibration = CursorUtil.getColumnIndexOrThrow(_cursor, "left_motor_vibration");
      final int _cursorIndexOfRightMotorVibration = CursorUtil.getColumnIndexOrThrow(_cursor, "right_motor_vibration");
      final int _cursorIndexOfM1 = CursorUtil.getColumnIndexOrThrow(_cursor, "m1");
      final int _cursorIndexOfM2 = CursorUtil.getColumnIndexOrThrow(_cursor, "m2");
      final int _cursorIndexOfM3 = CursorUtil.getColumnIndexOrThrow(_cursor, "m3");
      final int _cursorIndexOfM4 = CursorUtil.getColumnIndexOrThrow(_cursor, "m4");
      final int _cursorIndexOfM5 = CursorUtil.getColumnIndexOrThrow(_cursor, "m5");
      final int _cursorIndexOfM6 = CursorUtil.getColumnIndexOrThrow(_cursor, "m6");
      final int _cursorIndexOfEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "effect");
      final int _cursorIndexOfColor1 = CursorUtil.getColumnIndexOrThrow(_cursor, "color1");
      final int _cursorIndexOfColor2 = CursorUtil.getColumnIndexOrThrow(_cursor, "color2");
      final int _cursorIndexOfNumColors = CursorUtil.getColumnIndexOrThrow(_cursor, "num_colors");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "wave_direction");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfChromaBrightness = CursorUtil.getColumnIndexOrThrow(_cursor, "brightness");
      final ProfileEntity _result;
      // If more than one row shares the model and slot, only the first the cursor yields is
      // mapped.
      if(_cursor.moveToFirst()) {
        _result = new ProfileEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpProfileId;
        if (_cursor.isNull(_cursorIndexOfProfileId)) {
          _tmpProfileId = null;
        } else {
          _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
        }
        _result.setProfileId(_tmpProfileId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _result.setDisplayName(_tmpDisplayName);
        final boolean _tmpActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp != 0;
        _result.setActive(_tmpActive);
        final String _tmpControllerModel;
        if (_cursor.isNull(_cursorIndexOfControllerModel)) {
          _tmpControllerModel = null;
        } else {
          _tmpControllerModel = _cursor.getString(_cursorIndexOfControllerModel);
        }
        _result.setControllerModel(_tmpControllerModel);
        final int _tmpMemorySlotIndex;
        _tmpMemorySlotIndex = _cursor.getInt(_cursorIndexOfMemorySlotIndex);
        // The returned entity's slot always equals the memory_slot_index argument, since the query
        // matched on it.
        _result.setMemorySlotIndex(_tmpMemorySlotIndex);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final boolean _tmpSyncedWithCloud;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSyncedWithCloud);
        _tmpSyncedWithCloud = _tmp_1 != 0;
        _result.setSyncedWithCloud(_tmpSyncedWithCloud);
        final long _tmpLastUpdated;
        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
        _result.setLastUpdated(_tmpLastUpdated);
        final ProfileInfoEntity _tmpProfileInfoEntity;
        if (! (_cursor.isNull(_cursorIndexOfLeftClutchSensitivity) && _cursor.isNull(_cursorIndexOfRightClutchSensitivity) && _cursor.isNull(_cursorIndexOfLeftMotorVibration) && _cursor.isNull(_cursorIndexOfRightMotorVibration) && _cursor.isNull(_cursorIndexOfM1) && _cursor.isNull(_cursorIndexOfM2) && _cursor.isNull(_cursorIndexOfM3) && _cursor.isNull(_cursorIndexOfM4) && _cursor.isNull(_cursorIndexOfM5) && _cursor.isNull(_cursorIndexOfM6) && _cursor.isNull(_cursorIndexOfEffect) && _cursor.isNull(_cursorIndexOfColor1) && _cursor.isNull(_cursorIndexOfColor2) && _cursor.isNull(_cursorIndexOfNumColors) && _cursor.isNull(_cursorIndexOfDirection) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfChromaBrightness))) {
          _tmpProfileInfoEntity = new ProfileInfoEntity();
          final int _tmpLeftClutchSensitivity;
          _tmpLeftClutchSensitivity = _cursor.getInt(_cursorIndexOfLeftClutchSensitivity);
          _tmpProfileInfoEntity.setLeftClutchSensitivity(_tmpLeftClutchSensitivity);
          final int _tmpRightClutchSensitivity;
          _tmpRightClutchSensitivity = _cursor.getInt(_cursorIndexOfRightClutchSensitivity);
          _tmpProfileInfoEntity.setRightClutchSensitivity(_tmpRightClutchSensitivity);
          final int _tmpLeftMotorVibration;
          _tmpLeftMotorVibration = _cursor.getInt(_cursorIndexOfLeftMotorVibration);
          _tmpProfileInfoEntity.setLeftMotorVibration(_tmpLeftMotorVibration);
          final int _tmpRightMotorVibration;
          _tmpRightMotorVibration = _cursor.getInt(_cursorIndexOfRightMotorVibration);
          _tmpProfileInfoEntity.setRigtMotorVibration(_tmpRightMotorVibration);
          final KeyMappingEntity _tmpKeyMappingEntity;
          if (! (_cursor.isNull(_cursorIndexOfM1) && _cursor.isNull(_cursorIndexOfM2) && _cursor.isNull(_cursorIndexOfM3) && _cursor.isNull(_cursorIndexOfM4) && _cursor.isNull(_cursorIndexOfM5) && _cursor.isNull(_cursorIndexOfM6))) {
            _tmpKeyMappingEntity = new KeyMappingEntity();
            final int _tmpM1;
            _tmpM1 = _cursor.getInt(_cursorIndexOfM1);
            _tmpKeyMappingEntity.setM1(_tmpM1);
            final int _tmpM2;
            _tmpM2 = _cursor.getInt(_cursorIndexOfM2);
            _tmpKeyMappingEntity.setM2(_tmpM2);
            final int _tmpM3;
            _tmpM3 = _cursor.getInt(_cursorIndexOfM3);
            _tmpKeyMappingEntity.setM3(_tmpM3);
            final int _tmpM4;
            _tmpM4 = _cursor.getInt(_cursorIndexOfM4);
            _tmpKeyMappingEntity.setM4(_tmpM4);
            final int _tmpM5;
            _tmpM5 = _cursor.getInt(_cursorIndexOfM5);
            _tmpKeyMappingEntity.setM5(_tmpM5);
            final int _tmpM6;
            _tmpM6 = _cursor.getInt(_cursorIndexOfM6);
            _tmpKeyMappingEntity.setM6(_tmpM6);
          } else {
            _tmpKeyMappingEntity = null;
          }
          _tmpProfileInfoEntity.setKeyMappingEntity(_tmpKeyMappingEntity);
          final ChromaEntity _tmpChromaEntity;
          if (! (_cursor.isNull(_cursorIndexOfEffect) && _cursor.isNull(_cursorIndexOfColor1) && _cursor.isNull(_cursorIndexOfColor2) && _cursor.isNull(_cursorIndexOfNumColors) && _cursor.isNull(_cursorIndexOfDirection) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfChromaBrightness))) {
            _tmpChromaEntity = new ChromaEntity();
            final int _tmpChromaEffect;
            _tmpChromaEffect = _cursor.getInt(_cursorIndexOfEffect);
            _tmpChromaEntity.setChromaEffect(_tmpChromaEffect);
            final int _tmpColor1;
            _tmpColor1 = _cursor.getInt(_cursorIndexOfColor1);
            _tmpChromaEntity.setColor1(_tmpColor1);
            final int _tmpColor2;
            _tmpColor2 = _cursor.getInt(_cursorIndexOfColor2);
            _tmpChromaEntity.setColor2(_tmpColor2);
            final int _tmpNumColors;
            _tmpNumColors = _cursor.getInt(_cursorIndexOfNumColors);
            _tmpChromaEntity.setNumColors(_tmpNumColors);
            final int _tmpDirection;
            _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
            _tmpChromaEntity.setDirection(_tmpDirection);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _tmpChromaEntity.setDuration(_tmpDuration);
            final int _tmpChromaBrightness;
            _tmpChromaBrightness = _cursor.getInt(_cursorIndexOfChromaBrightness);
            _tmpChromaEntity.setChromaBrightness(_tmpChromaBrightness);
          } else {
            _tmpChromaEntity = null;
          }
          _tmpProfileInfoEntity.setChromaEntity(_tmpChromaEntity);
        } else {
          _tmpProfileInfoEntity = null;
        }
        // The finished entity is returned on its own rather than in a list.
        _result.setProfileInfoEntity(_tmpProfileInfoEntity);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one row by model and exact display name, returning the first match or null. If
   * several rows match, only one of them is returned, and the query sets no order among them.
   */
  @Override
  public ProfileEntity getProfileByDisplayName(final String controller_modelId,
      final String display_name) {
    final String _sql = "SELECT * FROM profile where controller_model = ? and display_name = ?";
    // Two placeholders: the model first, then the display name, bound in that order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (controller_modelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, controller_modelId);
    }
    _argIndex = 2;
    // A null display name binds NULL, and display_name = NULL matches nothing. Rows whose display
    // name is NULL therefore cannot be found this way, and the method returns null.
    if (display_name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, display_name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfControllerModel = CursorUtil.getColumnIndexOrThrow(_cursor, "controller_model");
      final int _cursorIndexOfMemorySlotIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "memory_slot_index");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_type");
      final int _cursorIndexOfSyncedWithCloud = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync_with_cloud");
      final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
      final int _cursorIndexOfLeftClutchSensitivity = CursorUtil.getColumnIndexOrThrow(_cursor, "left_clutch_sensitivity");
      final int _cursorIndexOfRightClutchSensitivity = CursorUtil.getColumnIndexOrThrow(_cursor, "right_clutch_sensitivity");
      final int _cursorIndexOfLeftMotorVibration = CursorUtil.getColumnIndexOrThrow(_cursor, "left_motor_vibration");
      final int _cursorIndexOfRightMotorVibration = CursorUtil.getColumnIndexOrThrow(_cursor, "right_motor_vibration");
      final int _cursorIndexOfM1 = CursorUtil.getColumnIndexOrThrow(_cursor, "m1");
      final int _cursorIndexOfM2 = CursorUtil.getColumnIndexOrThrow(_cursor, "m2");
      final int _cursorIndexOfM3 = CursorUtil.getColumnIndexOrThrow(_cursor, "m3");
      final int _cursorIndexOfM4 = CursorUtil.getColumnIndexOrThrow(_cursor, "m4");
      final int _cursorIndexOfM5 = CursorUtil.getColumnIndexOrThrow(_cursor, "m5");
      final int _cursorIndexOfM6 = CursorUtil.getColumnIndexOrThrow(_cursor, "m6");
      final int _cursorIndexOfEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "effect");
      final int _cursorIndexOfColor1 = CursorUtil.getColumnIndexOrThrow(_cursor, "color1");
      final int _cursorIndexOfColor2 = CursorUtil.getColumnIndexOrThrow(_cursor, "color2");
      final int _cursorIndexOfNumColors = CursorUtil.getColumnIndexOrThrow(_cursor, "num_colors");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "wave_direction");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfChromaBrightness = CursorUtil.getColumnIndexOrThrow(_cursor, "brightness");
      final ProfileEntity _result;
      // An empty result goes straight to the null return; otherwise only the first matching row is
      // read.
      if(_cursor.moveToFirst()) {
        _result = new ProfileEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpProfileId;
        if (_cursor.isNull(_cursorIndexOfProfileId)) {
          _tmpProfileId = null;
        } else {
          _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
        }
        _result.setProfileId(_tmpProfileId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        // The returned display name equals the argument, because the query matched on it.
        _result.setDisplayName(_tmpDisplayName);
        final boolean _tmpActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp != 0;
        _result.setActive(_tmpActive);
        final String _tmpControllerModel;
        if (_cursor.isNull(_cursorIndexOfControllerModel)) {
          _tmpControllerModel = null;
        } else {
          _tmpControllerModel = _cursor.getString(_cursorIndexOfControllerModel);
        }
        _result.setControllerModel(_tmpControllerModel);
        final int _tmpMemorySlotIndex;
        _tmpMemorySlotIndex = _cursor.getInt(_cursorIndexOfMemorySlotIndex);
        _result.setMemorySlotIndex(_tmpMemorySlotIndex);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final boolean _tmpSyncedWithCloud;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSyncedWithCloud);
        _tmpSyncedWithCloud = _tmp_1 != 0;
        _result.setSyncedWithCloud(_tmpSyncedWithCloud);
        final long _tmpLastUpdated;
        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
        _result.setLastUpdated(_tmpLastUpdated);
        final ProfileInfoEntity _tmpProfileInfoEntity;
        if (! (_cursor.isNull(_cursorIndexOfLeftClutchSensitivity) && _cursor.isNull(_cursorIndexOfRightClutchSensitivity) && _cursor.isNull(_cursorIndexOfLeftMotorVibration) && _cursor.isNull(_cursorIndexOfRightMotorVibration) && _cursor.isNull(_cursorIndexOfM1) && _cursor.isNull(_cursorIndexOfM2) && _cursor.isNull(_cursorIndexOfM3) && _cursor.isNull(_cursorIndexOfM4) && _cursor.isNull(_cursorIndexOfM5) && _cursor.isNull(_cursorIndexOfM6) && _cursor.isNull(_cursorIndexOfEffect) && _cursor.isNull(_cursorIndexOfColor1) && _cursor.isNull(_cursorIndexOfColor2) && _cursor.isNull(_cursorIndexOfNumColors) && _cursor.isNull(_cursorIndexOfDirection) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfChromaBrightness))) {
          _tmpProfileInfoEntity = new ProfileInfoEntity();
          final int _tmpLeftClutchSensitivity;
          _tmpLeftClutchSensitivity = _cursor.getInt(_cursorIndexOfLeftClutchSensitivity);
          _tmpProfileInfoEntity.setLeftClutchSensitivity(_tmpLeftClutchSensitivity);
          final int _tmpRightClutchSensitivity;
          _tmpRightClutchSensitivity = _cursor.getInt(_cursorIndexOfRightClutchSensitivity);
          _tmpProfileInfoEntity.setRightClutchSensitivity(_tmpRightClutchSensitivity);
          final int _tmpLeftMotorVibration;
          _tmpLeftMotorVibration = _cursor.getInt(_cursorIndexOfLeftMotorVibration);
          _tmpProfileInfoEntity.setLeftMotorVibration(_tmpLeftMotorVibration);
          final int _tmpRightMotorVibration;
          _tmpRightMotorVibration = _cursor.getInt(_cursorIndexOfRightMotorVibration);
          _tmpProfileInfoEntity.setRigtMotorVibration(_tmpRightMotorVibration);
          final KeyMappingEntity _tmpKeyMappingEntity;
          if (! (_cursor.isNull(_cursorIndexOfM1) && _cursor.isNull(_cursorIndexOfM2) && _cursor.isNull(_cursorIndexOfM3) && _cursor.isNull(_cursorIndexOfM4) && _cursor.isNull(_cursorIndexOfM5) && _cursor.isNull(_cursorIndexOfM6))) {
            _tmpKeyMappingEntity = new KeyMappingEntity();
            final int _tmpM1;
            _tmpM1 = _cursor.getInt(_cursorIndexOfM1);
            _tmpKeyMappingEntity.setM1(_tmpM1);
            final int _tmpM2;
            _tmpM2 = _cursor.getInt(_cursorIndexOfM2);
            _tmpKeyMappingEntity.setM2(_tmpM2);
            final int _tmpM3;
            _tmpM3 = _cursor.getInt(_cursorIndexOfM3);
            _tmpKeyMappingEntity.setM3(_tmpM3);
            final int _tmpM4;
            _tmpM4 = _cursor.getInt(_cursorIndexOfM4);
            _tmpKeyMappingEntity.setM4(_tmpM4);
            final int _tmpM5;
            _tmpM5 = _cursor.getInt(_cursorIndexOfM5);
            _tmpKeyMappingEntity.setM5(_tmpM5);
            final int _tmpM6;
            _tmpM6 = _cursor.getInt(_cursorIndexOfM6);
            _tmpKeyMappingEntity.setM6(_tmpM6);
          } else {
            _tmpKeyMappingEntity = null;
          }
          _tmpProfileInfoEntity.setKeyMappingEntity(_tmpKeyMappingEntity);
          final ChromaEntity _tmpChromaEntity;
          if (! (_cursor.isNull(_cursorIndexOfEffect) && _cursor.isNull(_cursorIndexOfColor1) && _cursor.isNull(_cursorIndexOfColor2) && _cursor.isNull(_cursorIndexOfNumColors) && _cursor.isNull(_cursorIndexOfDirection) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfChromaBrightness))) {
            _tmpChromaEntity = new ChromaEntity();
            final int _tmpChromaEffect;
            _tmpChromaEffect = _cursor.getInt(_cursorIndexOfEffect);
            _tmpChromaEntity.setChromaEffect(_tmpChromaEffect);
            final int _tmpColor1;
            _tmpColor1 = _cursor.getInt(_cursorIndexOfColor1);
            _tmpChromaEntity.setColor1(_tmpColor1);
            final int _tmpColor2;
            _tmpColor2 = _cursor.getInt(_cursorIndexOfColor2);
            _tmpChromaEntity.setColor2(_tmpColor2);
            final int _tmpNumColors;
            _tmpNumColors = _cursor.getInt(_cursorIndexOfNumColors);
            _tmpChromaEntity.setNumColors(_tmpNumColors);
            final int _tmpDirection;
            _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
            _tmpChromaEntity.setDirection(_tmpDirection);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _tmpChromaEntity.setDuration(_tmpDuration);
            final int _tmpChromaBrightness;
            _tmpChromaBrightness = _cursor.getInt(_cursorIndexOfChromaBrightness);
            _tmpChromaEntity.setChromaBrightness(_tmpChromaBrightness);
          } else {
            _tmpChromaEntity = null;
          }
          _tmpProfileInfoEntity.setChromaEntity(_tmpChromaEntity);
        } else {
          _tmpProfileInfoEntity = null;
        }
        _result.setProfileInfoEntity(_tmpProfileInfoEntity);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Works like getProfileByDisplayName but compares the name column instead. It returns the first
   * match for the model, or null when there is none.
   */
  @Override
  public ProfileEntity getProfileByName(final String controller_modelId, final String name) {
    final String _sql = "SELECT * FROM profile where controller_model = ? and name = ?";
    // Sized for the two placeholders: the controller model and the name.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (controller_modelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, controller_modelId);
    }
    _argIndex = 2;
    // A null name binds NULL and therefore matches nothing, so the method returns null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfControllerModel = CursorUtil.getColumnIndexOrThrow(_cursor, "controller_model");
      final int _cursorIndexOfMemorySlotIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "memory_slot_index");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_type");
      final int _cursorIndexOfSyncedWithCloud = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync_with_cloud");
      final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
      final int _cursorIndexOfLeftClutchSensitivity = CursorUtil.getColumnIndexOrThrow(_cursor, "left_clutch_sensitivity");
      final int _cursorIndexOfRightClutchSensitivity = CursorUtil.getColumnIndexOrThrow(_cursor, "right_clutch_sensitivity");
      final int _cursorIndexOfLeftMotorVibration = CursorUtil.getColumnIndexOrThrow(_cursor, "left_motor_vibration");
      final int _cursorIndexOfRightMotorVibration = CursorUtil.getColumnIndexOrThrow(_cursor, "right_motor_vibration");
      final int _cursorIndexOfM1 = CursorUtil.getColumnIndexOrThrow(_cursor, "m1");
      final int _cursorIndexOfM2 = CursorUtil.getColumnIndexOrThrow(_cursor, "m2");
      final int _cursorIndexOfM3 = CursorUtil.getColumnIndexOrThrow(_cursor, "m3");
      final int _cursorIndexOfM4 = CursorUtil.getColumnIndexOrThrow(_cursor, "m4");
      final int _cursorIndexOfM5 = CursorUtil.getColumnIndexOrThrow(_cursor, "m5");
      final int _cursorIndexOfM6 = CursorUtil.getColumnIndexOrThrow(_cursor, "m6");
      final int _cursorIndexOfEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "effect");
      final int _cursorIndexOfColor1 = CursorUtil.getColumnIndexOrThrow(_cursor, "color1");
      final int _cursorIndexOfColor2 = CursorUtil.getColumnIndexOrThrow(_cursor, "color2");
      final int _cursorIndexOfNumColors = CursorUtil.getColumnIndexOrThrow(_cursor, "num_colors");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "wave_direction");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfChromaBrightness = CursorUtil.getColumnIndexOrThrow(_cursor, "brightness");
      final ProfileEntity _result;
      // When several rows share the model and name, only the first the cursor yields is mapped.
      if(_cursor.moveToFirst()) {
        _result = new ProfileEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpProfileId;
        if (_cursor.isNull(_cursorIndexOfProfileId)) {
          _tmpProfileId = null;
        } else {
          _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
        }
        _result.setProfileId(_tmpProfileId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _result.setDisplayName(_tmpDisplayName);
        final boolean _tmpActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp != 0;
        _result.setActive(_tmpActive);
        final String _tmpControllerModel;
        if (_cursor.isNull(_cursorIndexOfControllerModel)) {
          _tmpControllerModel = null;
        } else {
          _tmpControllerModel = _cursor.getString(_cursorIndexOfControllerModel);
        }
        _result.setControllerModel(_tmpControllerModel);
        final int _tmpMemorySlotIndex;
        _tmpMemorySlotIndex = _cursor.getInt(_cursorIndexOfMemorySlotIndex);
        _result.setMemorySlotIndex(_tmpMemorySlotIndex);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final boolean _tmpSyncedWithCloud;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSyncedWithCloud);
        _tmpSyncedWithCloud = _tmp_1 != 0;
        _result.setSyncedWithCloud(_tmpSyncedWithCloud);
        final long _tmpLastUpdated;
        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
        _result.setLastUpdated(_tmpLastUpdated);
        final ProfileInfoEntity _tmpProfileInfoEntity;
        // The info part is rebuilt under the same all-NULL rule as every other read here, so the
        // entity may carry a null info part.
        if (! (_cursor.isNull(_cursorIndexOfLeftClutchSensitivity) && _cursor.isNull(_cursorIndexOfRightClutchSensitivity) && _cursor.isNull(_cursorIndexOfLeftMotorVibration) && _cursor.isNull(_cursorIndexOfRightMotorVibration) && _cursor.isNull(_cursorIndexOfM1) && _cursor.isNull(_cursorIndexOfM2) && _cursor.isNull(_cursorIndexOfM3) && _cursor.isNull(_cursorIndexOfM4) && _cursor.isNull(_cursorIndexOfM5) && _cursor.isNull(_cursorIndexOfM6) && _cursor.isNull(_cursorIndexOfEffect) && _cursor.isNull(_cursorIndexOfColor1) && _cursor.isNull(_cursorIndexOfColor2) && _cursor.isNull(_cursorIndexOfNumColors) && _cursor.isNull(_cursorIndexOfDirection) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfChromaBrightness))) {
          _tmpProfileInfoEntity = new ProfileInfoEntity();
          final int _tmpLeftClutchSensitivity;
          _tmpLeftClutchSensitivity = _cursor.getInt(_cursorIndexOfLeftClutchSensitivity);
          _tmpProfileInfoEntity.setLeftClutchSensitivity(_tmpLeftClutchSensitivity);
          final int _tmpRightClutchSensitivity;
          _tmpRightClutchSensitivity = _cursor.getInt(_cursorIndexOfRightClutchSensitivity);
          _tmpProfileInfoEntity.setRightClutchSensitivity(_tmpRightClutchSensitivity);
          final int _tmpLeftMotorVibration;
          _tmpLeftMotorVibration = _cursor.getInt(_cursorIndexOfLeftMotorVibration);
          _tmpProfileInfoEntity.setLeftMotorVibration(_tmpLeftMotorVibration);
          final int _tmpRightMotorVibration;
          _tmpRightMotorVibration = _cursor.getInt(_cursorIndexOfRightMotorVibration);
          _tmpProfileInfoEntity.setRigtMotorVibration(_tmpRightMotorVibration);
          final KeyMappingEntity _tmpKeyMappingEntity;
          if (! (_cursor.isNull(_cursorIndexOfM1) && _cursor.isNull(_cursorIndexOfM2) && _cursor.isNull(_cursorIndexOfM3) && _cursor.isNull(_cursorIndexOfM4) && _cursor.isNull(_cursorIndexOfM5) && _cursor.isNull(_cursorIndexOfM6))) {
            _tmpKeyMappingEntity = new KeyMappingEntity();
            final int _tmpM1;
            _tmpM1 = _cursor.getInt(_cursorIndexOfM1);
            _tmpKeyMappingEntity.setM1(_tmpM1);
            final int _tmpM2;
            _tmpM2 = _cursor.getInt(_cursorIndexOfM2);
            _tmpKeyMappingEntity.setM2(_tmpM2);
            final int _tmpM3;
            _tmpM3 = _cursor.getInt(_cursorIndexOfM3);
            _tmpKeyMappingEntity.setM3(_tmpM3);
            final int _tmpM4;
            _tmpM4 = _cursor.getInt(_cursorIndexOfM4);
            _tmpKeyMappingEntity.setM4(_tmpM4);
            final int _tmpM5;
            _tmpM5 = _cursor.getInt(_cursorIndexOfM5);
            _tmpKeyMappingEntity.setM5(_tmpM5);
            final int _tmpM6;
            _tmpM6 = _cursor.getInt(_cursorIndexOfM6);
            _tmpKeyMappingEntity.setM6(_tmpM6);
          } else {
            _tmpKeyMappingEntity = null;
          }
          _tmpProfileInfoEntity.setKeyMappingEntity(_tmpKeyMappingEntity);
          final ChromaEntity _tmpChromaEntity;
          if (! (_cursor.isNull(_cursorIndexOfEffect) && _cursor.isNull(_cursorIndexOfColor1) && _cursor.isNull(_cursorIndexOfColor2) && _cursor.isNull(_cursorIndexOfNumColors) && _cursor.isNull(_cursorIndexOfDirection) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfChromaBrightness))) {
            _tmpChromaEntity = new ChromaEntity();
            final int _tmpChromaEffect;
            _tmpChromaEffect = _cursor.getInt(_cursorIndexOfEffect);
            _tmpChromaEntity.setChromaEffect(_tmpChromaEffect);
            final int _tmpColor1;
            _tmpColor1 = _cursor.getInt(_cursorIndexOfColor1);
            _tmpChromaEntity.setColor1(_tmpColor1);
            final int _tmpColor2;
            _tmpColor2 = _cursor.getInt(_cursorIndexOfColor2);
            _tmpChromaEntity.setColor2(_tmpColor2);
            final int _tmpNumColors;
            _tmpNumColors = _cursor.getInt(_cursorIndexOfNumColors);
            _tmpChromaEntity.setNumColors(_tmpNumColors);
            final int _tmpDirection;
            _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
            _tmpChromaEntity.setDirection(_tmpDirection);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _tmpChromaEntity.setDuration(_tmpDuration);
            final int _tmpChromaBrightness;
            _tmpChromaBrightness = _cursor.getInt(_cursorIndexOfChromaBrightness);
            _tmpChromaEntity.setChromaBrightness(_tmpChromaBrightness);
          } else {
            _tmpChromaEntity = null;
          }
          _tmpProfileInfoEntity.setChromaEntity(_tmpChromaEntity);
        } else {
          _tmpProfileInfoEntity = null;
        }
        _result.setProfileInfoEntity(_tmpProfileInfoEntity);
      } else {
        // No row has this model and name, so null is returned instead of an entity.
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup is the same as in the other reads: the cursor is closed, then the pooled query is
      // released, even if mapping threw.
      _cursor.close();
      _statement.release();
    }
  }
}
