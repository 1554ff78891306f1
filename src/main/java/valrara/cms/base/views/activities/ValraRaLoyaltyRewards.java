/*
 * Shows a shopper's loyalty rewards in two top tabs, Available and Lifetime, with up to three
 * sub-tabs under Available. When the screen resumes and the user is logged on, an AsyncTask
 * fetches any missing API tokens on a background thread. It then starts three RxJava calls on IO
 * threads: account details, loyalty overview and receipts. Static counters detect when the last of
 * the three has finished. postLoadRewardScreen then hides the spinner and either fills every tab
 * from the overview or shows a blocking error dialog. A user who is not logged on gets a
 * non-cancelable prompt that leads to a login screen or closes this one.
 */
package valrara.cms.base.views.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import valrara.cms.base.R;
import valrara.cms.base.adapters.AFSLevelPromotionValraRaLoyaltyAdapter;
import valrara.cms.base.adapters.AFSRewardInstantListValraRaLoyaltyAdapter;
import valrara.cms.base.adapters.ValraRaLoyaltyLifetimeListAdapter;
import valrara.cms.base.databases.SQLDbHelper;
import valrara.cms.base.models.ValraRaAPIAccountDetails;
import valrara.cms.base.models.ValraRaLoyaltyOffer;
import valrara.cms.base.models.ValraRaLoyaltyOverviewResponse;
import valrara.cms.base.models.ValraRaLoyaltyProgramHelper;
import valrara.cms.base.models.ValraRaLoyaltyReceipt;
import valrara.cms.base.networks.WebService;
import valrara.cms.base.utils.ValraRaAPI;
import valrara.cms.base.utils.Utils;
import valrara.cms.base.views.widgets.NavigationDrawer;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Several fields below are static, so every instance of this activity shares them, and they keep
 * their values after an instance is destroyed: receiptList, appSettings, isGrocery, the counters
 * and the observables.
 */
public class ValraRaLoyaltyRewards extends AppCompatActivity {
    /**
     * Top-level host holding the Available and Lifetime tabs; populateScreens makes it visible
     * again after a successful load.
     */
    private TabHost tabHost;
    private NavigationDrawer NavDrawer;
    private SQLDbHelper db;
    /**
     * Stays null until the overview call delivers a value. onResume fetches only while it is null,
     * and postLoadRewardScreen fills the tabs only when it is non-null.
     */
    private ValraRaLoyaltyOverviewResponse overview;
    /**
     * Replaced by each successful receipt call and read by the lifetime list click handler by row
     * position. Because it is static, it can still hold receipts from an earlier instance when a
     * later receipt call fails.
     */
    private static List<ValraRaLoyaltyReceipt> receiptList;
    /**
     * Assigned in onCreate and read later on the AsyncTask's background thread, which passes it to
     * the token-fetching web calls.
     */
    private static SharedPreferences appSettings;
    /**
     * statusBar and availableCreditLayout start hidden in onCreate. tabChangeRoutine switches the
     * credit layouts and recolors the status bar whenever the top tab changes.
     */
    private LinearLayout statusBar, availableCreditLayout, lifetimeCreditLayout;
    /**
     * Holds only the help dialog or the login prompt, whichever was created last, so that onPause
     * can dismiss it. The other dialogs in this file are kept in local variables.
     */
    private AlertDialog alert;
    /**
     * Tags of the two top tabs; tabChangeRoutine switches on exactly these strings.
     */
    private static final String AVAILABLE_TAB = "Available", LIFETIME_TAB = "Lifetime";
    /**
     * Loaded once in onCreate and applied to the action bar only when the Lifetime tab is
     * selected.
     */
    private Drawable actionBarBackground;
    /**
     * Set to true after the lifetime list opens the detail screen.
     */
    public static boolean fromDetail = false;
    private static final int ACC_PROMO_STARTING = 3;
    /**
     * Defaults to true and is overwritten by the account call. It chooses between grocery and fuel
     * colors, texts, progress drawable and column values in populateScreens.
     */
    private static boolean isGrocery = true;
    /**
     * wsStarted counts subscriptions made in the current load and wsRunning counts those not yet
     * finished. Every onSubscribe here runs on the main thread, and every result is observed on
     * the main thread, so only the main thread changes them.
     */
    static int wsStarted, wsRunning;
    /**
     * This screen's loads, disposed in onDestroy. loading is true from the start of a load until
     * postLoadRewardScreen, so a resume in between starts no second load.
     */
    private final CompositeDisposable loads = new CompositeDisposable();
    private boolean loading;

    /**
     * Rebuilt on every load. Because each one comes from fromCallable, its web call runs only when
     * it is subscribed, once per subscription.
     */
    static Observable<ValraRaAPIAccountDetails> accountObservable;
    static Observable<ValraRaLoyaltyOverviewResponse> overviewObservable;
    static Observable<List<ValraRaLoyaltyReceipt>> receiptObservable;

