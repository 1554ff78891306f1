/*
 * Builds and runs the app's side navigation drawer: it fills a ListView with titles and icons from
 * resource arrays and wires a toggle to the host activity's action bar. It then turns each tap
 * into a screen launch. The constructor picks one of three title arrays from login state and build
 * flags, pairs each title with the icon at the same index, appends a version row, and attaches the
 * adapter and click listener. The inner listener routes purely by the tapped row's title text,
 * checked in a fixed order against build-flag strings such as "1" and app ids. The matched branch
 * then starts an activity, an external view intent, a dialog or a toast.
 */
package valrara.cms.base.views.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import valrara.cms.base.R;
import valrara.cms.base.adapters.NavDrawerListAdapter;
import valrara.cms.base.databases.SQLDbHelper;
import valrara.cms.base.models.NavDrawerItem;
import valrara.cms.base.utils.HomeStore;
import valrara.cms.base.utils.Utils;
import valrara.cms.base.views.activities.AFSRewardActivity;
import valrara.cms.base.views.activities.AFSRewards;
import valrara.cms.base.views.activities.Account;
import valrara.cms.base.views.activities.ValraRaLoyaltyRewards;
import valrara.cms.base.views.activities.CouponRewardRedemption;
import valrara.cms.base.views.activities.Coupons;
import valrara.cms.base.views.activities.CovidVaccinationActivity;
import valrara.cms.base.views.activities.CustomerService;
import valrara.cms.base.views.activities.EcomMultipleFlyerSelection;
import valrara.cms.base.views.activities.EmailEnrollment;
import valrara.cms.base.views.activities.FrqShopperDiscounts;
import valrara.cms.base.views.activities.ItemFinderActivity;
import valrara.cms.base.views.activities.Login;
import valrara.cms.base.views.activities.MainMenuActivity;
import valrara.cms.base.views.activities.PDFViewActivity;
import valrara.cms.base.views.activities.QuotientCouponActivity;
import valrara.cms.base.views.activities.RecipeLanding;
import valrara.cms.base.views.activities.SSOShoppingListLanding;
import valrara.cms.base.views.activities.SegmentSelection;
import valrara.cms.base.views.activities.SelfCheckOutActivity;
import valrara.cms.base.views.activities.ShopToCookFlyer;
import valrara.cms.base.views.activities.ShoppingList;
import valrara.cms.base.views.activities.StoreLocator;
import valrara.cms.base.views.activities.StoreLocatorDetailRevision;
import valrara.cms.base.views.activities.WebViewActivity;
import valrara.cms.base.views.activities.WeeklyAdActivity;
import valrara.cms.base.views.activities.WeeklyAdImageView;
import valrara.cms.base.views.activities.YoutechCouponClippingCategorized;

import java.util.ArrayList;

/**
 * Holds the drawer's views and data for one host screen; every member is set in the constructor,
 * and the click listener reads them later, so the object must stay alive as long as the drawer is
 * shown.
 */
public class NavigationDrawer
{
    /**
     * Titles of the menu rows, taken from one of three string arrays; the click router matches
     * these exact strings, so renaming an entry in a title array needs a matching label in the
     * listener.
     */
    public String[] navDrawerTitles;
    /**
     * Icon array read by index alongside the titles; it is recycled at the end of icon loading, so
     * it must not be read after the constructor.
     */
    public TypedArray navMenuIcons;
    /**
     * Database helper used here only to ask whether the user is logged on, both when choosing the
     * title array and when gating coupon, interests and sign-in routes.
     */
    private final SQLDbHelper db;

    /**
     * Links the DrawerLayout with the activity's action bar; the host must also add it as a drawer
     * listener, which the constructor already does.
     */
    public ActionBarDrawerToggle mDrawerToggle;
    public DrawerLayout mDrawerLayout;
    /**
     * ListView found by id in the passed view; it is both the adapter's target and the drawer view
     * passed to closeDrawer after a click.
     */
    public ListView mDrawerList;
    /**
     * One entry per title, in array order, plus a final version row when the package info lookup
     * succeeds, so its size is the title count or that plus one.
     */
    public ArrayList<NavDrawerItem> navDrawerItems;
    public NavDrawerListAdapter adapter;

    /**
     * Must be the hosting AppCompatActivity: the toggle and its callbacks cast it to Activity and
     * AppCompatActivity, so any other Context fails with ClassCastException.
     */
    public Context context;

