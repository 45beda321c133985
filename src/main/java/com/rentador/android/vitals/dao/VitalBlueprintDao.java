/*
 * Room access to stored blueprints: insert overwrites any row with the same type, getAllSync
 * returns every row, and the type lookup returns the matching row or null.
 */
package com.rentador.android.vitals.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.rentador.android.vitals.VitalBlueprint;

import java.util.List;

@Dao
public interface VitalBlueprintDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<VitalBlueprint> vitalBlueprints);

    @Query("SELECT * FROM vital_blueprints")
    List<VitalBlueprint> getAllSync();

    @Query("SELECT * FROM vital_blueprints WHERE type = :type")
    VitalBlueprint getVitalBlueprintForType(String type);
}
