package valrara.cms.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import valrara.cms.base.R;
import valrara.cms.base.databases.SQLDbHelper;
import valrara.cms.base.models.Stores;

/**
 * The customer's home store, kept as its store id in the app's preferences.
 */
public class HomeStore {

    private static final String PREFERENCES = "ConnectPreferences";
    private static final String HOME_STORE_ID = "HomeStoreID";

    public static void setHomeStore(Context context, Stores store) {
        setHomeStore(context, store.getStoreID());
    }

    public static void setHomeStore(Context context, String storeId) {
        getPreferences(context).edit().putString(HOME_STORE_ID, storeId).apply();
    }

    /**
     * Returns null if no home store has been chosen.
     */
    public static String getHomeStoreID(Context context) {
        return getPreferences(context).getString(HOME_STORE_ID, null);
    }

    public static boolean haveHomeStore(Context context) {
        return getHomeStoreID(context) != null;
    }

    /**
     * Returns null if no home store has been chosen or the database doesn't hold it.
     */
    public static Stores getHomeStore(Context context, SQLDbHelper db) {
        String storeId = getHomeStoreID(context);
        if (storeId == null) return null;
        return db.getStore(storeId);
    }

    // Single store mode: the app serves one store, named by single_store_id

    public static boolean isSingleStore(Context context) {
        return context.getString(R.string.single_store).equals("1");
    }

    public static String getSingleStoreID(Context context) {
        return context.getString(R.string.single_store_id);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