    /**
     * Precondition: v must contain both the drawer layout and the left drawer list, since neither
     * findViewById result is checked for null before use.
     */
    public NavigationDrawer(Context context, View v)
    {
        this.context = context;
        // The helper is fetched once and kept; every later login check reads the state at the time
        // of the tap, not at construction.
        db = SQLDbHelper.getDbHelper(context);
        // Title array choice runs in priority order: a logged-on user with the dynamic drawer flag
        // set to "1" gets the logged-in list, even when the app-id and home-store test below would
        // also match.
        if (db.isLoggedOn() && context.getString(R.string.dynamic_nav_drawer).equals("1")) {
            navDrawerTitles = this.context.getResources().getStringArray(R.array.nav_drawer_array_logged);
        }
        else if (context.getString(R.string.app_id).equals("12") && HomeStore.haveHomeStore(context)
                && HomeStore.getHomeStoreID(context).equals("000041")) {
            // Reached only for one specific app id and only when a home store is saved with a
            // specific store id; the online-shopping array replaces the default one.
            navDrawerTitles = this.context.getResources().getStringArray(R.array.nav_drawer_array_online_shopping);
        }
        else {
            // Default title list, used when neither condition above holds, for example a
            // logged-out user in any app whose home store does not match.
            navDrawerTitles = this.context.getResources().getStringArray(R.array.nav_drawer_array);
        }
        // Icons come from one shared array whatever title array was chosen, so the icon at index i
        // is paired with title i of whichever list is in use.
        navMenuIcons = this.context.getResources().obtainTypedArray(R.array.navigation_drawer_icons);

        // The drawer layout id is taken from a different generated R class than the list id; both
        // must resolve to views inside v.
        mDrawerLayout = v.findViewById(valrara.cms.base.petersons.R.id.drawer_layout);
        mDrawerList = v.findViewById(R.id.left_drawer);
        navDrawerItems = new ArrayList<>();

        // Pairs title i with icon i; getResourceId returns -1 when that icon entry holds no
        // resource, which the adapter receives as-is.
        for(int i = 0; i < navDrawerTitles.length; i++){
            navDrawerItems.add(new NavDrawerItem(navDrawerTitles[i],navMenuIcons.getResourceId(i,-1)));
        }
        // The app version is shown as the last drawer entry
        try{
            // Flag 0 asks only for basic package info, which is enough for versionName; the lookup
            // uses this app's own package name.
            PackageInfo pInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(),0);
            String version = "Ver. " + pInfo.versionName;
            // The version row gets icon -1 and is always the last item; its text starts with "Ver.
            // ", which no label in the router matches, so tapping it ends in the log-only
            // fallback.
            navDrawerItems.add(new NavDrawerItem(version, -1));
        } catch (Exception e){
            // A failed lookup only prints the stack trace; the drawer is built without a version
            // row and items then match the titles one to one.
            e.printStackTrace();
        }

        //Recycle Icons
        navMenuIcons.recycle();

        // Built after the icons are recycled, which is fine because only resource ids, not the
        // TypedArray, were stored in the items.
        adapter = new NavDrawerListAdapter(this.context, navDrawerItems);
        mDrawerList.setAdapter(adapter);

        // One listener instance serves every row; it reads the current navDrawerItems list and
        // context through the outer object.
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

        // create a new ActionbarToggle
        mDrawerToggle = new ActionBarDrawerToggle((Activity)this.context, mDrawerLayout, 0, 0) {
            // Overridden so each close rebuilds the options menu and, when the title flag is "1",
            // restores the app name as the action bar title.
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                ((Activity)NavigationDrawer.this.context).invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu
                // getSupportActionBar is dereferenced directly, so with this flag on the host
                // activity must have a support action bar set.
                if(NavigationDrawer.this.context.getString(R.string.change_title_when_using_nav_drawer).equals("1"))
                    ((AppCompatActivity)NavigationDrawer.this.context).getSupportActionBar().setTitle(NavigationDrawer.this.context.getString(R.string.app_name));
            }

