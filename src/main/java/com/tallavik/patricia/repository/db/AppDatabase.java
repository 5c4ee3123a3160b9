/*
 * Defines the Room database at schema version 5 over the controller, controller type and profile
 * tables, and exposes one DAO per table through abstract getters that Room implements. Each
 * earlier version from 1 to 4 has its own automatic migration straight to 5, and two of these use
 * specs that name deleted or renamed columns. exportSchema is on because Room builds auto
 * migrations from the exported schema files of both versions.
 */
package com.tallavik.patricia.repository.db;

import androidx.room.AutoMigration;
import androidx.room.Database;
import androidx.room.DeleteColumn;
import androidx.room.RenameColumn;
import androidx.room.RoomDatabase;
import androidx.room.migration.AutoMigrationSpec;

import com.tallavik.patricia.repository.ControllerDao;
import com.tallavik.patricia.repository.ControllerTypeDao;
import com.tallavik.patricia.repository.ProfileDao;
import com.tallavik.patricia.repository.entity.db.ControllerEntity;
import com.tallavik.patricia.repository.entity.db.ControllerTypeEntity;
import com.tallavik.patricia.repository.entity.db.ProfileEntity;

/**
 * Raising version needs a new migration from each version still installed; a version left out has
 * no upgrade path.
 */
@Database(entities = {ControllerEntity.class, ControllerTypeEntity.class, ProfileEntity.class}, version = 5, exportSchema = true,
        autoMigrations = {
                @AutoMigration(from = 1, to = 5, spec = AppDatabase.DeleteColumnsSpec.class),
                @AutoMigration(from = 2, to = 5),
                @AutoMigration(from = 3, to = 5),
                @AutoMigration(from = 4, to = 5, spec = AppDatabase.RenameProfileLenSpec.class),
        })
public abstract class AppDatabase extends RoomDatabase {
    public abstract ProfileDao profileDao();

    public abstract ControllerDao controllerDao();

    public abstract ControllerTypeDao controllerTypeDao();

    // Used only on the 1-to-5 path; Room needs these entries to tell a dropped column from a
    // renamed one.
    @DeleteColumn.Entries({
            @DeleteColumn(tableName = "controller_type", columnName = "chromaBrightSupported"),
            @DeleteColumn(tableName = "controller_type", columnName = "remapKeyNum"),
            @DeleteColumn(tableName = "controller_type", columnName = "profileLen"),
            @DeleteColumn(tableName = "controller_type", columnName = "vibrationSupported"),
            @DeleteColumn(tableName = "profile", columnName = "M5"),
            @DeleteColumn(tableName = "profile", columnName = "M6")
    })
    static class DeleteColumnsSpec implements AutoMigrationSpec {
    }

    // Used only on the 4-to-5 path.
    @RenameColumn(tableName = "controller_type", fromColumnName = "profileLen", toColumnName = "profileLen")
    static class RenameProfileLenSpec implements AutoMigrationSpec {
    }
}
