/*
 * Builds a Retrofit client for a base URL, using lenient Gson parsing, a coroutine call adapter
 * and an OkHttp client with basic logging and fixed timeouts. The companion object builds one
 * Retrofit from Networking.baseUrl on first use, keeps it in a volatile field and hands it out
 * after that. getRentadorService creates the RentadorService interface from that shared instance.
 */
package com.rentador.videocall.util

import com.rentador.videocall.tracking.RentadorService
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.experimental.CoroutineCallAdapterFactory
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import unnamed.Networking

class NetworkModule(var baseUrl:String) {

    /**
     * BASIC logs only the request and response lines, not headers or bodies.
     */
    private fun provideHttpLoggingInterceptor(): HttpLoggingInterceptor {
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BASIC
        return logging
    }

    /**
     * Setting up a connection may take up to ten minutes, while each read or write waits at most
     * one minute.
     */
    private fun provideOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .addInterceptor(provideHttpLoggingInterceptor())
                .build()
    }

    private fun providesGson(): Gson {
        val gsonBuilder = GsonBuilder()
        gsonBuilder.setLenient()
        return gsonBuilder.create()
    }

    /**
     * Retrofit rejects a base URL it cannot parse with an exception here, before any request is
     * made.
     */
    fun providesRetrofit(): Retrofit {
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create(providesGson()))
                .client(provideOkHttpClient())
                .build()
    }

    companion object {
        private @Volatile var retrofit: Retrofit? = null


        @JvmStatic
        public fun getRetrofitInstance(): Retrofit {
            // Only the first call builds a client, so later changes to Networking.baseUrl do not
            // reach the cached instance.
            if (retrofit == null) {
                    retrofit = NetworkModule(Networking.baseUrl).providesRetrofit()
            }
            return retrofit!!
        }

        @JvmStatic
        fun getRentadorService(): RentadorService{
            // Each call creates a new service proxy, but all of them share the cached Retrofit and
            // its OkHttp client.
            return getRetrofitInstance().create(RentadorService::class.java)
        }
    }


}
