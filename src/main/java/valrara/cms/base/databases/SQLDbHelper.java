/*
 * Keeps a small local SQLite store of the signed-in shopper number, the store list and the store
 * amenity flags. Callers get the shared helper through getDbHelper and then use the login, store
 * and flag methods. Each save method wipes its table and rewrites it inside one transaction, so a
 * failure part way through leaves the previous rows in place. Stores are read back into Stores
 * objects by column name, and flags by position.
 */
package valrara.cms.base.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import valrara.cms.base.models.StoreFlag;
import valrara.cms.base.models.Stores;

import java.util.ArrayList;
import java.util.List;

public class SQLDbHelper extends SQLiteOpenHelper {

    /**
     * Raising DATABASE_VERSION makes onUpgrade run on existing installs, which drops and recreates
     * all three tables.
     */
    private static final String DATABASE_NAME = "valrara.db";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_LOGIN = "login";
    private static final String TABLE_STORES = "stores";
    private static final String TABLE_FLAGS = "flags";

    /**
     * Shared across callers; getDbHelper is synchronized, so two threads asking at once still get
     * a single instance.
     */
    private static SQLDbHelper dbHelper;

    /**
     * This is always an application context, because the private constructor is only called from
     * getDbHelper with getApplicationContext().
     */
    private final Context context;

    private SQLDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * One helper per application context. A new application (as in each Robolectric test) gets a
     * new helper, so a helper never outlives the app that opened it.
     */
    public static synchronized SQLDbHelper getDbHelper(Context context) {
        Context appContext = context.getApplicationContext();
        // The contexts are compared by identity, so the same application always gets the cached
        // helper back.
        if (dbHelper == null || dbHelper.context != appContext) {
            dbHelper = new SQLDbHelper(appContext);
        }
        return dbHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The login table has no key; login() keeps it to at most one row by deleting before
        // inserting.
        db.execSQL("CREATE TABLE " + TABLE_LOGIN + " (FrqShopperNo TEXT)");
        // StoreID is the primary key, so the table cannot hold two rows for the same store.
        db.execSQL("CREATE TABLE " + TABLE_STORES + " (StoreID TEXT PRIMARY KEY, Description TEXT, "
                + "Address TEXT, City TEXT, State TEXT, Zip TEXT, Phone TEXT, StringFlags TEXT, "
                + "Latitude REAL, Longitude REAL)");
        // The flags table has no key, so duplicate flag names are stored as given.
        db.execSQL("CREATE TABLE " + TABLE_FLAGS + " (FlagName TEXT, FlagImage TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards every saved row, including the login, so the user counts as signed
        // out until login() is called again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOGIN);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STORES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FLAGS);
        onCreate(db);
    }

    // Login

    public boolean isLoggedOn() {
        // Signed in means the login table has a row with a non-null shopper number.
        return getFrqShopperNum() != null;
    }

    /**
     * Only one customer is signed in at a time, so a new login replaces the previous one.
     */
    public void login(String frqShopperNo) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // Clearing and inserting in one transaction means a failed insert rolls back to the
            // previous login rather than leaving none.
            db.delete(TABLE_LOGIN, null, null);
            ContentValues values = new ContentValues();
            values.put("FrqShopperNo", frqShopperNo);
            db.insert(TABLE_LOGIN, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns null when no customer is signed in.
     */
    public String getFrqShopperNum() {
        String frqShopperNo = null;
        Cursor cursor = getReadableDatabase().query(TABLE_LOGIN, new String[]{"FrqShopperNo"},
                null, null, null, null, null);
        // moveToFirst is false on an empty table, which leaves the null result.
        if (cursor.moveToFirst()) {
            frqShopperNo = cursor.getString(0);
        }
        cursor.close();
        return frqShopperNo;
    }

    // Stores

    /**
     * Replaces every saved store with the given list.
     */
    public void saveStores(List<Stores> stores) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // An empty list clears every store.
            db.delete(TABLE_STORES, null, null);
            for (Stores store : stores) {
                ContentValues values = new ContentValues();
                values.put("StoreID", store.StoreID);
                values.put("Description", store.Description);
                values.put("Address", store.Address);
                values.put("City", store.City);
                values.put("State", store.State);
                values.put("Zip", store.Zip);
                values.put("Phone", store.Phone);
                values.put("StringFlags", store.StringFlags);
                values.put("Latitude", store.Latitude);
                values.put("Longitude", store.Longitude);
                // With CONFLICT_REPLACE, a list that repeats a StoreID keeps the last copy instead
                // of failing the transaction.
                db.insertWithOnConflict(TABLE_STORES, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public List<Stores> getAllStores() {
        List<Stores> stores = new ArrayList<>();
        // A null projection fetches all columns, which readStore then finds by name.
        Cursor cursor = getReadableDatabase().query(TABLE_STORES, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            stores.add(readStore(cursor));
        }
        cursor.close();
        return stores;
    }

    /**
     * Returns null if no store has this id.
     */
    public Stores getStore(String storeId) {
        Stores store = null;
        // The id is passed as a ? argument, so it is matched as a literal value.
        Cursor cursor = getReadableDatabase().query(TABLE_STORES, null, "StoreID = ?",
                new String[]{storeId}, null, null, null);
        if (cursor.moveToFirst()) {
            store = readStore(cursor);
        }
        cursor.close();
        return store;
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so the cursor
     * must come from a query that selected every store column.
     */
    private Stores readStore(Cursor cursor) {
        Stores store = new Stores();
        store.StoreID = cursor.getString(cursor.getColumnIndexOrThrow("StoreID"));
        store.Description = cursor.getString(cursor.getColumnIndexOrThrow("Description"));
        store.Address = cursor.getString(cursor.getColumnIndexOrThrow("Address"));
        store.City = cursor.getString(cursor.getColumnIndexOrThrow("City"));
        store.State = cursor.getString(cursor.getColumnIndexOrThrow("State"));
        store.Zip = cursor.getString(cursor.getColumnIndexOrThrow("Zip"));
        store.Phone = cursor.getString(cursor.getColumnIndexOrThrow("Phone"));
        store.StringFlags = cursor.getString(cursor.getColumnIndexOrThrow("StringFlags"));
        store.Latitude = cursor.getDouble(cursor.getColumnIndexOrThrow("Latitude"));
        store.Longitude = cursor.getDouble(cursor.getColumnIndexOrThrow("Longitude"));
        return store;
    }

    // Flags

    /**
     * Replaces every saved flag with the given list.
     */
    public void saveFlags(List<StoreFlag> flags) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // As with stores, an empty list clears the table, and a failure before
            // setTransactionSuccessful restores the old flags.
            db.delete(TABLE_FLAGS, null, null);
            for (StoreFlag flag : flags) {
                ContentValues values = new ContentValues();
                values.put("FlagName", flag.FlagName);
                values.put("FlagImage", flag.FlagImage);
                db.insert(TABLE_FLAGS, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public List<StoreFlag> getAllFlags() {
        List<StoreFlag> flags = new ArrayList<>();
        // The projection fixes the column order, so below index 0 is FlagName and index 1 is
        // FlagImage.
        Cursor cursor = getReadableDatabase().query(TABLE_FLAGS, new String[]{"FlagName", "FlagImage"},
                null, null, null, null, null);
        while (cursor.moveToNext()) {
            StoreFlag flag = new StoreFlag();
            flag.FlagName = cursor.getString(0);
            flag.FlagImage = cursor.getString(1);
            flags.add(flag);
        }
        cursor.close();
        return flags;
    }
}