    /**
     * setContentView has to come before any findViewById. The tab hosts are built here, but no
     * data is loaded; loading starts in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.afs_rewards);

        // Kept for onResume's login check and for the shopper number read when a load starts.
        db = SQLDbHelper.getDbHelper(this.getApplicationContext());

        //Add Nav Drawer
        NavDrawer = new NavigationDrawer(this, findViewById(valrara.cms.base.petersons.R.id.drawer_layout));

        //Styling Method for AppBar
        actionBarBackground = ResourcesCompat.getDrawable(getResources(), R.drawable.navigationbar, null);
        ActionBar ab = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, so the styling is
        // skipped in that case.
        if (ab != null) {
            ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.afs_current_reward_action_bar)));
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
        }

        // The title matches the Available tab, which is the tab selected when the host is first
        // shown.
        Utils.setCustomFontTitle(getApplicationContext(), this, "Rewards");


        //get shared preferences
        appSettings = getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);

        statusBar = findViewById(R.id.statusBar);
        availableCreditLayout = findViewById(R.id.availableCreditLayout);
        statusBar.setVisibility(View.GONE);
        availableCreditLayout.setVisibility(View.GONE);

        lifetimeCreditLayout = findViewById(R.id.lifetimeCreditLayout);

        // A TabHost found by id, outside a TabActivity, needs setup() before addTab, or the tabs
        // cannot be added.
        tabHost = findViewById(android.R.id.tabhost);
        tabHost.setup();

        //setup the tabs
        TabHost.TabSpec availableTab = tabHost.newTabSpec(AVAILABLE_TAB);
        availableTab.setIndicator(getString(R.string.available_tab_name));
        // When the afs_rewards_no_points_no_credit resource is "1", the indicator text becomes the
        // literal "Rewards". The same flag also drops the general sub-tab and shows the logo image
        // further down.
        if (getString(R.string.afs_rewards_no_points_no_credit).equals("1")) {
            availableTab.setIndicator("Rewards");
        }
        availableTab.setContent(R.id.availableTab);
        tabHost.addTab(availableTab);

        TabHost.TabSpec lifetimeTab = tabHost.newTabSpec(LIFETIME_TAB);
        lifetimeTab.setIndicator(getString(R.string.receipt_tab_name));
        lifetimeTab.setContent(R.id.lifeTimeTab);
        tabHost.addTab(lifetimeTab);

        //set onchange listener for tabs
        tabHost.setOnTabChangedListener(this::tabChangeRoutine);

        // Tints the background of the tab selected at start, index 0 or Available, with the status
        // bar color. tabChangeRoutine tints again only when Available is reselected.
        tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).getBackground().setColorFilter(getResources().getColor(R.color.afs_reward_status_bar), PorterDuff.Mode.MULTIPLY);
        // Applies the custom font to each top-level tab title. The custom_font resource doubles as
        // an asset path, and the special value "None" leaves the default typeface in place.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            TextView tv = tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            if (!getResources().getString(R.string.custom_font).equals("None"))
                tv.setTypeface(Typeface.createFromAsset(getResources().getAssets(), getResources().getString(R.string.custom_font)));
        }

        //Setup Sub Tabs
        TabHost availableTabHost = findViewById(R.id.availableTab).findViewById(android.R.id.tabhost);
        // The nested host inside the Available tab also needs setup() before it can take tabs.
        availableTabHost.setup();

        //setup the tabs
        TabHost.TabSpec generalTab = tabHost.newTabSpec("SUB_GENERAL");
        generalTab.setIndicator(getString(R.string.progress_tab_name));
        generalTab.setContent(R.id.subGeneral);
        // With the flag at "1", the sub-host holds only the level and instant tabs, so the level
        // tab becomes the first one shown.
        if (!getString(R.string.afs_rewards_no_points_no_credit).equals("1")) {
            availableTabHost.addTab(generalTab); //do not add simple progress bar
        }

        // Tab specs are created from the outer tabHost, but each one is added to availableTabHost;
        // the tag string is what subTabChangeRoutine later receives.
        TabHost.TabSpec levelTab = tabHost.newTabSpec("SUB_LEVEL");
        levelTab.setIndicator(getString(R.string.level_tab_name));
        levelTab.setContent(R.id.subLevels);
        availableTabHost.addTab(levelTab);

        TabHost.TabSpec instantTab = tabHost.newTabSpec("SUB_AVAIL");
        instantTab.setIndicator(getString(R.string.instant_tab_name));
        instantTab.setContent(R.id.subAvailable);
        availableTabHost.addTab(instantTab);

        //set the font for the tabs programmatically
        for (int i = 0; i < availableTabHost.getTabWidget().getChildCount(); i++) {
            // Same font rule as the top tabs, applied to each sub-tab title.
            TextView tv = availableTabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            if (!getResources().getString(R.string.custom_font).equals("None"))
                tv.setTypeface(Typeface.createFromAsset(getResources().getAssets(), getResources().getString(R.string.custom_font)));
        }

        //Set on tab changed listener for available tab
        availableTabHost.setOnTabChangedListener(this::subTabChangeRoutine);

        ListView lifetimeList = findViewById(R.id.lifetimeList);
        // position indexes receiptList, which is the same list populateScreens hands to the
        // lifetime adapter, so row order and list order match.
        lifetimeList.setOnItemClickListener((parent, view, position, id) -> {
            Intent rewardDetail = new Intent(getApplicationContext(), AFSRewardDetailValraRaLoyalty.class);
            rewardDetail.putExtra("currentObject", receiptList.get(position));
            startActivity(rewardDetail);
            // Set after the detail screen has been started; onResume then keeps the loaded data
            // because overview is already non-null.
            fromDetail = true;
        });

        ImageView helpImage = findViewById(R.id.statusHelp);
        // statusHelp may be missing from some layout variants, hence the null check before the
        // listener is attached.
        if (helpImage != null) {
            helpImage.setOnClickListener(v -> {
                AlertDialog.Builder statusAlert = new AlertDialog.Builder(this);
                View alertView = getLayoutInflater().inflate(R.layout.simple_alertdialog_view, null);

                TextView help = alertView.findViewById(R.id.tvFirstBox);
                help.setText(getString(R.string.rewards_help_text));

                statusAlert.setView(alertView);
                statusAlert.setCancelable(true);

                // Stored in the field so that onPause dismisses it if the screen is paused while
                // the dialog is open.
                alert = statusAlert.create();
                alert.show();
            });
        }

        ImageView logoImage = findViewById(R.id.reynoldsImage);
        // The logo appears only when the view exists and the no-points-no-credit flag is "1".
        if (logoImage != null && getString(R.string.afs_rewards_no_points_no_credit).equals("1"))
            logoImage.setVisibility(View.VISIBLE);

        // With afs_rewards_no_points_yes_credit set to "1", the two points columns are made
        // INVISIBLE rather than GONE. They keep their layout space, so the wallet credit column
        // stays where it is.
        if (getString(R.string.afs_rewards_no_points_yes_credit).equals("1")) {
            findViewById(R.id.tvSecondBox).setVisibility(View.INVISIBLE);
            findViewById(R.id.perkPointsEarned).setVisibility(View.INVISIBLE);
            findViewById(R.id.tvThirdBox).setVisibility(View.INVISIBLE);
            findViewById(R.id.perkPointsNeeded).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Dismisses only the dialog held in alert. The level, instant and error dialogs created in the
     * task are not reached here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (alert != null)
            alert.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Results that arrive after this would touch a finished screen.
        loads.dispose();
        super.onDestroy();
    }

    /**
     * Runs on first start and on every return to this screen, so the login check and the fetch
     * decision are made each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (db.isLoggedOn()) {
            // Fetches only while overview is null and no load is running, so returning from the
            // detail screen or any later resume keeps the loaded data. A new instance of this
            // activity fetches again when logged on.
            if (overview == null && !loading) {
                loading = true;
                // The task gets the application context for its web calls and a weak reference to
                // this activity for view access.
                new FetchValraRaAPIToken(this.getApplicationContext(), db, this).execute();
            }
        } else {
            // Not logged on: the background is swapped and a non-cancelable prompt is shown. Both
            // of its buttons finish this activity.
            findViewById(R.id.rewardLayout).setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.notloggedbackground));
            AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
            View alertView2 = getLayoutInflater().inflate(R.layout.alert_layout, null);
            builder2.setView(alertView2);
            builder2.setCancelable(false);
            TextView alertText = alertView2.findViewById(R.id.alertText);
            alertText.setText(getString(R.string.reward_login_required));

            alertView2.findViewById(R.id.loginButton).setOnClickListener(v -> {
                //open login page
                if (getString(R.string.using_valrara_api).equals("1")) {
                    startActivity(new Intent(getApplicationContext(), Account.class));
                } else {
                    startActivity(new Intent(getApplicationContext(), Login.class));
                }
                // Finishing right after starting the login screen means this screen is not resumed
                // behind it to show the prompt again.
                finish();
            });

            alertView2.findViewById(R.id.cancelButton).setOnClickListener(v -> this.finish());

            // Kept in the field so onPause dismisses it. Each later resume while logged out then
            // builds a fresh prompt.
            alert = builder2.create();
            alert.show();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // The drawer toggle is synced after state restoration here, and it is also given
        // configuration changes and menu selections in the next two overrides.
        super.onPostCreate(savedInstanceState);
        NavDrawer.mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        NavDrawer.mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the first chance at the selection, for example the home/up
        // button. Anything it does not consume falls through to the default handling.
        if (NavDrawer.mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //Method for Tab Change Listener
    private void tabChangeRoutine(String tabName) {

        // Receives the tag of the newly selected top tab. Available hides the lifetime credit area
        // and restores the reward colors and title. Lifetime hides the available credit area,
        // shows the lifetime credit area and switches to the navigation bar drawable and the
        // receipts title.
        switch (tabName) {
            case AVAILABLE_TAB:
                lifetimeCreditLayout.setVisibility(View.GONE);
                statusBar.setBackgroundColor(getResources().getColor(R.color.afs_current_reward_status_bar));
                ActionBar ab = getSupportActionBar();
                ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.afs_current_reward_action_bar)));
                Utils.setCustomFontTitle(getApplicationContext(), this, "Rewards");

                // Retints the now-current Available tab each time it is chosen.
                tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).getBackground().setColorFilter(getResources().getColor(R.color.afs_current_reward_status_bar), PorterDuff.Mode.MULTIPLY);
                break;
            case LIFETIME_TAB:
                availableCreditLayout.setVisibility(View.GONE);
                lifetimeCreditLayout.setVisibility(View.VISIBLE);
                statusBar.setBackgroundColor(getResources().getColor(R.color.afs_reward_status_bar));
                ActionBar ab2 = getSupportActionBar();
                ab2.setBackgroundDrawable(actionBarBackground);
                Utils.setCustomFontTitle(getApplicationContext(), this, getString(R.string.receipt_tab_name));
                break;
        }
    }

    private void subTabChangeRoutine(String tabName) {

        // Only the action bar title changes on a sub-tab switch. The tags match the strings given
        // to newTabSpec in onCreate.
        switch (tabName) {
            case "SUB_LEVEL":
                Utils.setCustomFontTitle(getApplicationContext(), this, getString(R.string.level_title));
                break;
            case "SUB_AVAIL":
                Utils.setCustomFontTitle(getApplicationContext(), this, getString(R.string.instant_title));
                break;
            case "SUB_GENERAL":
                Utils.setCustomFontTitle(getApplicationContext(), this, getString(R.string.available_tab_name));
                break;
        }
    }

    /**
     * A non-static inner class, so besides its weak references it reads and writes the enclosing
     * activity's fields directly, including loads, loading, overview and isGrocery. Control passes
     * from doInBackground (tokens) to onPostExecute, then loadRewardScreen, the three observers
     * and finally postLoadRewardScreen.
     */
    private class FetchValraRaAPIToken extends AsyncTask<Void, Void, Void> {
        /**
         * All three are held weakly, and every use calls get() at that moment instead of keeping a
         * strong reference.
         */
        private final WeakReference<Context> context;
        private final WeakReference<SQLDbHelper> dbHelper;
        private final WeakReference<ValraRaLoyaltyRewards> afsRewards;


