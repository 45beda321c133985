/*
 * Builds a Retrofit client from an OkHttp client with basic logging and long timeouts, plus a Gson
 * that routes Template values through custom adapters. The shared instance takes its base URL from
 * Networking.baseUrl. GuardianApp.onCreate calls Networking.initialize, and that must run before
 * the first getRetrofitInstance call.
 */
package com.lanridor.guardian

import com.rentador.forms.fields.Template
import com.rentador.forms.fields.TemplateGsonDeserializer
import com.rentador.forms.fields.TemplateGsonSerializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.experimental.CoroutineCallAdapterFactory

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import unnamed.Networking

class NetworkModule constructor(var baseUrl: String) {

    private fun provideHttpLoggingInterceptor() = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.BASIC
    }

    private fun provideOkHttpClient(): OkHttpClient =
            OkHttpClient
                    .Builder()
                    .connectTimeout(10, TimeUnit.MINUTES)
                    .readTimeout(1, TimeUnit.MINUTES)
                    .writeTimeout(1, TimeUnit.MINUTES)
                    .addInterceptor(provideHttpLoggingInterceptor())
                    .build()


    /**
     * Both Template adapters are registered on one builder. Lenient mode lets the parser accept
     * malformed JSON such as unquoted names or single-quoted strings.
     */
    fun providesGson(): Gson {
        val templateGsonSerializer = TemplateGsonSerializer()
        val templateGsonDeserializer = TemplateGsonDeserializer()

        val gsonBuilder = GsonBuilder().apply {
            registerTypeAdapter(Template::class.java, templateGsonSerializer)
            registerTypeAdapter(Template::class.java, templateGsonDeserializer)
            setLenient()
        }

        return gsonBuilder.create()
    }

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
                // Built once and reused, so a later change to Networking.baseUrl does not reach
                // the cached instance.
                retrofit = NetworkModule(Networking.baseUrl).providesRetrofit()
            }
            return retrofit!!
        }
    }
}