            // Mirror of the close handler: rebuilds the options menu and, with the same flag,
            // swaps the action bar title to the menu string while the drawer is open.
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                ((Activity)NavigationDrawer.this.context).invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu
                if(NavigationDrawer.this.context.getString(R.string.change_title_when_using_nav_drawer).equals("1"))
                    ((AppCompatActivity)NavigationDrawer.this.context).getSupportActionBar().setTitle(NavigationDrawer.this.context.getString(R.string.menu));
            }
        };
        // Without this registration the toggle would never see open or close events, so neither
        // the menu refresh nor the title swap would happen.
        mDrawerLayout.addDrawerListener(mDrawerToggle);

        // Only when the recipe build flag is "1" does the list get the dotted-line drawable as its
        // divider, drawn 5 pixels tall; otherwise the ListView keeps its default divider.
        if (this.context.getResources().getString(R.string.using_shoptocook_recipes).equals("1")) {
            mDrawerList.setDivider(this.context.getResources().getDrawable(R.drawable.dotted_line));
            mDrawerList.setDividerHeight(5);
        }
    }

    /**
     * Turns a tapped row position into navigation; holds no state of its own beyond the last
     * intent it built.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        /**
         * Reused across taps: every branch that launches something assigns a fresh intent here
         * first, so a previous tap's intent is never started again.
         */
        Intent launchIntent;
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            // The position is the row index in the adapter, which matches the index in
            // navDrawerItems because the adapter was built from that same list.
            selectItem(position);
        }

        /**
         * Works by exact, case-sensitive comparison of the row title against fixed label groups,
         * tested top to bottom; the first group that matches wins, and within a group build flags
         * are tested in a fixed order.
         */
        private void selectItem(int position)
        {
            // Out-of-range positions do nothing at all, not even closing the drawer, because the
            // close call sits inside this block.
            if(position < navDrawerItems.size())
            {
                // The label is the row text, so routing depends on the resource strings: a title
                // such as "Coupons" routes here, while a title with different spelling or case
                // falls to the final log branch.
                String label = navDrawerItems.get(position).getTitle();
                // On booleans, | evaluates both comparisons but gives the same true or false as
                // ||, so either title reaches this coupon routing.
                if(label.equals("Extreme Coupons") | label.equals("Coupons"))
                {
                    // Coupon targets are chosen by the first flag equal to "1" in this order:
                    // categorized clipping, frequent-shopper discounts, Quotient coupons, a web
                    // page, then a specific app id, then the plain Coupons screen.
                    if(context.getString(R.string.using_youtech_coupons).equals("1"))
                    {
                        launchIntent = new Intent(context, YoutechCouponClippingCategorized.class);
                        context.startActivity(launchIntent);
                    }
                    else if(context.getString(R.string.coupon_page_to_frq_shopper).equals("1")){
                        //Check Login Status before routing
                        if(!db.isLoggedOn()){
                            // A logged-out user gets a sign-in prompt instead of the discounts
                            // screen; OK leads to the Login screen and Cancel just dismisses the
                            // dialog.
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                            alertDialogBuilder.setTitle(context.getString(R.string.sign_in_required));
                            alertDialogBuilder
                                    .setMessage(context.getString(R.string.coupon_login_required))
                                    .setCancelable(true)
                                    .setPositiveButton(context.getString(R.string.ok),new DialogInterface.OnClickListener() {
                                        // Both outcomes of the check start the Login activity;
                                        // they differ only in the reorder-to-front flag on the
                                        // intent.
                                        public void onClick(DialogInterface dialog,int id)
                                        {
                                            if (Login.Active = true) {
                                                Intent intent = new Intent(context, Login.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                                context.startActivity(intent);
                                            }else{
                                                Intent intent = new Intent(context, Login.class);
                                                context.startActivity(intent);
                                            }
                                        }
                                    })
                                    .setNegativeButton(context.getString(R.string.cancel),null);

                            AlertDialog alertDialog = alertDialogBuilder.create();
                            // show it
                            alertDialog.show();
                        }
                        else{
                            // Reached only for a logged-on user, checked at tap time through the
                            // database helper.
                            launchIntent = new Intent(context, FrqShopperDiscounts.class);
                            context.startActivity(launchIntent);
                        }
                    }
                    else if (context.getString(R.string.using_quotient_coupons).equals("1")) {
                        launchIntent = new Intent(context, QuotientCouponActivity.class);
                        context.startActivity(launchIntent);
                    }
                    else if (context.getString(R.string.coupon_page_navigate_to_webpage).equals("1")) {
                        // With the external flag set to "1" the coupon page URL goes to whatever
                        // app handles ACTION_VIEW; otherwise it loads in the in-app web view with
                        // the coupon title.
                        if (context.getString(R.string.coupon_page_url_launch_externally).equals("1")) {
                            launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.coupon_page_url)));
                        }
                        else {
                            // WebViewActivity reads its address from the "URL" extra and its bar
                            // text from "Title"; every web-view launch in this router uses those
                            // two keys.
                            launchIntent = new Intent(context, WebViewActivity.class);
                            launchIntent.putExtra("URL", context.getString(R.string.coupon_page_url));
                            launchIntent.putExtra("Title", context.getString(R.string.coupons_title));
                        }
                        context.startActivity(launchIntent);
                    }
                    else if (context.getResources().getString(R.string.app_id).equals("19")) {
                        // For this specific app id the coupon page address and title are fixed
                        // strings rather than resources.
                        launchIntent = new Intent(context, WebViewActivity.class);
                        launchIntent.putExtra("URL", "http://www.store-three.example/digital-coupons.html");
                        launchIntent.putExtra("Title", "Coupons");
                        context.startActivity(launchIntent);
                    }
                    else if (Coupons.Active = true) {
                        launchIntent = new Intent(context, Coupons.class);
                        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing Coupons instance in
                        // this task to the front instead of stacking a new copy.
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        context.startActivity(launchIntent);
                    }
                    else {
                        launchIntent = new Intent(context, Coupons.class);
                        context.startActivity(launchIntent);
                    }
                }
                else if(label.equals("Specials") | label.equals("Offers") | label.equals("Digital Coupons")
                        | label.equals("Deals") | label.equals("Ad Specials"))
                {
                    // This deal-label group repeats the coupon routing above step for step, so a
                    // change to coupon routing has to be made in both groups.
                    if(context.getString(R.string.using_youtech_coupons).equals("1"))
                    {
                        launchIntent = new Intent(context, YoutechCouponClippingCategorized.class);
                        context.startActivity(launchIntent);
                    }
                    else if(context.getString(R.string.coupon_page_to_frq_shopper).equals("1")){
                        //Check Login Status before routing
                        if(!db.isLoggedOn()){
                            // Same sign-in prompt as in the coupon group: OK opens Login, Cancel
                            // dismisses, and no other state is touched.
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                            alertDialogBuilder.setTitle(context.getString(R.string.sign_in_required));
                            alertDialogBuilder
                                    .setMessage(context.getString(R.string.coupon_login_required))
                                    .setCancelable(true)
                                    .setPositiveButton(context.getString(R.string.ok),new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,int id)
                                        {
                                            if(Login.Active = true)
                                            {
                                                Intent intent = new Intent(context, Login.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                                context.startActivity(intent);
                                            }else{
                                                Intent intent = new Intent(context, Login.class);
                                                context.startActivity(intent);
                                            }
                                        }
                                    })
                                    .setNegativeButton(context.getString(R.string.cancel),null);

                            AlertDialog alertDialog = alertDialogBuilder.create();
                            // show it
                            alertDialog.show();
                        }
                        else{
                            // Logged-on users go straight to the frequent-shopper discounts
                            // screen.
                            launchIntent = new Intent(context, FrqShopperDiscounts.class);
                            context.startActivity(launchIntent);
                        }
                    }
                    else if(context.getString(R.string.using_quotient_coupons).equals("1"))
                    {
                        launchIntent = new Intent(context, QuotientCouponActivity.class);
                        context.startActivity(launchIntent);
                    }
                    else if (context.getString(R.string.coupon_page_navigate_to_webpage).equals("1"))
                    {
                        if (context.getString(R.string.coupon_page_url_launch_externally).equals("1"))
                        {
                            launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.coupon_page_url)));
                        }
                        else
                        {
                            launchIntent = new Intent(context, WebViewActivity.class);
                            launchIntent.putExtra("URL", context.getString(R.string.coupon_page_url));
                            launchIntent.putExtra("Title", context.getString(R.string.coupons_title));
                        }
                        context.startActivity(launchIntent);
                    }
                    else if(context.getResources().getString(R.string.app_id).equals("19"))
                    {
                        launchIntent = new Intent(context, WebViewActivity.class);
                        launchIntent.putExtra("URL", "http://www.store-three.example/digital-coupons.html");
                        launchIntent.putExtra("Title", "Coupons");
                        context.startActivity(launchIntent);
                    }
                    else if(Coupons.Active = true)
                    {
                        launchIntent = new Intent(context, Coupons.class);
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        context.startActivity(launchIntent);
                    }
                    else
                    {
                        launchIntent = new Intent(context, Coupons.class);
                        context.startActivity(launchIntent);
                    }
                }
                else if(label.equals("Home") | label.equals("Inicio"))
                {
                    // The active flag is read from the activity's companion; when a main menu
                    // instance exists it is reordered to the front, otherwise a new one starts.
                    if(MainMenuActivity.Companion.getActive())
                    {
                        launchIntent = new Intent(context, MainMenuActivity.class);
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        context.startActivity(launchIntent);
                    }else{
                        launchIntent = new Intent(context, MainMenuActivity.class);
                        context.startActivity(launchIntent);
                    }
                }
                else if(label.equals("What's for Dinner?") | label.equals("Seminars") | label.equals("Bonus Coupons"))
                {
                    // For one specific app id all three labels open the same fixed dinner page in
                    // the web view; every other app shows MiscImageView instead.
                    if(context.getResources().getString(R.string.app_id).equals("5"))
                    {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("Title", "What's for Dinner?");
                        intent.putExtra("URL", "http://www.store-two.example/news/whats-for-dinner");
                        context.startActivity(intent);
                    }
                    else
                    {
                        // MiscImageView is referenced without an import, so it is resolved from
                        // this same package.
                        launchIntent = new Intent(context, MiscImageView.class);
                        context.startActivity(launchIntent);
                    }
                }
                else if(label.equals("My Rewards")){
                    // Unconditional route with no flag or login check.
                    launchIntent = new Intent(context, CouponRewardRedemption.class);
                    context.startActivity(launchIntent);
                }
                else if(label.equals("Email Subscriptions") ){
                    launchIntent = new Intent(context, EmailEnrollment.class);
                    context.startActivity(launchIntent);
                }
                else if(label.equals("Contact Us") && context.getString(R.string.app_id).equals("133"))
                {
                    // The app-id test is part of the match, so "Contact Us" in any other app skips
                    // this branch and, matching nothing later, ends in the log-only fallback.
                    launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://store-one.example/contact/"));
                    context.startActivity(launchIntent);
                }
                else if(label.equals("News") | label.equals("Online Floral"))
                {
                    // For one specific app id, "News" loads the sixth website resource; every
                    // other case, including "Online Floral" in that app, loads the fifth.
                    if(context.getString(R.string.app_id).equals("48") && label.equals("News"))
                    {
                        launchIntent = new Intent(context, WebViewActivity.class);
                        launchIntent.putExtra("URL", context.getString(R.string.website_6));
                        launchIntent.putExtra("Title", context.getString(R.string.website_6_title));
                        context.startActivity(launchIntent);
                    }
                    else
                    {
                        launchIntent = new Intent(context, WebViewActivity.class);
                        launchIntent.putExtra("URL", context.getString(R.string.website_5));
                        launchIntent.putExtra("Title", context.getString(R.string.website_5_title));
                        context.startActivity(launchIntent);
                    }
                }
                else if(label.equals("Survey") | label.equals("Feedback"))
                {
                    // A bare ACTION_VIEW intent is created first and gets its data URI in the
                    // branch that uses it; the app-package branch below builds its own intents
                    // instead.
                    launchIntent = new Intent(Intent.ACTION_VIEW);
                    // Two specific app ids open the sixth website resource through whatever app
                    // handles ACTION_VIEW; the URL and Title extras ride along on that external
                    // intent.
                    if(context.getString(R.string.app_id).equals("33") ||
                        context.getString(R.string.app_id).equals("69"))
                    {
                        launchIntent.setData(Uri.parse(context.getString(R.string.website_6)));
                        launchIntent.putExtra("URL" , context.getString(R.string.website_6));
                        launchIntent.putExtra("Title" , context.getString(R.string.website_6_title));
                        context.startActivity(launchIntent);
                    }
                    else if (context.getString(R.string.app_id).equals("132"))
                    {
                        // For this app id the launcher intent of a specific survey app package is
                        // tried first; if that package is not installed, a store-details URI for
                        // it is opened instead.
                        Uri uri = Uri.parse("market://details?id=com.surveymonkey");
                        Intent packageIntent = context.getPackageManager()
                                .getLaunchIntentForPackage("com.surveymonkey");

                        if (packageIntent != null)
                        {
                        packageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(packageIntent);//null pointer check in case package name was not found
                        }
                        else
                        {
                            // Fallback when getLaunchIntentForPackage returned null, meaning no
                            // launchable activity for that package on the device.
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            context.startActivity(intent);
                        }
                    }
                    else
                    {
                        launchIntent.setData(Uri.parse(context.getString(R.string.website_5)));
                        launchIntent.putExtra("URL", context.getString(R.string.website_5));
                        launchIntent.putExtra("Title", context.getString(R.string.website_5_title));
                        context.startActivity(launchIntent);
                    }
                }
                else if(label.equals("Interests"))
                {
                    // Interests need a signed-in user; logged-out users only get a short toast and
                    // no screen opens.
                    if(db.isLoggedOn())
                    {
                        launchIntent = new Intent(context, SegmentSelection.class);
                        context.startActivity(launchIntent);
                    }
                    else
                    {
                        Toast.makeText(context, "Please sign in to manage Interests!", Toast.LENGTH_SHORT).show();
                    }
                }
                else if(label.equals("Catering Menu") | label.equals("Lunch Menus") | label.equals("Freezer/Grill Packages")
                | label.equals("Advertisements, Specials")){
                    // Only "Catering Menu" can open an external link, and only when its flag is
                    // "1"; the other three labels always go to the PDF viewer.
                    if(label.equals("Catering Menu") && context.getString(R.string.catering_menu_from_link).equals("1")){
                        launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.catering_menu_link)));
                    } else {
                        // Each label sends a ccPriority string and a title to the PDF viewer:
                        // Catering Menu "1", Lunch Menus "2", Freezer/Grill Packages "3",
                        // Advertisements, Specials "4".
                        launchIntent = new Intent(context, PDFViewActivity.class);
                        // The switch covers every label that can reach this line, so launchIntent
                        // always has both extras when the PDF viewer starts.
                        switch (label){
                            case "Catering Menu":
                                launchIntent.putExtra("ccPriority", "1");
                                launchIntent.putExtra("title", "Catering Menu");
                                break;
                            case "Lunch Menus":
                                launchIntent.putExtra("ccPriority", "2");
                                launchIntent.putExtra("title", "Lunch Menus");
                                break;
                            case "Freezer/Grill Packages":
                                launchIntent.putExtra("ccPriority", "3");
                                launchIntent.putExtra("title", "Freezer/Grill Packages");
                                break;
                            case "Advertisements, Specials":
                                launchIntent.putExtra("ccPriority", "4");
                                launchIntent.putExtra("title", "Advertisements, Specials");
                                break;
                        }
                    }
                    // Starts whichever intent the two paths above built, the external link or the
                    // PDF viewer.
                    context.startActivity(launchIntent);
                }
                else if(label.equals("Weekend Blowouts")){
                    // Reads the weekly ad activity's static Active flag: when set, the existing
                    // instance is reordered to the front; otherwise a new one starts.
                    if (WeeklyAdActivity.Active)
                    {
                        launchIntent = new Intent(context, WeeklyAdActivity.class);
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        context.startActivity(launchIntent);
                    }
                    else
                    {
                        launchIntent = new Intent(context, WeeklyAdActivity.class);
                        context.startActivity(launchIntent);
                    }
                }
                else if(label.equals("Weekly Ads") | label.equals("Bi-Weekly Ad") | label.equals("Monthly Ads")
                    | label.equals("Weekly Ad") | label.equals("What's Fresh?") | label.equals("Especiales")
                    | label.equals("Jons Promos") | label.equals("Weekly Bulletin"))
                {
                    // Weekly ad targets are tried in order: HTML view when its flag is "1" or for
                    // one specific app id, image view, URL, recipe flyer, e-commerce flyer
                    // selection, then the weekly ad screen.
                    if(context.getString(R.string.weekly_ad_to_html_view).equals("1")
                            || context.getString(R.string.app_id).equals("19"))
                    {
                        launchIntent = new Intent(context, HTMLView.class);
                        context.startActivity(launchIntent);
                    }
                    else if(context.getString(R.string.weekly_ad_image_view).equals("1"))
                    {
                        // The image view needs a saved home store; without one the user gets a
                        // dialog whose OK button opens the store locator.
                        if(HomeStore.getHomeStore(context, db) != null) {
                            launchIntent = new Intent(context, WeeklyAdImageView.class);
                            context.startActivity(launchIntent);
                        }
                        else{
                            // Dialog-only path: nothing else launches here, and the drawer still
                            // closes after the dialog is shown.
                            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                            alertDialogBuilder.setTitle("Store Selection Required");
                            alertDialogBuilder
                                    .setMessage(R.string.store_selection_required_message)
                                    .setCancelable(true)
                                    .setPositiveButton("OK",(dialog, which) -> {
                                        // StoreLocator is reordered to the front when its Active
                                        // flag says an instance exists; otherwise a fresh one
                                        // starts.
                                        Intent storesIntent = new Intent(context, StoreLocator.class);
                                        if (StoreLocator.Active) {
                                            storesIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                        }
                                        context.startActivity(storesIntent);
                                    });
                            alertDialogBuilder.setNegativeButton("Cancel",null);
                            final AlertDialog alert = alertDialogBuilder.create();
                            alert.show();
                        }
                    }
                    else if(context.getResources().getString(R.string.weekly_ad_to_url).equals("1"))
                    {
                        // With the external flag set to "1" the weekly ad URL opens in an outside
                        // viewer; otherwise it loads in the web view with the ad title resource.
                        if(context.getString(R.string.weekly_ad_url_launch_external).equals("1"))
                            launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.weekly_ad_url)));
                        else
                        {
                            launchIntent = new Intent(context, WebViewActivity.class);
                            launchIntent.putExtra("URL", context.getString(R.string.weekly_ad_url));
                            launchIntent.putExtra("Title", context.getString(R.string.ad_activity_url_title));
                        }
                        context.startActivity(launchIntent);
                    }
                    else if (context.getResources().getString(R.string.using_shoptocook_flyer).equals("1")) {
                        // Used when the recipe flyer flag is "1" and none of the earlier weekly ad
                        // flags matched.
                        launchIntent = new Intent(context, ShopToCookFlyer.class);
                        context.startActivity(launchIntent);
                    } else if (context.getResources().getString(R.string.using_ecom).equals("1")) {
                        // A single-store build needs no saved home store, so either condition lets
                        // the flyer selection open; a multi-store build with no saved store gets
                        // the store prompt.
                        if (HomeStore.getHomeStore(context, db) != null || HomeStore.isSingleStore(context)){
                            launchIntent = new Intent(context, EcomMultipleFlyerSelection.class);
                            // FLAG_ACTIVITY_NEW_TASK makes the flyer selection start in a new task
                            // if none exists for it.
                            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(launchIntent);
                        }
                        else{
                            // Same store-selection prompt as the image-view path, with OK leading
                            // to the store locator.
                            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                            alertDialogBuilder.setTitle("Store Selection Required");
                            alertDialogBuilder
                                    .setMessage(R.string.store_selection_required_message)
                                    .setCancelable(true)
                                    .setPositiveButton("OK",(dialog, which) -> {
                                        Intent storesIntent = new Intent(context, StoreLocator.class);
                                        if (StoreLocator.Active) {
                                            storesIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                        }
                                        context.startActivity(storesIntent);
                                    });
                            alertDialogBuilder.setNegativeButton("Cancel",null);
                            final AlertDialog alert = alertDialogBuilder.create();
                            alert.show();
                        }
                    }
                    else
                    {
                        if(WeeklyAdActivity.Active = true)
                        {
                            launchIntent = new Intent(context, WeeklyAdActivity.class);
                            launchIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            context.startActivity(launchIntent);
                        }
                        else
                        {
                            launchIntent = new Intent(context, WeeklyAdActivity.class);
                            context.startActivity(launchIntent);
                        }
                    }
                }
                else if(label.equals("Store Locator") | label.equals("Store Locations") | label.equals("Store Information")
                    | label.equals("Store Info") |label.equals("Encuentra tu tienda") | label.equals("Locator"))
                {
                    // A single-store build skips the store list and opens the store detail screen
                    // directly.
                    if(HomeStore.isSingleStore(context)){
                        launchIntent = new Intent(context, StoreLocatorDetailRevision.class);
                        context.startActivity(launchIntent);
                    }
                    else if(StoreLocator.Active)
                    {
                        launchIntent = new Intent(context, StoreLocator.class);
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        context.startActivity(launchIntent);
                    }
                    else
                    {
                        launchIntent = new Intent(context, StoreLocator.class);
                        context.startActivity(launchIntent);
                    }
                }
                else if(label.equals("Shopping List") | label.equals("Mi Lista") | label.equals("My List"))
                {
                    // When the API shopping list flag is "1" the helper launches the landing
                    // screen, and the older ShoppingList screen is not used.
                    if (context.getString(R.string.using_valrara_api_shopping_list).equals("1")) {
                        Utils.startNewActivity(context, SSOShoppingListLanding.class);
                    } else if (ShoppingList.Active = true) {
                        launchIntent = new Intent(context, ShoppingList.class);
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        context.startActivity(launchIntent);
                    }
                    else
                    {
                        launchIntent = new Intent(context, ShoppingList.class);
                        context.startActivity(launchIntent);
                    }
                }
                else if(label.equals("Recipes")  | label.equals("Recetas de Mimi")| label.equals("Mimi's Recipes")
                | label.equals("Alfredo's Recipes"))
                {
                    if (context.getString(R.string.recipe_navigate_to_url).equals("1")) {
                        launchIntent = new Intent(context, WebViewActivity.class);
                        launchIntent.putExtra("URL", context.getString(R.string.recipe_url));
                        launchIntent.putExtra("Title", context.getResources().getString(R.string.recipes_title));
                        context.startActivity(launchIntent);
                    } else {
                        // The static flag is set here before the start, rather than read, so
                        // RecipeLanding sees itself as active from this point on.
                        RecipeLanding.Active = true;
                        launchIntent = new Intent(context, RecipeLanding.class);
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        context.startActivity(launchIntent);
                    }
                }
                else if(label.equals("Website") | label.equals("Directions") | label.equals("Skip"))
                {
                    // Stays empty if reading the resource throws, and the empty check below then
                    // skips the launch, so a failure here opens nothing.
                    String url = "";
                    try{
                        url = context.getResources().getString(R.string.website_url);
                        if(!url.startsWith("http://") && !url.startsWith("https://"))
                            url = "http://" + url;
                    } catch(Exception ex){
                        ex.printStackTrace();
                    }
                    if(!url.isEmpty()) {
                        launchIntent = new Intent(context, WebViewActivity.class);
                        launchIntent.putExtra("URL" , url);
                        // A website title of "0" means no title extra is sent, so the web view
                        // gets only the URL.
                        if(!context.getString(R.string.website_title).equals("0"))
                            launchIntent.putExtra("Title", context.getString(R.string.website_title));
                        context.startActivity(launchIntent);
                    }
                }
                else if(label.equals("Instagram"))
                {
                    // The third website resource is used as the target URI both for the app and
                    // for the fallback.
                    Uri uri = Uri.parse(context.getString(R.string.website_3));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                    // Limiting the intent to one app package makes startActivity throw
                    // ActivityNotFoundException when that app is absent, which is what triggers
                    // the fallback below.
                    intent.setPackage("com.instagram.android");

                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        // Retry without the package restriction, so any app that can view the URI,
                        // usually a browser, handles it.
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                uri));
                    }
                }
                else if(label.equals("Facebook"))
                {
                    // Wraps the second website resource in the app's own deep-link scheme; only an
                    // app registered for that scheme can handle it.
                    String facebookUrl = "fb://facewebmodal/f?href=" + context.getString(R.string.website_2);

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(facebookUrl));

                    try
                    {
                        context.startActivity(intent);
                    }
                    catch(ActivityNotFoundException e)
                    {
                        // When no app handles the deep link, the plain second website URL opens in
                        // any viewer instead.
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(context.getString(R.string.website_2))));
                    }
                }
                else if(label.equals("YouTube"))
                {
                    // No fallback here: if no app can view the YouTube URL, startActivity throws
                    // ActivityNotFoundException.
                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(context.getString(R.string.youtube_url)));
                    context.startActivity(intent);
                }
                else if(label.equals("Rewards") | label.equals("PLUS & Coupons") | label.equals("Perks & Coupons")
                | label.equals("Instacart Home Delivery")) {
                    // For one specific app id these labels only show a toast; otherwise the first
                    // rewards flag equal to "1" picks the screen, and with none set the third
                    // website resource opens.
                    if(context.getString(R.string.app_id).equals("133")){
                        Toast.makeText(context, "Feature coming soon!", Toast.LENGTH_SHORT).show();
                    } else if (context.getString(R.string.afs_rewards_accelitec).equals("1")) {
                        launchIntent = new Intent(context, AFSRewards.class);
                        context.startActivity(launchIntent);
                    } else if (context.getString(R.string.using_valrara_loyalty_rewards).equals("1")) {
                        launchIntent = new Intent(context, ValraRaLoyaltyRewards.class);
                        context.startActivity(launchIntent);
                    } else if (context.getString(R.string.using_reward_redesign).equals("1")) {
                        launchIntent = new Intent(context, AFSRewardActivity.class);
                        context.startActivity(launchIntent);
                    }
                    else
                    {
                        // Same scheme fix and empty check as the Website branch, applied to the
                        // third website resource, with its own title resource.
                        String url = "";
                        try{
                            url = context.getResources().getString(R.string.website_3);

                            if(!url.startsWith("http://") && !url.startsWith("https://"))
                                url = "http://" + url;
                        } catch(Exception ex){
                            ex.printStackTrace();
                        }
                        // An empty URL, whether from the resource or a failed read, opens nothing.
                        if(!url.isEmpty()) {
                            launchIntent = new Intent(context, WebViewActivity.class);
                            launchIntent.putExtra("URL" , url);
                            launchIntent.putExtra("Title", context.getResources().getString(R.string.website_3_title));
                            context.startActivity(launchIntent);
                        }
                    }
                }
                else if(label.equals("Online Shopping") | label.equals("Asian Island")| label.equals("Classes and Events Calendar")
                | label.equals("Shop Online"))
                {
                    // With this flag set to "1" a fixed store page opens externally; otherwise the
                    // second website resource is used.
                    if (context.getString(R.string.online_shopping_launch_doordash).equals("1")) {
                        launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.doordash.com/convenience/store/2702637/"));
                        context.startActivity(launchIntent);
                    } else {
                        // Unlike the Website and Rewards branches, this URL gets no scheme prefix,
                        // so the resource must already be a full URL.
                        String url = context.getResources().getString(R.string.website_2);
                        if(!url.isEmpty())
                        {
                            // The external flag chooses between an outside viewer and the in-app
                            // web view titled with the second website title resource.
                            if(context.getString(R.string.website_2_launch_external).equals("1"))
                            {
                                launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                context.startActivity(launchIntent);
                            }
                            else
                            {
                                launchIntent = new Intent(context, WebViewActivity.class);
                                launchIntent.putExtra("URL" , url);
                                launchIntent.putExtra("Title", context.getResources().getString(R.string.website_2_title));
                                context.startActivity(launchIntent);
                            }
                        }
                    }
                }
                else if(label.equals("Careers")) {

                    // The careers page address is a fixed string passed straight to the web view
                    // with a fixed title.
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("URL" , "https://clients.hrscreening.com/jobapplication/careerspage.aspx?cid=1931&uname=sampleuser");
                    intent.putExtra("Title", "Careers");
                    context.startActivity(intent);
                }
                else if(label.equals("IGA Better Choices") | label.equals("Pharmacy") | label.equals("Prescription Refills") | label.equals("Lunch Specials")){
                    // Same scheme fix as the other website branches, applied to the fourth website
                    // resource.
                    String url = "";
                    try{
                        url = context.getResources().getString(R.string.website_4);
                        if(!url.startsWith("http://") && !url.startsWith("https://"))
                            url = "http://" + url;
                    } catch(Exception ex){
                        ex.printStackTrace();
                    }
                    // Both branches open the fixed-up URL through ACTION_VIEW, so for every app a
                    // non-empty URL opens externally and an empty one opens nothing.
                    if(!url.isEmpty() && context.getString(R.string.app_id).equals("48"))
                    {
                        launchIntent = new Intent(Intent.ACTION_VIEW);
                        launchIntent.setData(Uri.parse(url));
                        context.startActivity(launchIntent);
                    }
                    else if(!url.isEmpty())
                    {
                        launchIntent = new Intent(Intent.ACTION_VIEW);
                        launchIntent.setData(Uri.parse(url));
                        context.startActivity(launchIntent);
                    }
                }
                else if(label.equals("Account") | label.equals("My Account")){
                    // With the revised account flag set to "1", the account labels lead to the
                    // Login screen; otherwise they open the Account screen.
                    if(context.getString(R.string.using_revised_account_screen).equals("1")){
                        if(Login.Active = true) {
                            launchIntent = new Intent(context, Login.class);
                            launchIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            context.startActivity(launchIntent);
                        }
                        else
                        {
                            launchIntent = new Intent(context, Login.class);
                            context.startActivity(launchIntent);
                        }
                    }else{
                        // Plain start of the account screen, used whenever the revised flag is not
                        // "1".
                        launchIntent = new Intent(context, Account.class);
                        context.startActivity(launchIntent);
                    }
                }
                else if(label.equals("Login") | label.equals("Log In") | label.equals("My Card") | label.equals("Ingresar")){
                    if(Login.Active = true)
                    {
                        launchIntent = new Intent(context, Login.class);
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        context.startActivity(launchIntent);
                    }
                    else
                    {
                        launchIntent = new Intent(context, Login.class);
                        context.startActivity(launchIntent);
                    }
                }
                else if(label.equals("Richmond Bottle Shop"))
                {
                    // Reuses the HTML view with a boolean "Bottle Shop" extra set to true.
                    launchIntent = new Intent(context, HTMLView.class);
                    launchIntent.putExtra("Bottle Shop", true);
                    context.startActivity(launchIntent);
                }
                else if(label.equals("Self Checkout"))
                {
                    // Self checkout, item finder, customer service and vaccination rows each open
                    // their screen unconditionally, reordering an existing instance to the front
                    // instead of creating a new one.
                    launchIntent = new Intent(context, SelfCheckOutActivity.class);
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(launchIntent);
                }
                else if(label.equals("Item Finder"))
                {
                    launchIntent = new Intent(context, ItemFinderActivity.class);
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(launchIntent);
                }else if(label.equals("Customer Service"))
                {
                    launchIntent = new Intent(context, CustomerService.class);
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(launchIntent);
                }else if(label.equals("Covid-19 Vaccination"))
                {
                    launchIntent = new Intent(context, CovidVaccinationActivity.class);
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(launchIntent);
                }
                else
                {
                    // Any unmatched title, including the version row, launches nothing and only
                    // logs the label and the context's string form under the "Redirect Failure"
                    // tag.
                    Log.e("Redirect Failure", label);
                    Log.e("Redirect Failure", context.toString());
                }

                // Runs after every matched or unmatched title, so the drawer also closes when only
                // a dialog, toast or log was produced.
                mDrawerLayout.closeDrawer(mDrawerList);
            }
        }
    }

}