        FetchValraRaAPIToken(Context context, SQLDbHelper dbHelper, ValraRaLoyaltyRewards afsRewards) {
            this.context = new WeakReference<>(context);
            this.dbHelper = new WeakReference<>(dbHelper);
            this.afsRewards = new WeakReference<>(afsRewards);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Each token is fetched only when its getter returns null. Both fetches finish on this
            // background thread before onPostExecute, so the callables in loadRewardScreen read
            // the tokens afterward.
            if (ValraRaAPI.getToken(context.get()) == null) {
                WebService.valraraAPIFetchToken(context.get(), ValraRaLoyaltyRewards.appSettings);
            }
            if (ValraRaAPI.getLoyaltyToken(context.get()) == null) {
                WebService.valraraLoyaltyFetchToken(context.get(), ValraRaLoyaltyRewards.appSettings);
            }
            Log.d("RewardSubscription", "RequestAccessToken Finished!");

            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            // onPostExecute runs on the main thread, so the subscribe calls in loadRewardScreen,
            // and the onSubscribe callbacks they trigger synchronously, also run there.
            loadRewardScreen(afsRewards);
        }

        /**
         * Hides the tabs and shows the spinner for the whole load. It then zeroes both counters so
         * the three onSubscribe calls count them up to exactly 3.
         */
        private void preLoadRewardScreen(WeakReference<ValraRaLoyaltyRewards> afsRewards) {
            TabHost tabHost = afsRewards.get().findViewById(android.R.id.tabhost);
            if(tabHost != null)
                tabHost.setVisibility(View.GONE);
            ProgressBar progressBar = afsRewards.get().findViewById(R.id.rewardProgressBar);
            if(progressBar != null)
                progressBar.setVisibility(View.VISIBLE);

            wsStarted = 0;
            wsRunning = 0;
        }

