/*
 * Application entry point that sets up crash reporting, logging, networking and the vitals
 * database before any screen runs. The database and blueprint repository are exposed through
 * companion fields that stay null until onCreate has finished. Networking.initialize must run
 * before RentadorDeviceManager reads Networking.baseUrl, so initializeLibs keeps that order.
 * NetModule builds a Retrofit client with a plain Gson and keeps one lazily built instance for a
 * fixed base URL.
 */
package com.lanridor.guardian

import android.arch.persistence.room.Room
import android.content.Context
import android.support.multidex.MultiDex
import android.support.multidex.MultiDexApplication

import com.rentador.android.vitals.VitalsDatabase
import com.rentador.android.vitals.repositories.VitalBlueprintsRepository
import com.rentador.devices.RentadorDeviceManager
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.core.CrashlyticsCore
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.experimental.CoroutineCallAdapterFactory
import com.lanridor.guardian.timber.TimberReleaseTree

import io.fabric.sdk.android.Fabric

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import timber.log.Timber

import unnamed.Networking

class GuardianApp : MultiDexApplication() {
    companion object {
        /**
         * Null until onCreate assigns it, so any reader that runs earlier sees null.
         */
        var vitalsDatabase: VitalsDatabase? = null
        var vitalBlueprintRepository: VitalBlueprintsRepository? = null
    }

    override fun onCreate() {
        super.onCreate()

        initializeFabric()
        initializeTimberTree()
        initializeLibs()
        RentadorDeviceManager.isVoiceEnabled = true
        // Main-thread queries are allowed, and a schema version change without a migration drops
        // and recreates the database, losing stored vitals.
        vitalsDatabase = Room.databaseBuilder(this, VitalsDatabase::class.java, "lanridor_vitals.db")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build()
        vitalBlueprintRepository = VitalBlueprintsRepository(this)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs before onCreate, so classes in secondary dex files can be loaded by the time the
        // initializers use them.
        MultiDex.install(this)
    }

    private fun initializeFabric() {
        val crashlyticsCore = CrashlyticsCore.Builder().disabled(false).build()
        Fabric.with(this, Crashlytics.Builder().core(crashlyticsCore).build())
    }

    private fun initializeTimberTree() {
        Timber.plant(TimberReleaseTree())
    }

    private fun initializeLibs() {
        Networking.initialize("https://api.vitalsapp.example/ehealth/")
        // Copies the base URL that Networking has just stored, so this line depends on the call
        // above it.
        RentadorDeviceManager.setBaseUrl(Networking.baseUrl)
    }

    class NetModule constructor(var baseUrl: String) {

        fun provideHttpLoggingInterceptor() = HttpLoggingInterceptor().apply {
            // BASIC level logs only the request line and the response status, never headers such
            // as X-Auth-Token or bodies.
            level = HttpLoggingInterceptor.Level.BASIC
        }

        /**
         * Connection attempts may wait up to 10 minutes, while each read or write gets 1 minute.
         */
        fun provideOkHttpClient(): OkHttpClient =
                OkHttpClient
                        .Builder()
                        .connectTimeout(10, TimeUnit.MINUTES)
                        .readTimeout(1, TimeUnit.MINUTES)
                        .writeTimeout(1, TimeUnit.MINUTES)
                        .addInterceptor(provideHttpLoggingInterceptor())
                        .build()


        fun providesGson(): Gson = GsonBuilder().create()


        /**
         * Each call builds a new OkHttpClient and Gson; getRetrofitInstance builds one Retrofit
         * and caches it.
         */
        fun providesRetrofit(): Retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create(providesGson()))
                .client(provideOkHttpClient())
                .build()

        companion object {
            @Volatile
            private var retrofit: Retrofit? = null

            fun getRetrofitInstance(): Retrofit {
                if (retrofit == null) {
                    // The cached instance ignores any baseUrl given to other NetModule objects and
                    // uses only this fixed URL.
                    retrofit = NetModule("https://api.vitalsapp.example/ehealth/").providesRetrofit()
                }
                return retrofit!!
            }
        }
    }
}
