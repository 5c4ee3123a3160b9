/*
 * Upgrades from schema version 3 to 5 with the same rebuild of controller_type as the version-2
 * path: create the replacement table, copy the rows, drop the old table, rename. The version-3
 * table already has chroma_brightsupported and vibration_supported, so those are copied as well,
 * and only remap_key_num falls back to its default of 4.
 */
package com.tallavik.patricia.repository.db;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Room migration class to handle schema changes.
 * <p>
 * Rebuilds the controller_type table, copying over the existing columns.
 */
public class ControllerTypeMigration3To5 extends Migration {

    public ControllerTypeMigration3To5() {
        super(3, 5);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_controller_type` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `model` TEXT, `name` TEXT, `display_name` TEXT, `num_memory_slots` INTEGER NOT NULL, `chroma_supported` INTEGER NOT NULL, `chroma_brightsupported` INTEGER NOT NULL DEFAULT 1, `vibration_supported` INTEGER NOT NULL DEFAULT 1, `profile_len` INTEGER NOT NULL DEFAULT 19, `remap_key_num` INTEGER NOT NULL DEFAULT 4)");
        database.execSQL("INSERT INTO `_new_controller_type` (`profile_len`,`name`,`chroma_supported`,`chroma_brightsupported`,`vibration_supported`,`model`,`id`,`type`,`display_name`,`num_memory_slots`) SELECT `profile_len`,`name`,`chroma_supported`,`chroma_brightsupported`,`vibration_supported`,`model`,`id`,`type`,`display_name`,`num_memory_slots` FROM `controller_type`");
        database.execSQL("DROP TABLE `controller_type`");
        // The rename comes after the drop because the target name is taken until the old table is
        // gone.
        database.execSQL("ALTER TABLE `_new_controller_type` RENAME TO `controller_type`");
    }
}
