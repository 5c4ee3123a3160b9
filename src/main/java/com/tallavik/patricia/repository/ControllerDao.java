/*
 * The Room DAO for the controller table. Insert and update replace on conflict, delete clears
 * every row, and both reads return only the first row, so callers see at most one controller.
 */
package com.tallavik.patricia.repository;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.tallavik.patricia.repository.entity.db.ControllerEntity;

import io.reactivex.Maybe;

/**
 * The controller table holds the one paired controller.
 */
@Dao
public interface ControllerDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ControllerEntity controller);

    @Query("SELECT COUNT(*) FROM controller")
    int count();

    @Query("DELETE FROM controller")
    void delete();

    /**
     * Returns null when no controller is stored.
     */
    @Query("SELECT * FROM controller LIMIT 1")
    ControllerEntity getController();

    /**
     * Completes empty when no controller is stored.
     */
    @Query("SELECT * FROM controller LIMIT 1")
    Maybe<ControllerEntity> get();

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(ControllerEntity controller);
}
