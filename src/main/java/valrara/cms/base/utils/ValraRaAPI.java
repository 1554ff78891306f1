/*
 * Reads the two saved tokens back from the ConnectPreferences file, giving null when none has been
 * saved.
 */
package valrara.cms.base.utils;

import android.content.Context;

/**
 * The API tokens saved by WebService.valraraAPIFetchToken and valraraLoyaltyFetchToken.
 */
public class ValraRaAPI {

    /**
     * The key must match the one WebService.valraraAPIFetchToken passes to fetchToken.
     */
    public static String getToken(Context context) {
        return context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE)
                .getString("ValraRaAPIToken", null);
    }

    public static String getLoyaltyToken(Context context) {
        return context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE)
                .getString("ValraRaLoyaltyToken", null);
    }
}
