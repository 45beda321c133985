package com.rentador.android.vitals.repositories;

import android.content.Context;

import com.rentador.android.vitals.VitalsDatabase;
import com.rentador.android.vitals.dao.VitalBlueprintDao;

import unnamed.Networking;

/**
 * Blueprints come from the tenant's backend and are kept in the shared vitals database, where the
 * vital screens read them.
 */
public class VitalBlueprintsRepository {
    private final VitalBlueprintDao vitalBlueprintDao;
    private final VitalBlueprintService vitalBlueprintService;

    public VitalBlueprintsRepository(Context context) {
        vitalBlueprintDao = VitalsDatabase.Companion.getInstance(context).VitalBlueprintDao();
        vitalBlueprintService = Networking.INSTANCE.getRetrofit().create(VitalBlueprintService.class);
    }

    public VitalBlueprintDao getVitalBlueprintDao() {
        return vitalBlueprintDao;
    }

    public VitalBlueprintService getVitalBlueprintService() {
        return vitalBlueprintService;
    }
}
