/*
 * Gives Room access to the profile table: inserts that replace rows on key conflict, deletes, and
 * queries. Most queries filter by controller model and split rows on memory_slot_index, reading 0
 * and positive values as separate groups.
 */
package com.tallavik.patricia.repository;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.tallavik.patricia.repository.entity.db.ProfileEntity;

import java.util.List;

@Dao
public interface ProfileDao {
    /**
     * With REPLACE, a row whose key already exists is deleted and written again instead of making
     * the insert fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(ProfileEntity... profiles);

    @Query("DELETE FROM profile")
    void deleteAll();

    @Query("DELETE FROM profile where id=:id")
    void delete(int id);

    /**
     * Returns a single entity; Room gives null when no row has active = 1 and the first row if
     * several do.
     */
    @Query("SELECT * FROM profile where controller_model = :controllerModel and active = 1")
    ProfileEntity getActiveProfile(String controllerModel);

    /**
     * Takes rows with slot 0, sorted by display name. getAllAssigned below takes rows with a slot
     * above 0, sorted by slot, so the two lists never overlap for one model.
     */
    @Query("SELECT * FROM profile where controller_model = :controllerModel and memory_slot_index = 0 ORDER BY display_name")
    List<ProfileEntity> getAllUnassigned(String controllerModel);

    @Query("SELECT * FROM profile where controller_model = :controllerModel and memory_slot_index > 0 ORDER BY memory_slot_index")
    List<ProfileEntity> getAllAssigned(String controllerModel);

    @Query("SELECT * FROM profile where controller_model = :controllerModel and profile_type = 2 and is_sync_with_cloud = 0")
    List<ProfileEntity> getAllUnsynced(String controllerModel);

    /**
     * With memorySlotIndex 0, several rows can match, and Room then returns only the first.
     */
    @Query("SELECT * FROM profile where controller_model = :controllerModel and memory_slot_index = :memorySlotIndex")
    ProfileEntity getAssignedByIndex(String controllerModel, int memorySlotIndex);

    @Query("SELECT * FROM profile where controller_model = :controllerModel and display_name = :displayName")
    ProfileEntity getProfileByDisplayName(String controllerModel, String displayName);

    @Query("SELECT * FROM profile where controller_model = :controllerModel and name = :name")
    ProfileEntity getProfileByName(String controllerModel, String name);

    /**
     * Matches rows by primary key and returns how many were changed, 0 when none match.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(ProfileEntity... profile);

    /**
     * Unlike most queries here, this has no controller_model filter, so it clears matching rows
     * for every model; rows with a slot above 0 are kept.
     */
    @Query("DELETE FROM profile where profile_type = 2 and memory_slot_index = 0")
    void deleteAllCloud();

    /**
     * Uses the same profile_type filter as deleteAllCloud but keeps only rows with a slot, ordered
     * by slot.
     */
    @Query("SELECT * FROM profile where controller_model = :controllerModel and profile_type = 2 and memory_slot_index > 0 ORDER BY memory_slot_index")
    List<ProfileEntity> getAllAssignedCloud(String controllerModel);

}
