package unnamed

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.experimental.CoroutineCallAdapterFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The backend the client.* services talk to. The system property `ehealth.baseUrl`, when set,
 * wins over the URL the app passes in.
 */
object Networking {
    lateinit var baseUrl: String
        private set
    lateinit var retrofit: Retrofit
        private set

    fun initialize(url: String) {
        baseUrl = System.getProperty("ehealth.baseUrl") ?: url
        retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .client(OkHttpClient.Builder()
                        .addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BASIC })
                        .build())
                .build()
    }
}
