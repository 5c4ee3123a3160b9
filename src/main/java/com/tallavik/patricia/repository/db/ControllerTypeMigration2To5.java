/*
 * Upgrades the database from schema version 2 straight to 5 by rebuilding controller_type: create
 * the replacement table, copy the old rows, drop the old table, rename the replacement into place.
 * Only eight columns are copied, so each migrated row gets chroma_brightsupported 1,
 * vibration_supported 1 and remap_key_num 4 from the column defaults.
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
public class ControllerTypeMigration2To5 extends Migration {

    public ControllerTypeMigration2To5() {
        super(2, 5);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_controller_type` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `model` TEXT, `name` TEXT, `display_name` TEXT, `num_memory_slots` INTEGER NOT NULL, `chroma_supported` INTEGER NOT NULL, `chroma_brightsupported` INTEGER NOT NULL DEFAULT 1, `vibration_supported` INTEGER NOT NULL DEFAULT 1, `profile_len` INTEGER NOT NULL DEFAULT 19, `remap_key_num` INTEGER NOT NULL DEFAULT 4)");
        // The copy has to run before the drop, because the old rows are gone after it; id is
        // copied explicitly so existing rows keep their keys.
        database.execSQL("INSERT INTO `_new_controller_type` (`profile_len`,`name`,`chroma_supported`,`model`,`id`,`type`,`display_name`,`num_memory_slots`) SELECT `profile_len`,`name`,`chroma_supported`,`model`,`id`,`type`,`display_name`,`num_memory_slots` FROM `controller_type`");
        database.execSQL("DROP TABLE `controller_type`");
        database.execSQL("ALTER TABLE `_new_controller_type` RENAME TO `controller_type`");
    }
}
