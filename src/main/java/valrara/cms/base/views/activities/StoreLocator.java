/*
 * Lists stores in a ListView. On creation it starts a background task that refreshes the stores
 * from the web service into the local database, then reads every stored store back; on the main
 * thread it puts an adapter over that list. Tapping a row opens StoreLocatorDetailRevision with
 * the tapped Stores object in the "detailStore" extra.
 */
package valrara.cms.base.views.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import valrara.cms.base.R;
import valrara.cms.base.adapters.RegistrationStoresAdapter;
import valrara.cms.base.databases.SQLDbHelper;
import valrara.cms.base.models.Stores;
import valrara.cms.base.networks.WebService;
import valrara.cms.base.utils.Utils;

import java.util.List;

public class StoreLocator extends AppCompatActivity {

    // true from onCreate to onDestroy, so callers bring it forward instead of starting another
    public static boolean Active = false;

    private SQLDbHelper db;
    private ListView storeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_locator);
        Active = true;

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.navigationbar));
            Utils.setCustomFontTitle(getApplicationContext(), this, getString(R.string.store_locator_title));
        }

        // db must be assigned before the task starts, because doInBackground reads and writes
        // through it.
        db = SQLDbHelper.getDbHelper(this);
        storeList = findViewById(R.id.storeLocatorList);
        // Rows exist only after onPostExecute sets the adapter, so a click always finds a
        // RegistrationStoresAdapter to cast.
        storeList.setOnItemClickListener((parent, view, position, id) -> {
            Stores store = ((RegistrationStoresAdapter) parent.getAdapter()).getItem(position);
            Intent intent = new Intent(this, StoreLocatorDetailRevision.class);
            intent.putExtra("detailStore", store);
            startActivity(intent);
        });

        new StoresWebService().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Active = false;
    }

    private class StoresWebService extends AsyncTask<Void, Void, List<Stores>> {

        @Override
        protected List<Stores> doInBackground(Void... voids) {
            // The fetch writes into db, and the list returned is whatever the database holds
            // afterwards. If the fetch changes nothing, the stores saved earlier are shown.
            WebService.fetchStoreWebService(getString(R.string.app_id), db);
            return db.getAllStores();
        }

        @Override
        protected void onPostExecute(List<Stores> stores) {
            // Runs on the main thread, so setting the adapter here is allowed.
            storeList.setAdapter(new RegistrationStoresAdapter(StoreLocator.this, stores));
        }
    }
}
