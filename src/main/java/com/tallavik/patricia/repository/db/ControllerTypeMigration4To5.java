/*
 * Upgrades from schema version 4 to 5 by rebuilding controller_type with every existing column
 * copied, including remap_key_num, so no migrated row takes a column default. Once the rebuilt
 * table has been renamed into place, the database is handed to the post-migrate hook of
 * AppDatabase.RenameProfileLenSpec, so that step runs against the finished version-5 table.
 */
package com.tallavik.patricia.repository.db;

import androidx.annotation.NonNull;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Room migration class to handle schema changes.
 * <p>
 * Rebuilds the controller_type table, copying over the existing columns.
 */
public class ControllerTypeMigration4To5 extends Migration {

    /**
     * One spec instance is created for each migration object, and it is used only inside migrate.
     */
    private final AutoMigrationSpec autoMigrationSpec = new AppDatabase.RenameProfileLenSpec();

    public ControllerTypeMigration4To5() {
        super(4, 5);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // The DEFAULT clauses match the defaultValue settings on ControllerTypeEntity, which Room
        // compares when it checks the migrated table against the entity.
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_controller_type` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `model` TEXT, `name` TEXT, `display_name` TEXT, `num_memory_slots` INTEGER NOT NULL, `chroma_supported` INTEGER NOT NULL, `chroma_brightsupported` INTEGER NOT NULL DEFAULT 1, `vibration_supported` INTEGER NOT NULL DEFAULT 1, `profile_len` INTEGER NOT NULL DEFAULT 19, `remap_key_num` INTEGER NOT NULL DEFAULT 4)");
        database.execSQL("INSERT INTO `_new_controller_type` (`profile_len`,`name`,`chroma_supported`,`chroma_brightsupported`,`vibration_supported`,`model`,`id`,`type`,`display_name`,`remap_key_num`,`num_memory_slots`) SELECT `profile_len`,`name`,`chroma_supported`,`chroma_brightsupported`,`vibration_supported`,`model`,`id`,`type`,`display_name`,`remap_key_num`,`num_memory_slots` FROM `controller_type`");
        database.execSQL("DROP TABLE `controller_type`");
        database.execSQL("ALTER TABLE `_new_controller_type` RENAME TO `controller_type`");

        //run the post-migration step of the auto migration spec
        autoMigrationSpec.onPostMigrate(database);
    }
}
