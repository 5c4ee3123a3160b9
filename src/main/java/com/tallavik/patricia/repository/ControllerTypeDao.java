/*
 * The Room DAO for controller_type: getAll emits the stored list, deleteAll clears the table, and
 * insertAll writes any number of entities, replacing a row when its key clashes.
 */
package com.tallavik.patricia.repository;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.tallavik.patricia.repository.entity.db.ControllerTypeEntity;

import io.reactivex.Maybe;

import java.util.List;

/**
 * The controller types the app knows, rewritten from ControllerTypeHelper on every start.
 */
@Dao
public interface ControllerTypeDao {
    @Query("SELECT * FROM controller_type")
    Maybe<List<ControllerTypeEntity>> getAll();

    @Query("DELETE FROM controller_type")
    void deleteAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(ControllerTypeEntity... controllerTypes);
}
