/*
 * Room contract for the `sessions` table: insert replaces a row with the same id, update rewrites
 * a row by id, deleteAll clears every session, and getCurrentSession returns null when the table
 * is empty.
 */
package android.rentador.com.database.session;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

/**
 * The current session is the one that logged in last.
 */
@Dao
public interface SessionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Session session);

    @Update
    void update(Session session);

    @Query("DELETE FROM sessions")
    void deleteAll();

    @Query("SELECT * FROM sessions ORDER BY loggedIn DESC LIMIT 1")
    Session getCurrentSession();
}
