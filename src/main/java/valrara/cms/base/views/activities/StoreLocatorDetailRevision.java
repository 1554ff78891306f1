/*
 * Shows one store's address, phone, home-store choice, opening hours, amenity icons and map
 * location. The store comes from one of two paths: in single-store mode onCreate builds the
 * navigation drawer and LocatorWebService fetches through WebService, then reads the store back
 * from SQLDbHelper by the configured ID; otherwise standardSetup takes the parcelable from the
 * launching intent at once. Both paths end in standardSetup, which fills the views and starts
 * StoreHoursWebService to build hour rows after a network fetch. The map can become ready before
 * or after the store loads, so onMapReady and LocatorWebService hand the map over through the
 * googleMap field, and whichever finishes last places the marker.
 */
package valrara.cms.base.views.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import valrara.cms.base.R;
import valrara.cms.base.databases.SQLDbHelper;
import valrara.cms.base.models.StoreFlag;
import valrara.cms.base.models.StoreHours;
import valrara.cms.base.models.Stores;
import valrara.cms.base.networks.WebService;
import valrara.cms.base.utils.HomeStore;
import valrara.cms.base.utils.Utils;
import valrara.cms.base.views.widgets.NavigationDrawer;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Activity that is also the map callback. detailStore is the state shared by setup, the hours
 * task, the click listeners and map placement, and each of them uses it only after it has been
 * set.
 */
