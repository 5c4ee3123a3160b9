/*
 * Defines a Room database with three tables (controller, controller_type and profile) at schema
 * version 5, and builds the SQLite open helper whose callbacks create, drop, open and check those
 * tables. On each open, RoomOpenHelper drives the delegate below: it creates tables on a fresh
 * file, runs the migrations from getAutoMigrations on an older file, then checks the result in
 * onValidateSchema. The volatile DAO fields hold one lazily built DAO per table group, and all of
 * them share this database instance. clearAllTables and the DAO getters rely on state the base
 * class keeps, such as the open helper and mCallbacks.
 */
package com.tallavik.patricia.repository.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.tallavik.patricia.repository.ControllerDao;
import com.tallavik.patricia.repository.ControllerDao_Impl;
import com.tallavik.patricia.repository.ControllerTypeDao;
import com.tallavik.patricia.repository.ControllerTypeDao_Impl;
import com.tallavik.patricia.repository.ProfileDao;
import com.tallavik.patricia.repository.ProfileDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each of the three DAO fields starts null and is set once by its getter; volatile lets a thread
  // that sees a non-null value outside the lock also see the fully built DAO.
  private volatile ControllerDao _controllerDao;

  private volatile ControllerTypeDao _controllerTypeDao;

  private volatile ProfileDao _profileDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate declares schema version 5. The first hash passed after it must equal the one
    // createAllTables writes into room_master_table, or RoomOpenHelper treats the stored schema as
    // different.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column here, including the DEFAULT clauses on controller_type, must match both the
        // TableInfo built in onValidateSchema and the tables Migration1To5 rebuilds, or an
        // upgraded or fresh file fails validation on open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `controller` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bluetooth_name` TEXT, `display_name` TEXT, `controller_model` TEXT, `address` TEXT, `pin` TEXT, `serial_number` TEXT, `firmware_version` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `controller_type` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `model` TEXT, `name` TEXT, `display_name` TEXT, `num_memory_slots` INTEGER NOT NULL, `chroma_supported` INTEGER NOT NULL, `chroma_brightsupported` INTEGER NOT NULL DEFAULT 1, `vibration_supported` INTEGER NOT NULL DEFAULT 1, `profile_len` INTEGER NOT NULL DEFAULT 19, `remap_key_num` INTEGER NOT NULL DEFAULT 4)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `profile` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `profile_id` TEXT, `name` TEXT, `display_name` TEXT, `active` INTEGER NOT NULL, `controller_model` TEXT, `memory_slot_index` INTEGER NOT NULL, `profile_type` INTEGER NOT NULL, `is_sync_with_cloud` INTEGER NOT NULL, `last_updated` INTEGER NOT NULL, `left_clutch_sensitivity` INTEGER, `right_clutch_sensitivity` INTEGER, `left_motor_vibration` INTEGER, `right_motor_vibration` INTEGER, `m1` INTEGER, `m2` INTEGER, `m3` INTEGER, `m4` INTEGER, `m5` INTEGER, `m6` INTEGER, `effect` INTEGER, `color1` INTEGER, `color2` INTEGER, `num_colors` INTEGER, `wave_direction` INTEGER, `duration` INTEGER, `brightness` INTEGER)");
        // The master table keeps a single row holding the identity hash, and INSERT OR REPLACE
        // overwrites that row instead of adding one; RoomOpenHelper reads it back on later opens
        // to tell whether the file's schema changed.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9aa9a770e39149a794c474be9234b1d9')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `controller`");
        _db.execSQL("DROP TABLE IF EXISTS `controller_type`");
        _db.execSQL("DROP TABLE IF EXISTS `profile`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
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
        // The open database is stored and the invalidation tracker is set up before the user
        // callbacks run, so queries and observers started from a callback's onOpen have a database
        // to work on.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration so that FTS sync triggers do not fire while migrations change
        // tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Validation builds the expected TableInfo for each table and compares it with
        // TableInfo.read, which reads the live file. Column arguments are name, type, not-null
        // flag, primary-key position and default; for example, id is INTEGER, not null and first
        // in the primary key, while bluetooth_name is nullable with no default.
        final HashMap<String, TableInfo.Column> _columnsController = new HashMap<String, TableInfo.Column>(8);
        _columnsController.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsController.put("bluetooth_name", new TableInfo.Column("bluetooth_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsController.put("display_name", new TableInfo.Column("display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsController.put("controller_model", new TableInfo.Column("controller_model", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsController.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsController.put("pin", new TableInfo.Column("pin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsController.put("serial_number", new TableInfo.Column("serial_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsController.put("firmware_version", new TableInfo.Column("firmware_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysController = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesController = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoController = new TableInfo("controller", _columnsController, _foreignKeysController, _indicesController);
        final TableInfo _existingController = TableInfo.read(_db, "controller");
        // The check stops at the first table that differs and returns failure with the expected
        // and found descriptions side by side, so tables after it are not compared.
        if (!_infoController.equals(_existingController)) {
          return new RoomOpenHelper.ValidationResult(false, "controller(com.tallavik.patricia.repository.entity.db.ControllerEntity).\n"
                  + " Expected:\n" + _infoController + "\n"
                  + " Found:\n" + _existingController);
        }
        final HashMap<String, TableInfo.Column> _columnsControllerType = new HashMap<String, TableInfo.Column>(11);
        _columnsControllerType.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsControllerType.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsControllerType.put("model", new TableInfo.Column("model", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsControllerType.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsControllerType.put("display_name", new TableInfo.Column("display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsControllerType.put("num_memory_slots", new TableInfo.Column("num_memory_slots", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsControllerType.put("chroma_supported", new TableInfo.Column("chroma_supported", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Defaults are compared as SQL text, so a column declared DEFAULT 1 is read back as "1"; a
        // migration that added chroma_brightsupported without that default would fail here.
        _columnsControllerType.put("chroma_brightsupported", new TableInfo.Column("chroma_brightsupported", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsControllerType.put("vibration_supported", new TableInfo.Column("vibration_supported", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsControllerType.put("profile_len", new TableInfo.Column("profile_len", "INTEGER", true, 0, "19", TableInfo.CREATED_FROM_ENTITY));
        _columnsControllerType.put("remap_key_num", new TableInfo.Column("remap_key_num", "INTEGER", true, 0, "4", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysControllerType = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesControllerType = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoControllerType = new TableInfo("controller_type", _columnsControllerType, _foreignKeysControllerType, _indicesControllerType);
        final TableInfo _existingControllerType = TableInfo.read(_db, "controller_type");
        if (!_infoControllerType.equals(_existingControllerType)) {
          return new RoomOpenHelper.ValidationResult(false, "controller_type(com.tallavik.patricia.repository.entity.db.ControllerTypeEntity).\n"
                  + " Expected:\n" + _infoControllerType + "\n"
                  + " Found:\n" + _existingControllerType);
        }
        final HashMap<String, TableInfo.Column> _columnsProfile = new HashMap<String, TableInfo.Column>(27);
        _columnsProfile.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfile.put("profile_id", new TableInfo.Column("profile_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfile.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfile.put("display_name", new TableInfo.Column("display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfile.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfile.put("controller_model", new TableInfo.Column("controller_model", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfile.put("memory_slot_index", new TableInfo.Column("memory_slot_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfile.put("profile_type", new TableInfo.Column("profile_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfile.put("is_sync_with_cloud", new TableInfo.Column("is_sync_with_cloud", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfile.put("last_updated", new TableInfo.Column("last_updated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfile.put("left_clutch_sensitivity", new TableInfo.Column("left_clutch_sensitivity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfile.put("right_clutch_sensitivity", new TableInfo.Column("right_clutch_sensitivity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfile.put("left_motor_vibration", new TableInfo.Column("left_motor_vibration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfile.put("right_motor_vibration", new TableInfo.Column("right_motor_vibration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfile.put("m1", new TableInfo.Column("m1", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfile.put("m2", new TableInfo.Column("m2", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfile.put("m3", new TableInfo.Column("m3", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfile.put("m4", new TableInfo.Column("m4", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfile.put("m5", new TableInfo.Column("m5", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfile.put("m6", new TableInfo.Column("m6", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfile.put("effect", new TableInfo.Column("effect", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfile.put("color1", new TableInfo.Column("color1", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfile.put("color2", new TableInfo.Column("color2", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfile.put("num_colors", new TableInfo.Column("num_colors", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfile.put("wave_direction", new TableInfo.Column("wave_direction", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfile.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfile.put("brightness", new TableInfo.Column("brightness", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProfile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProfile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProfile = new TableInfo("profile", _columnsProfile, _foreignKeysProfile, _indicesProfile);
        final TableInfo _existingProfile = TableInfo.read(_db, "profile");
        if (!_infoProfile.equals(_existingProfile)) {
          return new RoomOpenHelper.ValidationResult(false, "profile(com.tallavik.patricia.repository.entity.db.ProfileEntity).\n"
                  + " Expected:\n" + _infoProfile + "\n"
                  + " Found:\n" + _existingProfile);
        }
        // Reached only when all three tables match their expected definitions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // No work is needed after migrations finish.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "9aa9a770e39149a794c474be9234b1d9", "477868f0dc7d409011569b73ccaf0b34");
    // The helper is configured with the database file name and the RoomOpenHelper callback.
    // Creating it through the configured factory does not open the file; the callbacks above run
    // when a database is first requested.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Returns a fixed list of four migrations, and Migration1To5 is one of them. The spec map
    // argument is not read here, because Migration1To5 builds its own spec.
    return Arrays.asList(new Migration[] {new Migration1To5(), new ControllerTypeMigration2To5(),
        new ControllerTypeMigration3To5(), new ControllerTypeMigration4To5()});
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // An empty set means the builder does not have to supply any AutoMigrationSpec instances for
    // these migrations.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views exist, so both maps stay empty. Only changes to the three
    // listed tables notify observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "controller","controller_type","profile");
  }

  @Override
  public void clearAllTables() {
    // Room forbids this call on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes run in one transaction, so either every table is emptied or, on failure,
      // none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `controller`");
      _db.execSQL("DELETE FROM `controller_type`");
      _db.execSQL("DELETE FROM `profile`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full checkpoint moves WAL contents into the main file before VACUUM shrinks it. SQLite
      // rejects VACUUM inside a transaction, so VACUUM is skipped when a caller's outer
      // transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation declares, so Room can
    // check at build time that the builder was given them.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ControllerDao.class, ControllerDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ControllerTypeDao.class, ControllerTypeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProfileDao.class, ProfileDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public ControllerDao controllerDao() {
    // The fast path returns an existing DAO without taking the lock.
    if (_controllerDao != null) {
      return _controllerDao;
    } else {
      synchronized(this) {
        // The second null check inside the lock makes two threads that both saw null build only
        // one ControllerDao_Impl.
        if(_controllerDao == null) {
          _controllerDao = new ControllerDao_Impl(this);
        }
        return _controllerDao;
      }
    }
  }

  @Override
  public ControllerTypeDao controllerTypeDao() {
    // Uses the same double-checked creation as controllerDao, locking on this database.
    if (_controllerTypeDao != null) {
      return _controllerTypeDao;
    } else {
      synchronized(this) {
        if(_controllerTypeDao == null) {
          _controllerTypeDao = new ControllerTypeDao_Impl(this);
        }
        return _controllerTypeDao;
      }
    }
  }

  @Override
  public ProfileDao profileDao() {
    // Same lazy creation pattern, so every caller shares a single ProfileDao_Impl.
    if (_profileDao != null) {
      return _profileDao;
    } else {
      synchronized(this) {
        if(_profileDao == null) {
          _profileDao = new ProfileDao_Impl(this);
        }
        return _profileDao;
      }
    }
  }
}