        private void loadRewardScreen(WeakReference<ValraRaLoyaltyRewards> afsRewards) {
            preLoadRewardScreen(afsRewards);

            // Read once on the main thread and captured by all three callables, so every call uses
            // the same shopper number.
            String shopper = dbHelper.get().getFrqShopperNum();

            // subscribeOn(Schedulers.io()) runs the web call on an IO thread, where the token is
            // read at that moment. observeOn(mainThread) brings every callback except onSubscribe
            // back to the main thread, where the counters and views are touched.
            accountObservable = Observable.fromCallable(() -> WebService.valraraAPIGetUserInformation(context.get(), shopper, ValraRaAPI.getToken(context.get())));
            accountObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ValraRaAPIAccountDetails>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            // Called synchronously inside subscribe, on the main thread here,
                            // before any result of this call can arrive.
                            wsStarted++;
                            wsRunning++;
                            // Added so that onDestroy's dispose stops results from reaching this
                            // screen once it is gone.
                            loads.add(d);
                        }

                        @Override
                        public void onNext(@NonNull ValraRaAPIAccountDetails account) {
                            // fromCallable in RxJava 2 emits one value and then completes, or
                            // calls onError if the callable throws or returns null. Each observer
                            // therefore decrements wsRunning exactly once, either here or in
                            // onError.
                            wsRunning--;
                            Log.d("RewardSubscription", "Reward Finished!");
                            try {
                                // The first subscription's name decides the mode,
                                // case-insensitively. A name such as "Fuel Rewards" gives false;
                                // any name without "fuel" gives true.
                                isGrocery = !account.RewardSubscriptions.get(0).RewardSubscriptionName.toLowerCase().contains("fuel");
                            } catch (Exception e) {
                                String oError = e.getMessage();
                                Objects.requireNonNull(oError);
                                Log.e("RewardSubscription", oError);
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // The three observers share the counters, so whichever finishes last,
                            // by error or by completion, is the one that calls
                            // postLoadRewardScreen.
                            wsRunning--;
                            Log.e("RewardLoading", e.toString());
                            // Example: the account call fails first (running 3 to 2), the overview
                            // completes (1), then the receipts complete (0). That last completion
                            // meets both conditions and finishes the load.
                            if (wsStarted == 3 && wsRunning == 0) {
                                postLoadRewardScreen();
                            }
                        }

                        @Override
                        public void onComplete() {
                            // All three onSubscribe calls run synchronously on the main thread
                            // inside loadRewardScreen, before any result can be delivered there.
                            // So wsStarted is already 3 when the first onComplete arrives, and
                            // only an observer that completes or fails with wsRunning back at 0
                            // reaches postLoadRewardScreen. That happens at most once, because
                            // postLoadRewardScreen resets wsStarted and later checks then fail.
                            if (wsStarted == 3 && wsRunning == 0) {
                                postLoadRewardScreen();
                            }
                        }
                    });

