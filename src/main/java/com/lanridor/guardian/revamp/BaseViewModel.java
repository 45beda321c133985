package com.lanridor.guardian.revamp;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.rentador.com.database.session.Session;
import android.support.annotation.NonNull;

import com.lanridor.guardian.GuardianApp;
import com.lanridor.guardian.SessionManager;
import com.rentador.android.vitals.VitalBlueprint;

import java.util.List;

/**
 * View model base that gives its screens the signed-in session.
 */
public class BaseViewModel extends AndroidViewModel {
    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    public Session getSession() {
        return SessionManager.Companion.getInstance(getApplication()).getSession();
    }

    /**
     * The tenant's vital blueprints kept at sign-in. Reads the database, so it runs off the main
     * thread.
     */
    public List<VitalBlueprint> initializeVitalBlueprints() {
        return GuardianApp.Companion.getVitalBlueprintRepository().getVitalBlueprintDao().getAllSync();
    }
}
