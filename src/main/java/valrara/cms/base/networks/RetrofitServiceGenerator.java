/*
 * Supplies the server address from a system property and builds Retrofit services on it;
 * WebService also prefixes its raw request paths with baseUrl().
 */
package valrara.cms.base.networks;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitServiceGenerator {
    /** The one server setting: -Dvalrara.server=http://host:port/ (must end with "/"). */
    public static String baseUrl() {
        return System.getProperty("valrara.server", "http://localhost:8080/");
    }

    /**
     * Each call builds a fresh Retrofit with a Gson converter and reads baseUrl() again, so a
     * changed property applies to the next service created.
     */
    public static <S> S createService(Class<S> serviceClass) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(serviceClass);
    }
}
