/*
 * Fetches store lists, store hours, account details, loyalty overviews, receipts and tokens as
 * JSON and maps them with one shared Gson. Every public method funnels into get(), which prefixes
 * RetrofitServiceGenerator.baseUrl(), sends any headers and throws on a status outside 200..299.
 * The public method catches that throw and logs it. The two token methods write their result into
 * the SharedPreferences passed in, under the same key names ValraRaAPI reads, and the customer
 * calls take such a token back as a Bearer header.
 */
package valrara.cms.base.networks;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import valrara.cms.base.R;
import valrara.cms.base.databases.SQLDbHelper;
import valrara.cms.base.models.StoreFlag;
import valrara.cms.base.models.StoreHours;
import valrara.cms.base.models.Stores;
import valrara.cms.base.models.ValraRaAPIAccountDetails;
import valrara.cms.base.models.ValraRaLoyaltyOverviewResponse;
import valrara.cms.base.models.ValraRaLoyaltyReceipt;
import valrara.cms.base.networks.DAOs.QuotientWebService;
import valrara.cms.base.repositories.ConstantVal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Blocking calls to the server named by RetrofitServiceGenerator.baseUrl(). Run them off the main
 * thread. A failed call is logged; the calls that return something return null.
 */
public class WebService {

    private static final String TAG = "WebService";
    /**
     * One Gson instance serves every call; Gson can be shared across threads.
     */
    private static final Gson gson = new Gson();

    /**
     * Replaces the stores and flags in the database with the server's. On failure the database is
     * left as it was.
     */
    public static void fetchStoreWebService(String appId, SQLDbHelper db) {
        try {
            List<Stores> stores = gson.fromJson(get("api/" + appId + "/stores", null),
                    new TypeToken<List<Stores>>() {}.getType());
            List<StoreFlag> flags = gson.fromJson(get("api/" + appId + "/flags", null),
                    new TypeToken<List<StoreFlag>>() {}.getType());
            // Both fetches have completed by this point, so a failed fetch leaves both tables as
            // they were; stores are then saved before flags.
            db.saveStores(stores);
            db.saveFlags(flags);
        } catch (Exception e) {
            Log.e(TAG, "Store fetch failed", e);
        }
    }

    public static List<StoreHours> getStoreHours(Context context, String appId, String storeId) {
        // No auth header is sent; a JSON array body becomes the list, and an empty body makes Gson
        // return null.
        try {
            return gson.fromJson(get("api/" + appId + "/stores/" + storeId + "/hours", null),
                    new TypeToken<List<StoreHours>>() {}.getType());
        } catch (Exception e) {
            Log.e(TAG, "Store hours fetch failed", e);
            return null;
        }
    }

    /**
     * Both token methods share fetchToken; only the request path and the preference key differ.
     */
    public static void valraraAPIFetchToken(Context context, SharedPreferences preferences) {
        fetchToken("api/valrara/token", "ValraRaAPIToken", preferences);
    }

    public static void valraraLoyaltyFetchToken(Context context, SharedPreferences preferences) {
        fetchToken("api/valraraloyalty/token", "ValraRaLoyaltyToken", preferences);
    }

    public static ValraRaAPIAccountDetails valraraAPIGetUserInformation(Context context, String frqShopperNo, String token) {
        // The path uses the app_id string resource rather than a passed-in id, and the token goes
        // out through bearer().
        try {
            return gson.fromJson(get("api/valrara/" + context.getString(R.string.app_id)
                    + "/customer/" + frqShopperNo, bearer(token)), ValraRaAPIAccountDetails.class);
        } catch (Exception e) {
            Log.e(TAG, "Customer fetch failed", e);
            return null;
        }
    }

    public static ValraRaLoyaltyOverviewResponse valraraLoyaltyGetOverview(Context context, String frqShopperNo, String loyaltyToken) {
        // Same pattern as the customer call with /overview appended; the whole reply maps onto
        // ValraRaLoyaltyOverviewResponse.
        try {
            return gson.fromJson(get("api/valraraloyalty/" + context.getString(R.string.app_id)
                    + "/customer/" + frqShopperNo + "/overview", bearer(loyaltyToken)),
                    ValraRaLoyaltyOverviewResponse.class);
        } catch (Exception e) {
            Log.e(TAG, "Overview fetch failed", e);
            return null;
        }
    }

    public static List<ValraRaLoyaltyReceipt> valraraLoyaltyGetReceipts(Context context, String frqShopperNo, String loyaltyToken) {
        // The TypeToken keeps the element type of the JSON array, which type erasure would
        // otherwise lose.
        try {
            return gson.fromJson(get("api/valraraloyalty/" + context.getString(R.string.app_id)
                    + "/customer/" + frqShopperNo + "/receipts", bearer(loyaltyToken)),
                    new TypeToken<List<ValraRaLoyaltyReceipt>>() {}.getType());
        } catch (Exception e) {
            Log.e(TAG, "Receipts fetch failed", e);
            return null;
        }
    }

    /**
     * Requests a client_credentials token with the same headers as LoyaltyWebService.getToken and
     * saves it under key.
     */
    private static void fetchToken(String path, String key, SharedPreferences preferences) {
        try {
            // A fresh header map per call; four headers are filled from new ConstantVal instances
            // and the signature header is a fixed string.
            Map<String, String> headers = new HashMap<>();
            headers.put("clientid", new ConstantVal().APP_ID);
            headers.put("appid", new ConstantVal().APP_USER);
            headers.put("timestamp", new ConstantVal().APP_PASS);
            headers.put("signature", "client_credentials");
            QuotientWebService.TokenResponse response = gson.fromJson(get(path, headers),
                    QuotientWebService.TokenResponse.class);
            // apply() writes asynchronously; a null accessToken removes the key instead of storing
            // a value, and an empty body makes response null so this line throws and is logged.
            preferences.edit().putString(key, response.accessToken).apply();
        } catch (Exception e) {
            Log.e(TAG, "Token fetch failed", e);
        }
    }

    /**
     * Builds a one-entry header map; a null token gives the text Bearer null.
     */
    private static Map<String, String> bearer(String token) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);
        return headers;
    }

    /**
     * GETs path below the base URL and returns the body; any answer but 2xx throws.
     */
    private static String get(String path, Map<String, String> headers) throws IOException {
        // The URL is plain concatenation of baseUrl(), which ends in a slash, and path.
        HttpURLConnection connection = (HttpURLConnection) new URL(RetrofitServiceGenerator.baseUrl() + path).openConnection();
        try {
            // Null headers means the request goes out with none added.
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // getResponseCode() performs the request and can itself throw IOException when no
            // connection is made.
            int code = connection.getResponseCode();
            // Example: 200 passes and its body is read; 302 or 404 throws an IOException naming
            // the code and path.
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " for " + path);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Copies the body in 4096-byte chunks until read returns -1 at end of stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // If a read throws, this close is not reached and only the finally block runs.
            in.close();
            // The bytes are decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } finally {
            // disconnect runs on every path, including the non-2xx throw.
            connection.disconnect();
        }
    }
}
