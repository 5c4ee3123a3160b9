/*
 * Upgrades a version 1 database straight to version 5 in one migrate call. It adds new columns
 * with ALTER TABLE, then rebuilds controller_type and profile by creating a copy with the final
 * definition, copying rows, dropping the old table and renaming the copy. The rebuilt definitions
 * match the ones the database implementation creates and validates, and the spec's onPostMigrate
 * runs last, once both tables are final.
 */
package com.tallavik.patricia.repository.db;

import androidx.annotation.NonNull;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration1To5 extends Migration {
    private final AutoMigrationSpec autoMigrationSpec = new AppDatabase.DeleteColumnsSpec();

    public Migration1To5() {
        super(1, 5);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase db) {
        // Each NOT NULL column added here carries a DEFAULT, because SQLite refuses to add a NOT
        // NULL column without one to a table that may already have rows.
        db.execSQL("ALTER TABLE `controller_type` ADD COLUMN `profile_len` INTEGER NOT NULL DEFAULT 19");
        db.execSQL("ALTER TABLE `controller_type` ADD COLUMN `chroma_brightsupported` INTEGER NOT NULL DEFAULT 1");
        db.execSQL("ALTER TABLE `controller_type` ADD COLUMN `vibration_supported` INTEGER NOT NULL DEFAULT 1");
        db.execSQL("ALTER TABLE `controller_type` ADD COLUMN `remap_key_num` INTEGER NOT NULL DEFAULT 4");
        db.execSQL("ALTER TABLE `profile` ADD COLUMN `m5` INTEGER DEFAULT NULL");
        db.execSQL("ALTER TABLE `profile` ADD COLUMN `m6` INTEGER DEFAULT NULL");
        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_controller_type` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `model` TEXT, `name` TEXT, `display_name` TEXT, `num_memory_slots` INTEGER NOT NULL, `chroma_supported` INTEGER NOT NULL, `chroma_brightsupported` INTEGER NOT NULL DEFAULT 1, `vibration_supported` INTEGER NOT NULL DEFAULT 1, `profile_len` INTEGER NOT NULL DEFAULT 19, `remap_key_num` INTEGER NOT NULL DEFAULT 4)");
        // The copy names only the columns the old table had, so every copied row takes the new
        // table's defaults: profile_len 19, chroma_brightsupported 1, vibration_supported 1 and
        // remap_key_num 4. Ids are copied explicitly, so existing rows keep their ids.
        db.execSQL("INSERT INTO `_new_controller_type` (`name`,`chroma_supported`,`model`,`id`,`type`,`display_name`,`num_memory_slots`) SELECT `name`,`chroma_supported`,`model`,`id`,`type`,`display_name`,`num_memory_slots` FROM `controller_type`");
        // The old table must be dropped before the rename, because the name controller_type has to
        // be free for the copy to take it.
        db.execSQL("DROP TABLE `controller_type`");
        db.execSQL("ALTER TABLE `_new_controller_type` RENAME TO `controller_type`");
        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_profile` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `profile_id` TEXT, `name` TEXT, `display_name` TEXT, `active` INTEGER NOT NULL, `controller_model` TEXT, `memory_slot_index` INTEGER NOT NULL, `profile_type` INTEGER NOT NULL, `is_sync_with_cloud` INTEGER NOT NULL, `last_updated` INTEGER NOT NULL, `left_clutch_sensitivity` INTEGER, `right_clutch_sensitivity` INTEGER, `left_motor_vibration` INTEGER, `right_motor_vibration` INTEGER, `m1` INTEGER, `m2` INTEGER, `m3` INTEGER, `m4` INTEGER, `m5` INTEGER, `m6` INTEGER, `effect` INTEGER, `color1` INTEGER, `color2` INTEGER, `num_colors` INTEGER, `wave_direction` INTEGER, `duration` INTEGER, `brightness` INTEGER)");
        // The profile copy also leaves out m5 and m6, so those columns are NULL in every migrated
        // row.
        db.execSQL("INSERT INTO `_new_profile` (`memory_slot_index`,`controller_model`,`wave_direction`,`color1`,`duration`,`color2`,`right_clutch_sensitivity`,`id`,`is_sync_with_cloud`,`last_updated`,`profile_type`,`m1`,`m2`,`m3`,`m4`,`active`,`display_name`,`num_colors`,`left_clutch_sensitivity`,`brightness`,`profile_id`,`effect`,`name`,`right_motor_vibration`,`left_motor_vibration`) SELECT `memory_slot_index`,`controller_model`,`wave_direction`,`color1`,`duration`,`color2`,`right_clutch_sensitivity`,`id`,`is_sync_with_cloud`,`last_updated`,`profile_type`,`m1`,`m2`,`m3`,`m4`,`active`,`display_name`,`num_colors`,`left_clutch_sensitivity`,`brightness`,`profile_id`,`effect`,`name`,`right_motor_vibration`,`left_motor_vibration` FROM `profile`");
        db.execSQL("DROP TABLE `profile`");
        db.execSQL("ALTER TABLE `_new_profile` RENAME TO `profile`");
        // Called only after both rebuilds, so the spec works on the final table shapes.
        autoMigrationSpec.onPostMigrate(db);
    }
}