public class StoreLocatorDetailRevision extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Null until the intent extra is read or, in single-store mode, until LocatorWebService finds
     * the store in the database. onMapReady checks it for null to decide whether to defer.
     */
    private Stores detailStore;
    // Kept when the map is ready before the single store has loaded; LocatorWebService places it.
    private GoogleMap googleMap;
    /**
     * Created only in single-store mode, so onPostCreate and onConfigurationChanged check it for
     * null. onOptionsItemSelected relies on the single-store check instead.
     */
    private NavigationDrawer NavDrawer;
    private SQLDbHelper db;
    /**
     * Written by StoreHoursWebService on its background thread and read in its onPostExecute. It
     * stays null if the fetch returned null.
     */
    private List<StoreHours> storeHoursList;
    /**
     * The store hours layout. Also looked up again locally when rows are added.
     */
    private LinearLayout storeHoursLayout;

    // Custom fonts
    private Typeface customFont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_detail_layout_revision);


        // The navigation bar drawable becomes the action bar background. These action bar steps
        // are skipped when the theme gives no action bar.
        Drawable background = getResources().getDrawable(R.drawable.navigationbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(background);
            actionBar.setHomeButtonEnabled(true);
            Utils.setCustomFontTitle(getApplicationContext(), this, getString(R.string.store_detail_title));
        }

        // Set Custom Font, if not "None", for the TEXT views (not in drawer)
        if (!getString(R.string.custom_font_2).equals("None")) {
            customFont = Typeface.createFromAsset(getAssets(), getString(R.string.custom_font_2));
        }

        // Get helper
        db = SQLDbHelper.getDbHelper(this);

        // The mode decides where detailStore comes from. In single-store mode the store is loaded
        // asynchronously, so no detail view is filled until LocatorWebService finishes.
        if (HomeStore.isSingleStore(getApplicationContext())) {
            // Initialize and set up the drawer
            NavDrawer = new NavigationDrawer(this, findViewById(valrara.cms.base.petersons.R.id.drawer_layout));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // Load the single store
            singleStore();
        } else {
            // Enable Home Button
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Inside this branch isSingleStore is false, so standardSetup reads the store from the
            // intent extras and fills the views immediately.
            standardSetup(HomeStore.isSingleStore(getApplicationContext()));
        }

        // Initialize map
        int GooglePlayStatus = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(this);

        // The map is requested only when Play Services report success. For the four listed failure
        // codes a dialog is shown; any other code shows neither map nor dialog.
        if (GooglePlayStatus == ConnectionResult.SUCCESS) {
            // Google Play Services are available
            getMapFragment().getMapAsync(this);
        } else if (GooglePlayStatus == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED |
                GooglePlayStatus == ConnectionResult.SERVICE_MISSING |
                GooglePlayStatus == ConnectionResult.SERVICE_DISABLED |
                GooglePlayStatus == ConnectionResult.SERVICE_INVALID) {
            // Google Play Services are not available

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Google Play Services Required");
            builder.setMessage("Google Play Services are required to view the map. " +
                    "\n\n Please install or update at your nearest convenience to view. " +
                    "\n\n Error Code " + GooglePlayStatus);
            // OK has no listener, so it only dismisses the dialog.
            builder.setPositiveButton(getResources().getString(R.string.ok), null);
            builder.setNegativeButton("Update Now", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens the market listing for Google Play Services. If no activity can handle
                    // the market URI, the exception is printed and the dialog simply closes.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.google.android.gms")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            builder.setCancelable(true);
            AlertDialog alert = builder.create();
            alert.show();
        }
    }


    /**
     * Fills the detail views from detailStore, wires the phone and home-store buttons, starts the
     * hours fetch and adds amenity icons. The argument only decides whether the store is read from
     * the intent extra "detailStore"; when it is true, detailStore must already be non-null,
     * because the method dereferences it directly.
     */
    private void standardSetup(Boolean singleStore) {
        if (!singleStore) detailStore = getIntent().getExtras().getParcelable("detailStore");

        // Address Subtitle
        TextView addressST = findViewById(R.id.addressST);
        // Most views are looked up and null-checked before use, so a layout without one of these
        // IDs just leaves that part out.
        if (addressST != null && customFont != null) {
            addressST.setTypeface(customFont);
        }

        // Address
        TextView address = findViewById(R.id.storeDetailAddress);
        if (address != null) {
            address.setText(detailStore.getAddress());

            if (customFont != null) {
                address.setTypeface(customFont);
            }
        }

        // City, State, ZIP
        TextView cityStateZip = findViewById(R.id.storeDetailCityStateZip);
        if (cityStateZip != null) {
            // Produces the form "City, ST 12345", with a comma after the city and a single space
            // before the ZIP.
            cityStateZip.setText(detailStore.getCity() + ", " + detailStore.getState() + " "
                    + detailStore.getZip());

            if (customFont != null) {
                cityStateZip.setTypeface(customFont);
            }
        }

        // Phone
        TextView phone = findViewById(R.id.storeDetailPhone);
        if (phone != null) {
            // The label shows the number after PhoneNumberUtils formatting, while the dial intent
            // built on click uses the raw stored value after the tel: scheme.
            phone.setText(getString(R.string.phone) + " " + PhoneNumberUtils.formatNumber(detailStore.getPhone()));

            if (customFont != null) {
                phone.setTypeface(customFont);
            }

            phone.setOnClickListener(v -> {
                try {
                    String TEL = "tel:" + detailStore.getPhone();
                    // ACTION_DIAL only opens the dialer with the number filled in and does not
                    // place the call. If no dialer can start, the exception is printed and
                    // ignored.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(TEL)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        // Home Store Subtitle
        TextView homeST = findViewById(R.id.homeStoreST);
        if (homeST != null && customFont != null) {
            homeST.setTypeface(customFont);
        }

        // Set Home Store ID
        Button homeStoreButton = findViewById(R.id.homeStoreButton);
        if (homeStoreButton != null) {
            if (customFont != null) {
                homeStoreButton.setTypeface(customFont);
            }

            homeStoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The enabled check keeps a repeat tap from saving again. After saving, the
                    // button is disabled and relabelled, which is the same state it gets below
                    // when this store is already the home store.
                    if (v.isEnabled()) {
                        HomeStore.setHomeStore(getApplicationContext(), detailStore);
                        v.setEnabled(false);
                        ((Button) v).setText(getResources().getString(R.string.store_home_store));

                    }
                }
            });

            // Hide button if single store
            if (HomeStore.isSingleStore(getApplicationContext())) {
                // A single-store app offers no choice of home store, so the whole section is
                // hidden.
                findViewById(R.id.storeDetailHomeStoreLayout).setVisibility(View.GONE);
            } else {
                // Disable Home Store Button if already set as Home Store
                String homeStoreID = HomeStore.getHomeStoreID(getApplicationContext());
                // A null saved ID, meaning no home store is set, leaves the button enabled.
                if (homeStoreID != null && homeStoreID.equals(detailStore.getStoreID())) {
                    homeStoreButton.setEnabled(false);
                    homeStoreButton.setText(getResources().getString(R.string.store_home_store));
                }
            }
        }

        // Store Hours
        new StoreHoursWebService().execute();
        // Assigning this after execute() is still in time. The task's onPostExecute is queued to
        // the main thread, and that thread is busy running this method until it returns.
        storeHoursLayout = findViewById(R.id.storeDetailStoreHoursLayout);

        // Store Hours Subtitle
        TextView storeHours = findViewById(R.id.storeHoursST);
        if (storeHours != null && customFont != null) {
            storeHours.setTypeface(customFont);
        }

        // Amenities Subtitle
        TextView amenities = findViewById(R.id.amenitiesST);
        if (amenities != null && customFont != null) {
            amenities.setTypeface(customFont);
        }

        // Amenities
        if (detailStore.StringFlags != null && !detailStore.StringFlags.equals("[]")) {
            // Amenities are shown only when the raw flag string is non-null and not the literal
            // "[]"; otherwise the section is hidden. Each flag known to the database is matched by
            // name against the store's flag list, and matches get icons in database order.
            LinearLayout flagsList = findViewById(R.id.flagsList);
            List<StoreFlag> allFlags = db.getAllFlags();
            for (StoreFlag flag : allFlags) {
                // Check if store has flag
                if (detailStore.getFlags().contains(flag.getFlagName())){
                    ImageView imageView = new ImageView(this);
                    // Each icon is a fixed 100 by 100 pixel square with 5 pixel margins on every
                    // side.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(100, 100);

                    layoutParams.setMargins(5, 5, 5, 5);
                    imageView.setLayoutParams(layoutParams);

                    // Load image with Picasso
                    String flagImage = flag.getFlagImage();

                    // Prefix the CMS root domain if the flag URL is relative
                    if(!flagImage.contains("http")){
                        // The contains check leaves https URLs unchanged too, since "https"
                        // contains "http". A relative path such as "flags/wifi.png" gets the
                        // domain prepended.
                        flagImage = "http://cms.example/"+ flagImage;
                    }

                    // Picasso loads asynchronously and fills the view when the image arrives, so
                    // icons can appear after the screen is already shown.
                    Picasso.get()
                            .load(flagImage)
                            .into(imageView);
                    flagsList.addView(imageView);
                }
            }
        } else {
            Log.e("Detail Store", "No Flags Found");
            // With no flags, the whole amenity block is hidden.
            findViewById(R.id.storeDetailAmenityLayout).setVisibility(View.GONE);
        }

    }

    /**
     * The only loading step in single-store mode. Setup continues in
     * LocatorWebService.onPostExecute.
     */
    private void singleStore(){ new LocatorWebService().execute(); }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (HomeStore.isSingleStore(getApplicationContext())) {
            // In single-store mode the drawer toggle gets the home button first; items it does not
            // handle fall through to the superclass.
            return NavDrawer.mDrawerToggle.onOptionsItemSelected(item)
                    || super.onOptionsItemSelected(item);
        } else {
            // Handle your other action bar items here...
            if (item.getItemId() == android.R.id.home) {
                // Otherwise the home button closes this screen and returns to the previous one in
                // the back stack.
                finish();
            }

            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (NavDrawer != null)
            // Sync the toggle state after onRestoreInstanceState has occurred.
            NavDrawer.mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (NavDrawer != null)
            // Pass any configuration change to the drawer toggle
            NavDrawer.mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Fetches hours for detailStore off the main thread, then turns each returned StoreHours entry
     * into label-and-time rows appended to the hours layout. Only entries where every day shares
     * hours, or where Monday to Saturday share hours, produce rows; any other entry adds nothing.
     */
    private class StoreHoursWebService extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        /**
         * Runs on a background thread. It reads detailStore, which standardSetup needs non-null
         * before starting this task, and stores the result in the shared field instead of
         * returning it.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            // Get Store Hours
            storeHoursList = WebService.getStoreHours(getApplicationContext(), getResources().getString(R.string.app_id), detailStore.getStoreID());

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Format Store Hours
            if (storeHoursList != null && !storeHoursList.isEmpty()) {
                // The layout is made visible only when at least one entry came back. With null or
                // empty hours it keeps the visibility set by the layout file.
                storeHoursLayout.setVisibility(View.VISIBLE);
                for (StoreHours day : storeHoursList) {
                    // All open and closing times same
                    if (day.allHoursEqual()) {
                        RelativeLayout relativeLayout = new RelativeLayout(getApplicationContext());

                        // Days of week
                        TextView hourDays = new TextView(getApplicationContext());
                        hourDays.setTextSize(17);
                        hourDays.setTextColor(getResources().getColor(android.R.color.black));

                        // The label is pinned to the start edge and the times to the end edge of
                        // the same RelativeLayout, which gives a two-column row. The 15 pixel
                        // margins keep both off the edges.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_START);
                        params.setMargins(15, 0, 0, 0);
                        hourDays.setLayoutParams(params);

                        if (customFont != null) {
                            hourDays.setTypeface(customFont);
                        }

                        hourDays.setText(getString(R.string.open_7_days));
                        relativeLayout.addView(hourDays);

                        // Open and closing hours
                        TextView hours = new TextView(getApplicationContext());
                        hours.setTextSize(17);
                        hours.setTextColor(getResources().getColor(android.R.color.black));

                        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_END);
                        params.setMargins(0, 0, 15, 0);
                        hours.setLayoutParams(params);

                        if (customFont != null) {
                            hours.setTypeface(customFont);
                        }


                        // When the store is not open around the clock, the text reads "open -
                        // close", for example "9:00 - 21:00" if getOpenHour(0) returns "9:00" and
                        // getCloseHour(0) returns "21:00".
                        if (day.open24hours()) hours.setText(getString(R.string.open_24_hours));
                        else
                            hours.setText(day.getOpenHour(0) + " - " + day.getCloseHour(0));

                        relativeLayout.addView(hours);

                        // This local variable shadows the field of the same name and finds the
                        // same layout by ID.
                        LinearLayout storeHoursLayout = findViewById(R.id.storeDetailStoreHoursLayout);
                        storeHoursLayout.addView(relativeLayout);
                    }

                    //  Monday - Saturday times same
                    else if (day.allWeekdaysPlusSaturdayEqual()) {

                        // Case two adds two rows: Monday to Saturday with the index 1 times, then
                        // Sunday with the index 0 times. Both time columns use a 20 pixel end
                        // margin instead of 15.
                        RelativeLayout relativeLayout = new RelativeLayout(getApplicationContext());

                        // Days of week
                        TextView hourDays = new TextView(getApplicationContext());
                        hourDays.setTextSize(17);
                        hourDays.setTextColor(getResources().getColor(android.R.color.black));

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_START);
                        params.setMargins(15, 0, 0, 0);
                        hourDays.setLayoutParams(params);


                        if (customFont != null) {
                            hourDays.setTypeface(customFont);
                        }

                        hourDays.setText(getString(R.string.monday_to_saturday));
                        relativeLayout.addView(hourDays);

                        // Open and closing hours
                        TextView hours = new TextView(getApplicationContext());
                        hours.setTextSize(17);
                        hours.setTextColor(getResources().getColor(android.R.color.black));

                        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_END);
                        params.setMargins(0, 0, 20, 0);
                        hours.setLayoutParams(params);

                        if (customFont != null) {
                            hours.setTypeface(customFont);
                        }


                        // open24hours is checked for the whole entry, so both rows show the
                        // 24-hour text together or neither does.
                        if (day.open24hours()) hours.setText(getString(R.string.open_24_hours));
                        else
                            hours.setText(day.getOpenHour(1) + " - " + day.getCloseHour(1));

                        relativeLayout.addView(hours);

                        LinearLayout storeHoursLayout = findViewById(R.id.storeDetailStoreHoursLayout);
                        storeHoursLayout.addView(relativeLayout);

                        // Check Sunday
                        RelativeLayout relativeLayout2 = new RelativeLayout(getApplicationContext());

                        // Days of week
                        TextView sundayLabel = new TextView(getApplicationContext());
                        sundayLabel.setTextSize(17);
                        sundayLabel.setTextColor(getResources().getColor(android.R.color.black));

                        RelativeLayout.LayoutParams paramsSunday = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        paramsSunday.addRule(RelativeLayout.ALIGN_PARENT_START);
                        paramsSunday.setMargins(15, 0, 0, 0);
                        sundayLabel.setLayoutParams(paramsSunday);

                        if (customFont != null) {
                            sundayLabel.setTypeface(customFont);
                        }

                        // The Sunday label is a fixed English string, unlike the other day labels,
                        // which come from string resources.
                        sundayLabel.setText("Sunday");
                        relativeLayout2.addView(sundayLabel);

                        // Open and closing hours
                        TextView sundayHours = new TextView(getApplicationContext());
                        sundayHours.setTextSize(17);
                        sundayHours.setTextColor(getResources().getColor(android.R.color.black));

                        RelativeLayout.LayoutParams paramsHours = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        paramsHours.addRule(RelativeLayout.ALIGN_PARENT_END);
                        paramsHours.setMargins(0, 0, 20, 0);
                        sundayHours.setLayoutParams(paramsHours);

                        if (customFont != null) {
                            sundayHours.setTypeface(customFont);
                        }


                        if (day.open24hours()) sundayHours.setText(getString(R.string.open_24_hours));
                        else
                            sundayHours.setText(day.getOpenHour(0) + " - " + day.getCloseHour(0));

                        relativeLayout2.addView(sundayHours);

                        LinearLayout storeHoursLayout2 = findViewById(R.id.storeDetailStoreHoursLayout);
                        storeHoursLayout2.addView(relativeLayout2);
                    }

                }
            }
        }
    }

    /**
     * Uses the framework fragment manager because the map is a platform MapFragment, not a
     * support-library fragment. Returns null when no fragment has the R.id.map ID.
     */
    private MapFragment getMapFragment() {
        return (MapFragment) getFragmentManager().findFragmentById(R.id.map);
    }

    /**
     * Called by the map fragment and, in single-store mode, by LocatorWebService. If the store is
     * not loaded yet, the map is only saved. Otherwise the method enables the my-location layer
     * when fine location permission is granted, centres the camera at zoom 13 on the store's
     * latitude and longitude, and adds one marker at getCoordinates().
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (detailStore == null) {
            this.googleMap = googleMap;
            return;
        }
        // Without the permission the my-location layer stays off, because enabling it requires
        // location permission.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        }

        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(detailStore.getLatitude(), detailStore.getLongitude()), 13));
        googleMap.addMarker(new MarkerOptions().position(detailStore.getCoordinates()));
    }

    /**
     * Single-store loader: runs the store web service fetch, then reads the configured store by
     * ID. A store missing from the database leaves detailStore null, so the screen is never
     * filled.
     */
    private class LocatorWebService extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // The fetch runs to completion on this background thread before the lookup below, so
            // the lookup sees whatever the fetch did with db.
            WebService.fetchStoreWebService(getResources().getString(R.string.app_id), db);

            // Get Store From DB
            detailStore = db.getStore(HomeStore.getSingleStoreID(getApplicationContext()));

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // Display details if the store was found
            if (detailStore != null) {
                // standardSetup gets true here, so it keeps the store loaded from the database
                // instead of reading intent extras. The map is placed here only if it became ready
                // first; otherwise the fragment's own onMapReady call will place it.
                standardSetup(HomeStore.isSingleStore(getApplicationContext()));
                if (googleMap != null) onMapReady(googleMap);
            }
        }
    }

}