            // Uses the loyalty token rather than the API token used by the account call.
            overviewObservable = Observable.fromCallable(() -> WebService.valraraLoyaltyGetOverview(context.get(), shopper, ValraRaAPI.getLoyaltyToken(context.get())));
            overviewObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ValraRaLoyaltyOverviewResponse>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            wsStarted++;
                            wsRunning++;
                            loads.add(d);
                        }

                        @Override
                        public void onNext(@NonNull ValraRaLoyaltyOverviewResponse overviewResponse) {
                            wsRunning--;
                            Log.d("RewardSubscription", "Overview Finished!");
                            // Only this value decides between filling the screen and showing the
                            // error dialog. A failed account or receipt call alone still lets the
                            // tabs be shown.
                            overview = overviewResponse;
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            wsRunning--;
                            Log.e("Overview Loading", e.toString());
                            if (wsStarted == 3 && wsRunning == 0) {
                                postLoadRewardScreen();
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (wsStarted == 3 && wsRunning == 0) {
                                postLoadRewardScreen();
                            }
                        }
                    });

            // Also uses the loyalty token; its result feeds the Lifetime tab.
            receiptObservable = Observable.fromCallable(() -> WebService.valraraLoyaltyGetReceipts(context.get(), shopper, ValraRaAPI.getLoyaltyToken(context.get())));
            receiptObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<ValraRaLoyaltyReceipt>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            wsStarted++;
                            wsRunning++;
                            loads.add(d);
                        }

                        @Override
                        public void onNext(@NonNull List<ValraRaLoyaltyReceipt> receipts) {
                            wsRunning--;
                            Log.d("RewardSubscription", "Receipts Finished!");
                            // On error this assignment is skipped, and populateScreens falls back
                            // to the previous list or to an empty one.
                            receiptList = receipts;
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            wsRunning--;
                            Log.e("Overview Loading", e.toString());
                            if (wsStarted == 3 && wsRunning == 0) {
                                postLoadRewardScreen();
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (wsStarted == 3 && wsRunning == 0) {
                                postLoadRewardScreen();
                            }
                        }
                    });

        }

        /**
         * Runs once per load. Clearing loading means a later onResume fetches again, but only
         * while overview is still null.
         */
        private void postLoadRewardScreen() {
            loading = false;
            wsRunning = 0;
            wsStarted = 0;

            ProgressBar progressBar = afsRewards.get().findViewById(R.id.rewardProgressBar);
            if(progressBar!=null)
                progressBar.setVisibility(View.GONE);

            // The tab host, hidden in preLoadRewardScreen, is shown again only on this branch;
            // after a failure it stays hidden behind the dialog.
            if (overview != null) {
                populateScreens();

                TabHost tabHost = afsRewards.get().findViewById(android.R.id.tabhost);
                if(tabHost != null)
                    tabHost.setVisibility(View.VISIBLE);
            } else {
                // The dialog is non-cancelable and its only button finishes the activity, so a
                // failed overview closes the screen.
                AlertDialog.Builder builder = new AlertDialog.Builder(afsRewards.get());
                builder.setTitle("Error in retrieving account!");
                builder.setMessage("Reward account not found! Please try again.");
                builder.setCancelable(false);
                builder.setNegativeButton(context.get().getString(R.string.exit), (dialog, which) -> {
                    afsRewards.get().finish();
                });
                // This local variable shadows the activity's alert field, so onPause does not
                // dismiss this dialog.
                AlertDialog alert = builder.create();
                alert.show();
            }
        }

        private void populateScreens() {
            // Premiums always go to the instant grid. Each offer whose QualifierLevel is
            // "Accumulated" goes to the level list; any other offer joins the instant grid after
            // the premiums.
            List<ValraRaLoyaltyOffer> instantList = new ArrayList<>(overview.Premiums);
            List<ValraRaLoyaltyOffer> levelList = new ArrayList<>();
            for (ValraRaLoyaltyOffer individualOffer : overview.Offers) {
                if (individualOffer.QualifierLevel.equals("Accumulated")) {
                    levelList.add(individualOffer);
                } else {
                    instantList.add(individualOffer);
                }
            }

            TextView perkAvailableWalletCredit = findViewById(R.id.perkAvailableWalletCredit);
            TextView perkPointsEarned = findViewById(R.id.perkPointsEarned);
            TextView perkPointsNeeded = findViewById(R.id.perkPointsNeeded);
            TextView pointsReminder = findViewById(R.id.perkAsteriskMessage);

            // Points come from the first Points entry. A missing or empty list is caught and
            // leaves 0, and a null Points value becomes 0 two lines below.
            Integer pointsValue = 0;
            try {
                pointsValue = overview.Points.get(0).Points;
            } catch (Exception e) {
                Log.e("Loyalty Rewards", "Failed to get points from overview.");
                e.printStackTrace();
            }
            int points = pointsValue == null ? 0 : pointsValue;
            ValraRaLoyaltyProgramHelper valraraLoyaltyProgramHelper = getProgramInformation(points);

            // A color resource id, not a color value; each use passes it through getColor.
            final int color = isGrocery ? R.color.olivegreen : R.color.fuelRed;

            ImageView progressBar = findViewById(R.id.ivProgressBar);
            if (isGrocery) {
                progressBar.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.progress_grocery, null));
            } else {
                progressBar.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.progress_fuel, null));
            }

            if (isGrocery) {
                // Drawable levels run from 0 to 10000. A fill of 0.5 gives round(50) = 50, times
                // 100 = 5000. Only the grocery drawable gets a level; the fuel drawable keeps
                // whatever level it starts with.
                progressBar.getDrawable().setLevel(Math.round(valraraLoyaltyProgramHelper.percentFill * 100) * 100);
            }

            // Formats amounts in the device's default locale currency.
            NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();

            //Wallet/Cents per Gallon Column
            perkAvailableWalletCredit.setTextColor(getResources().getColor(color));
            TextView firstBoxText = findViewById(R.id.tvFirstBox);
            String firstBoxMessage;
            if (isGrocery) {
                float walletCredit = 0f;
                try {
                    // The wallet credit is the first Credits entry's balance. A missing or empty
                    // list leaves 0, shown as zero currency.
                    walletCredit = overview.Credits.get(0).Balance;
                } catch (Exception e) {
                    Log.e("Loyalty Rewards", "Can't get Credits from Overview");
                    e.printStackTrace();
                }
                perkAvailableWalletCredit.setText(currencyFormat.format(walletCredit));
                firstBoxMessage = getResources().getString(R.string.reward_grocery_walletCredit);
            } else {
                float centsPerGallon = 0;
                try {
                    // Parsed from a string. A missing entry or unparsable text leaves 0.
                    centsPerGallon = Float.parseFloat(overview.FuelRewards.get(0).RewardSubscriptionAvailableCentsPerGallon);
                } catch (Exception e) {
                    Log.e("Loyalty Rewards", "Can't get Fuel Cents from Overview");
                    e.printStackTrace();
                }
                // The value is capped at 1 before formatting, so 0.25 shows as 0.25 in the local
                // currency with "/gal" appended, and anything above 1 shows as 1.
                if (centsPerGallon > 1f) centsPerGallon = 1f;

                perkAvailableWalletCredit.setText(String.format("%s/gal", currencyFormat.format(centsPerGallon)));
                firstBoxMessage = getResources().getString(R.string.reward_fuel_walletCredit);
            }
            firstBoxText.setText(firstBoxMessage);

            //Points Earned Column
            TextView secondBoxText = findViewById(R.id.tvSecondBox);
            String secondBoxMessage;
            if (isGrocery) {
                perkPointsEarned.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.green_border_text, null));
                secondBoxMessage = getResources().getString(R.string.reward_grocery_pointsEarned);
            } else {
                perkPointsEarned.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.red_border_text, null));
                secondBoxMessage = getResources().getString(R.string.reward_fuel_pointsEarned);
            }
            // The earned column shows the raw point count in both modes; only its border changes.
            perkPointsEarned.setText(String.valueOf(points));
            secondBoxText.setText(secondBoxMessage);

            //Points Needed Column
            perkPointsNeeded.setTextColor(getResources().getColor(color));
            TextView thirdBoxText = findViewById(R.id.tvThirdBox);
            String thirdBoxMessage;
            if (isGrocery) {
                thirdBoxMessage = getResources().getString(R.string.reward_grocery_pointsNeeded);
                // In grocery mode this column comes from the program table. In fuel mode it always
                // shows zero formatted as currency.
                perkPointsNeeded.setText(String.valueOf(valraraLoyaltyProgramHelper.pointsToNextReward));
            } else {
                thirdBoxMessage = getResources().getString(R.string.reward_fuel_pointsNeeded);
                perkPointsNeeded.setText(currencyFormat.format(0f));
            }
            thirdBoxText.setText(thirdBoxMessage);

            //Reminder for points
            if (isGrocery) {
                String pointsReminderMessage = String.format("%s", getResources().getString(R.string.reward_grocery_asteriskMsg));
                pointsReminder.setText(pointsReminderMessage);
            } else {
                pointsReminder.setText(getResources().getString(R.string.reward_fuel_asteriskMsg));
            }

            //Help Buttons
            ImageButton levelMsgButton = findViewById(R.id.btnLevelInfo);
            // Listeners and adapters are rebuilt on every populate, replacing any set by an
            // earlier load.
            levelMsgButton.setOnClickListener(v -> {
                String levelMsg = isGrocery ? getResources().getString(R.string.reward_grocery_levelMsg) : getResources().getString(R.string.reward_fuel_levelMsg);

                // The dialog is built on the activity itself, taken from the weak reference,
                // because a dialog needs an activity context rather than the application context.
                AlertDialog.Builder levelAlertBuilder = new AlertDialog.Builder(afsRewards.get());
                levelAlertBuilder.setTitle("Additional Information");
                levelAlertBuilder.setMessage(levelMsg);
                levelAlertBuilder.setCancelable(false);
                levelAlertBuilder.setNegativeButton(context.get().getString(R.string.cancel),
                        null);
                AlertDialog levelAlert = levelAlertBuilder.create();
                levelAlert.show();
            });

            ImageButton instantMsgButton = findViewById(R.id.btnInstantInfo);
            instantMsgButton.setOnClickListener(v -> {
                AlertDialog.Builder instantAlertBuilder = new AlertDialog.Builder(afsRewards.get());
                instantAlertBuilder.setTitle("Additional Information");
                instantAlertBuilder.setMessage(getString(R.string.reward_instantMsg));
                instantAlertBuilder.setCancelable(false);
                instantAlertBuilder.setNegativeButton(context.get().getString(R.string.cancel),
                        null);
                AlertDialog instantAlert = instantAlertBuilder.create();
                instantAlert.show();
            });

            ListView levelPromotionListView = findViewById(R.id.lvLevels);
            // Level offers are drawn with the grocery or fuel styling chosen by isGrocery.
            AFSLevelPromotionValraRaLoyaltyAdapter levelPromotionAdapter = new AFSLevelPromotionValraRaLoyaltyAdapter(getApplicationContext(), levelList, isGrocery);
            levelPromotionListView.setAdapter(levelPromotionAdapter);

            GridView instantListView = findViewById(R.id.availableGrid);
            AFSRewardInstantListValraRaLoyaltyAdapter instantListAdapter = new AFSRewardInstantListValraRaLoyaltyAdapter(getApplicationContext(), instantList);
            instantListView.setAdapter(instantListAdapter);

            ListView lifetimeList = findViewById(R.id.lifetimeList);
            // Still null when the receipt call failed and no earlier list exists. The empty list
            // keeps the adapter and the click handler from seeing null.
            if(receiptList == null)
                receiptList = new ArrayList<>();

            ValraRaLoyaltyLifetimeListAdapter lifetimeAdapter = new ValraRaLoyaltyLifetimeListAdapter(getApplicationContext(), receiptList);
            lifetimeList.setAdapter(lifetimeAdapter);
        }

        /**
         * Picks a point table by the app_id string resource. Fixed-threshold tiers set fill to
         * points divided by the threshold. Round-up tiers count toward the next multiple of 100.
         * At or above the top tier, and for negative counts in every case except "33"/"68", the
         * result is 0 points needed and a full bar.
         */
        private ValraRaLoyaltyProgramHelper getProgramInformation(int points) {
            ValraRaLoyaltyProgramHelper rewardPoints = new ValraRaLoyaltyProgramHelper();

            switch (getString(R.string.app_id)) {
                case "62":
                    // Example: 120 points gives 300 - 120 = 180 needed and a fill of 120 / 300 =
                    // 0.4.
                    if (points >= 0 && points < 300) {
                        rewardPoints.pointsToNextReward = 300 - points;
                        rewardPoints.percentFill = points / 300f;
                    } else if (points >= 300 && points < 1500) {
                        // Rounds up to the next hundred. For 350 points: (449 / 100) * 100 - 350 =
                        // 50 needed, and fill is (100 - 50) / 100 = 0.5. An exact hundred gives 0
                        // here and is replaced by 100 on the next line, an empty bar.
                        rewardPoints.pointsToNextReward = ((points + 99) / 100) * 100 - points;
                        if (rewardPoints.pointsToNextReward == 0)
                            rewardPoints.pointsToNextReward = 100;
                        rewardPoints.percentFill = (100 - rewardPoints.pointsToNextReward) / 100f;
                    } else {
                        // From 1500 points upward nothing more is needed and the bar is full.
                        rewardPoints.pointsToNextReward = 0;
                        rewardPoints.percentFill = 1f;
                    }
                    break;

                // Repeats every 100 points. 250 gives 100 - 50 = 50 needed and fill 0.5; an exact
                // 300 gives 100 needed and fill 0.
                case "33":
                case "68":
                    rewardPoints.pointsToNextReward = 100 - (points % 100);
                    rewardPoints.percentFill = (points % 100) / 100f;
                    break;

                // Same thresholds and arithmetic as "62": 300 first, then round-up hundreds below
                // 1500.
                case "64":
                    if (points >= 0 && points < 300) {
                        rewardPoints.pointsToNextReward = 300 - points;
                        rewardPoints.percentFill = points / 300f;
                    } else if (points >= 300 && points < 1500) {
                        rewardPoints.pointsToNextReward = ((points + 99) / 100) * 100 - points;
                        if (rewardPoints.pointsToNextReward == 0)
                            rewardPoints.pointsToNextReward = 100;
                        rewardPoints.percentFill = (100 - rewardPoints.pointsToNextReward) / 100f;
                    } else {
                        rewardPoints.pointsToNextReward = 0;
                        rewardPoints.percentFill = 1f;
                    }
                    break;

                case "48":
                    // 200 first; from 200 the next multiple of 100 counts, up to 5000. Example:
                    // 200 exactly gives 0, which becomes 100 needed and fill 0.
                    if (points >= 0 && points < 200) {
                        rewardPoints.pointsToNextReward = 200 - points;
                        rewardPoints.percentFill = points / 200f;
                    } else if (points >= 200 && points < 5000) {
                        rewardPoints.pointsToNextReward = ((points + 99) / 100) * 100 - points;
                        if (rewardPoints.pointsToNextReward == 0)
                            rewardPoints.pointsToNextReward = 100;
                        rewardPoints.percentFill = (100 - rewardPoints.pointsToNextReward) / 100f;
                    } else {
                        rewardPoints.pointsToNextReward = 0;
                        rewardPoints.percentFill = 1f;
                    }
                    break;

                case "63":
                    if (points >= 0 && points < 200) {
                        rewardPoints.pointsToNextReward = 200 - points;
                        rewardPoints.percentFill = points / 200f;
                    } else if (points >= 200 && points < 400) {
                        rewardPoints.pointsToNextReward = 400 - points;
                        rewardPoints.percentFill = points / 400f;
                    } else if (points >= 400 && points < 1500) {
                        rewardPoints.pointsToNextReward = ((points + 99) / 100) * 100 - points;
                        if (rewardPoints.pointsToNextReward == 0)
                            rewardPoints.pointsToNextReward = 100;
                        rewardPoints.percentFill = (100f - rewardPoints.pointsToNextReward) / 100f;
                    } else {
                        rewardPoints.pointsToNextReward = 0;
                        rewardPoints.percentFill = 1f;
                    }
                    break;

                case "69":
                    // 400 first, then round-up hundreds below 1500. Example: 410 gives (509 / 100)
                    // * 100 - 410 = 90 needed and fill 0.1.
                    if (points >= 0 && points < 400) {
                        rewardPoints.pointsToNextReward = 400 - points;
                        rewardPoints.percentFill = points / 400f;
                    } else if (points >= 400 && points < 1500) {
                        rewardPoints.pointsToNextReward = ((points + 99) / 100) * 100 - points;
                        if (rewardPoints.pointsToNextReward == 0)
                            rewardPoints.pointsToNextReward = 100;
                        rewardPoints.percentFill = (100f - rewardPoints.pointsToNextReward) / 100f;
                    } else {
                        rewardPoints.pointsToNextReward = 0;
                        rewardPoints.percentFill = 1f;
                    }
                    break;

                case "67":
                    // Fixed thresholds at 200, 300, 400, 500, 800 and 1300, each filled from zero.
                    // Entering a tier does not empty the bar: 500 gives 300 needed and fill 500 /
                    // 800 = 0.625.
                    if (points >= 0 && points < 200) {
                        rewardPoints.pointsToNextReward = 200 - points;
                        rewardPoints.percentFill = points / 200f;
                    } else if (points >= 200 && points < 300) {
                        rewardPoints.pointsToNextReward = 300 - points;
                        rewardPoints.percentFill = points / 300f;
                    } else if (points >= 300 && points < 400) {
                        rewardPoints.pointsToNextReward = 400 - points;
                        rewardPoints.percentFill = points / 400f;
                    } else if (points >= 400 && points < 500) {
                        rewardPoints.pointsToNextReward = 500 - points;
                        rewardPoints.percentFill = points / 500f;
                    } else if (points >= 500 && points < 800) {
                        rewardPoints.pointsToNextReward = 800 - points;
                        rewardPoints.percentFill = points / 800f;
                    } else if (points >= 800 && points < 1300) {
                        rewardPoints.pointsToNextReward = 1300 - points;
                        rewardPoints.percentFill = points / 1300f;
                    } else {
                        rewardPoints.pointsToNextReward = 0;
                        rewardPoints.percentFill = 1f;
                    }
                    break;

                case "32":
                    // Thresholds at 600, 1000 and 1500. Example: 700 gives 300 needed and fill 700
                    // / 1000 = 0.7.
                    if (points >= 0 && points < 600) {
                        rewardPoints.pointsToNextReward = 600 - points;
                        rewardPoints.percentFill = points / 600f;
                    } else if (points >= 600 && points < 1000) {
                        rewardPoints.pointsToNextReward = 1000 - points;
                        rewardPoints.percentFill = points / 1000f;
                    } else if (points >= 1000 && points < 1500) {
                        rewardPoints.pointsToNextReward = 1500 - points;
                        rewardPoints.percentFill = points / 1500f;
                    } else {
                        rewardPoints.pointsToNextReward = 0;
                        rewardPoints.percentFill = 1f;
                    }
                    break;

                case "74":
                    // 200 first, then round-up hundreds below 2000. Example: 1950 gives 50 needed
                    // and fill 0.5.
                    if (points >= 0 && points < 200) {
                        rewardPoints.pointsToNextReward = 200 - points;
                        rewardPoints.percentFill = points / 200f;
                    } else if (points >= 200 && points < 2000) {
                        rewardPoints.pointsToNextReward = ((points + 99) / 100) * 100 - points;
                        if (rewardPoints.pointsToNextReward == 0)
                            rewardPoints.pointsToNextReward = 100;
                        rewardPoints.percentFill = (100f - rewardPoints.pointsToNextReward) / 100f;
                    } else {
                        rewardPoints.pointsToNextReward = 0;
                        rewardPoints.percentFill = 1f;
                    }
                    break;

                case "71":
                    // 300 first, then round-up hundreds below 2000, the same arithmetic as "74"
                    // with a higher first step.
                    if (points >= 0 && points < 300) {
                        rewardPoints.pointsToNextReward = 300 - points;
                        rewardPoints.percentFill = points / 300f;
                    } else if (points >= 300 && points < 2000) {
                        rewardPoints.pointsToNextReward = ((points + 99) / 100) * 100 - points;
                        if (rewardPoints.pointsToNextReward == 0)
                            rewardPoints.pointsToNextReward = 100;
                        rewardPoints.percentFill = (100f - rewardPoints.pointsToNextReward) / 100f;
                    } else {
                        rewardPoints.pointsToNextReward = 0;
                        rewardPoints.percentFill = 1f;
                    }
                    break;

                case "113":
                    // 400 first, then round-up hundreds below 1400; from 1400 the bar is full.
                    if (points >= 0 && points < 400) {
                        rewardPoints.pointsToNextReward = 400 - points;
                        rewardPoints.percentFill = points / 400f;
                    } else if (points >= 400 && points < 1400) {
                        rewardPoints.pointsToNextReward = ((points + 99) / 100) * 100 - points;
                        if (rewardPoints.pointsToNextReward == 0)
                            rewardPoints.pointsToNextReward = 100;
                        rewardPoints.percentFill = (100 - rewardPoints.pointsToNextReward) / 100f;
                    } else {
                        rewardPoints.pointsToNextReward = 0;
                        rewardPoints.percentFill = 1f;
                    }
                    break;

                case "142":
                    // Thresholds every 350 points up to 2450. Example: 1000 gives 1050 - 1000 = 50
                    // needed and fill 1000 / 1050, about 0.95.
                    if (points >= 0 && points < 350) {
                        rewardPoints.pointsToNextReward = 350 - points;
                        rewardPoints.percentFill = points / 350f;
                    } else if (points >= 350 && points < 700) {
                        rewardPoints.pointsToNextReward = 700 - points;
                        rewardPoints.percentFill = points / 700f;
                    } else if (points >= 700 && points < 1050) {
                        rewardPoints.pointsToNextReward = 1050 - points;
                        rewardPoints.percentFill = points / 1050f;
                    } else if (points >= 1050 && points < 1400) {
                        rewardPoints.pointsToNextReward = 1400 - points;
                        rewardPoints.percentFill = points / 1400f;
                    } else if (points >= 1400 && points < 1750) {
                        rewardPoints.pointsToNextReward = 1750 - points;
                        rewardPoints.percentFill = points / 1750f;
                    } else if (points >= 1750 && points < 2100) {
                        rewardPoints.pointsToNextReward = 2100 - points;
                        rewardPoints.percentFill = points / 2100f;
                    } else if (points >= 2100 && points < 2450) {
                        rewardPoints.pointsToNextReward = 2450 - points;
                        rewardPoints.percentFill = points / 2450f;
                    } else {
                        rewardPoints.pointsToNextReward = 0;
                        rewardPoints.percentFill = 1f;
                    }
                    break;

                default:
                    // Any other app_id uses 300 first, then a threshold every 100 up to 900.
                    // Example: 450 gives 50 needed and fill 450 / 500 = 0.9.
                    if (points >= 0 && points < 300) {
                        rewardPoints.pointsToNextReward = 300 - points;
                        rewardPoints.percentFill = points / 300f;
                    } else if (points >= 300 && points < 400) {
                        rewardPoints.pointsToNextReward = 400 - points;
                        rewardPoints.percentFill = points / 400f;
                    } else if (points >= 400 && points < 500) {
                        rewardPoints.pointsToNextReward = 500 - points;
                        rewardPoints.percentFill = points / 500f;
                    } else if (points >= 500 && points < 600) {
                        rewardPoints.pointsToNextReward = 600 - points;
                        rewardPoints.percentFill = points / 600f;
                    } else if (points >= 600 && points < 700) {
                        rewardPoints.pointsToNextReward = 700 - points;
                        rewardPoints.percentFill = points / 700f;
                    } else if (points >= 700 && points < 800) {
                        rewardPoints.pointsToNextReward = 800 - points;
                        rewardPoints.percentFill = points / 800f;
                    } else if (points >= 800 && points < 900) {
                        rewardPoints.pointsToNextReward = 900 - points;
                        rewardPoints.percentFill = points / 900f;
                    } else {
                        rewardPoints.pointsToNextReward = 0;
                        rewardPoints.percentFill = 1f;
                    }
                    break;
            }

            // Always a new helper with both fields set, since each branch of each case assigns
            // pointsToNextReward and percentFill.
            return rewardPoints;
        }
    }
}
