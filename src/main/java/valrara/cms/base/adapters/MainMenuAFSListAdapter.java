/*
 * Builds the main menu list: the constructor picks a fixed, ordered list of row titles by
 * comparing the app_id string resource against set values, and the BaseAdapter methods hand that
 * list to a list view by position. getView inflates or reuses one of three row layouts, chosen by
 * the image-mode and text-mode resource flags. It then uses the row's title string as the only key
 * for several switches: the click destination, the icon, the label in text mode, and the arrow.
 * Click handlers read their resource flags when the row is tapped, and the Ads and Shopping List
 * handlers also query the database helper then. A title therefore behaves fully only when the
 * constructor's spelling matches a case in each switch of getView.
 */
package valrara.cms.base.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import valrara.cms.base.R;
import valrara.cms.base.databases.SQLDbHelper;
import valrara.cms.base.utils.HomeStore;
import valrara.cms.base.views.activities.Account;
import valrara.cms.base.views.activities.ValraRaLoyaltyRewards;
import valrara.cms.base.views.activities.CovidVaccinationActivity;
import valrara.cms.base.views.activities.EcomMultipleFlyerSelection;
import valrara.cms.base.views.activities.Login;
import valrara.cms.base.views.activities.QuotientCouponActivity;
import valrara.cms.base.views.activities.SSOShoppingListLanding;
import valrara.cms.base.views.activities.ShoppingList;
import valrara.cms.base.views.activities.StoreLocator;
import valrara.cms.base.views.activities.WebViewActivity;
import valrara.cms.base.views.activities.WeeklyAdActivity;
import valrara.cms.base.views.activities.YoutechCouponClippingCategorized;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose items are plain title strings. A title's position in rowList is also its item id,
 * and the same string selects the row's content and its tap behavior in getView.
 */
public class MainMenuAFSListAdapter extends BaseAdapter {

    // used to get resources and start activities
    private final Context myContext;
    // our SQLite database abstraction object
    private final SQLDbHelper db;

    // row list titles
    private final List<String> rowList;


    /**
     * Resolves the database helper once, then fills rowList in display order. The branches are
     * tested top to bottom and the first match wins, so an id listed in two conditions would only
     * ever get the earlier list. Any app_id that matches no branch falls through to the five-title
     * default list at the end. Titles must be spelled exactly as the getView switches expect; a
     * title with no matching case gets no click action, icon or label from this adapter.
     */
    public MainMenuAFSListAdapter(Context context) {
        myContext = context;

        // The helper lives as long as the adapter. Click handlers use it at tap time to look up a
        // home store for flyers and to check whether a user is signed in for the API shopping
        // list.
        db = SQLDbHelper.getDbHelper(myContext);

        // add static elements to the row list
        rowList = new ArrayList<>();
        // hard coded main menus per app id
        if (myContext.getString(R.string.app_id).equals("54")) {
            // App id 54 is the only list here with a Store Locator row. The Account case in
            // getView has a matching fallback that opens the login screen for this same id.
            rowList.add("Ads");
            rowList.add("Store Locator");
            rowList.add("Shopping List");
            rowList.add("Account");
        } else if (myContext.getString(R.string.app_id).equals("32")) {
            rowList.add("Rewards");
            rowList.add("Coupons");
            rowList.add("Ads");
            rowList.add("Online Shopping");
            rowList.add("Account");
        }
        else if (myContext.getString(R.string.app_id).equals("8") || myContext.getString(R.string.app_id).equals("10")) {
            // These ids use the titles Weekly Ad and My Account. getView treats them as aliases of
            // Ads and Account, so the click target, icon and label match; only the order and row
            // set differ.
            rowList.add("Weekly Ad");
            rowList.add("Rewards");
            rowList.add("Coupons");
            rowList.add("Online Shopping");
            rowList.add("Pharmacy");
            rowList.add("Covid-19 Vaccination");
            rowList.add("My Account");
        } else if (myContext.getString(R.string.app_id).equals("55") || myContext.getString(R.string.app_id).equals("45") || myContext.getString(R.string.app_id).equals("60")) {
            // Same rows as the 8 and 10 list but without Online Shopping, and with Account in
            // place of My Account; the result in getView is identical for either spelling.
            rowList.add("Weekly Ad");
            rowList.add("Rewards");
            rowList.add("Coupons");
            rowList.add("Pharmacy");
            rowList.add("Covid-19 Vaccination");
            rowList.add("Account");
        } else if (myContext.getString(R.string.app_id).equals("113")) {
            // Seven rows with Rewards placed last; Feedback opens an external page through
            // ACTION_VIEW rather than an in-app screen.
            rowList.add("Weekly Ad");
            rowList.add("Coupons");
            rowList.add("Online Shopping");
            rowList.add("Shopping List");
            rowList.add("Account");
            rowList.add("Feedback");
            rowList.add("Rewards");
        } else if (myContext.getString(R.string.app_id).equals("98")) {
            // Store Info has no case in any getView switch, so this row gets no click action, icon
            // or label from this adapter.
            rowList.add("Store Info");
            rowList.add("Rewards");
            rowList.add("Coupons");
            rowList.add("Feedback");
            rowList.add("Shopping List");
        } else if (myContext.getString(R.string.app_id).equals("67") || myContext.getString(R.string.app_id).equals("74")) {
            // sites with Online Shopping
            rowList.add("Rewards");
            // Same titles and order as the 32 list above.
            rowList.add("Coupons");
            rowList.add("Ads");
            rowList.add("Online Shopping");
            rowList.add("Account");
        } else if (myContext.getString(R.string.app_id).equals("64")) {
            // Lunch Specials shares the Pharmacy branch in getView, so both open the website_4
            // page with the website_4 title.
            rowList.add("Rewards");
            rowList.add("Coupons");
            rowList.add("Ads");
            rowList.add("Lunch Specials");
            rowList.add("Account");
        } else {

            // default list items (each row title has an associated
            // icon, text and click event in "getView")
            rowList.add("Rewards");
            // Used for every app_id not matched above; each of these five titles has a click case,
            // an icon case and a text label case in getView.
            rowList.add("Coupons");
            rowList.add("Ads");
            rowList.add("Shopping List");
            rowList.add("Account");
        }
    }

    @Override
    public int getCount() {
        // The count is fixed after construction because rowList is only filled in the constructor.
        return rowList.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the title String, which getView casts back. A position outside 0 to size minus 1
        // makes the list throw IndexOutOfBoundsException.
        return rowList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; it stays stable because the list never changes after
        // construction.
        return position;
    }

    /**
     * Builds one row in this order: pick or reuse a layout, attach a click listener for this row's
     * title, set the icon and optional tint, set the label in text mode, then set the arrow image
     * or its visibility. Every step runs on each call, including for a reused view, so a recycled
     * row is rewritten for its new title wherever a case matches that title.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // get title string of current row
        String rowTitle = (String) getItem(position);

        // set main menu layout mode
        boolean textModeON = myContext.getString(R.string.text_main_menu_list).equals("1");
        // Image mode is tested before text mode throughout getView, so when both flags are 1 the
        // image layout is inflated and image-mode drawables are chosen for titles that have one.
        boolean imageModeON = myContext.getString(R.string.main_menu_image_list).equals("1");


        View rowView;

        // if view does not exist...
        // (The getView() method has an optimization feature
        // regarding View objects. The convertView argument
        // should have been previously 'inflated', or
        // initialized. getView() will reuse this View object
        // if it is not null.)
        if (view == null) {
            // get layout inflater service
            LayoutInflater layoutInflater = (LayoutInflater) myContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The layout chosen here must fit the later steps: text mode looks up listText, image
            // mode sets per-title drawables on listArrow, and the plain layout only toggles
            // listArrow visibility.
            if (imageModeON) {
                rowView = layoutInflater.inflate(R.layout.main_menu_list_item_image, parent, false);
            } else if (textModeON) {
                rowView = layoutInflater.inflate(R.layout.main_menu_list_item_text, parent, false);
            } else {
                rowView = layoutInflater.inflate(R.layout.main_menu_list_item, parent, false);
            }
        } else {
            // Reusing the passed-in view skips inflation; every step below writes the current
            // title's content into it.
            rowView = view;
        }

        // get layout item (In this case the only onclick item)
        View listLayout = rowView.findViewById(R.id.listLayout);
        // set onclick of layout item
        listLayout.setOnClickListener(v -> {
            // The lambda captures rowTitle and a new listener replaces the old one on every call,
            // so a recycled row always opens the destination for its current title. All resource
            // flags inside are read when the user taps, not when the row is built.
            Intent intent;

            // Switch on the title string; titles with no case, such as Store Info, reach default
            // and do nothing.
            switch (rowTitle) {

                case "Ads":
                case "Weekly Ad":

                    // With e-commerce on, the flyer picker opens only when HomeStore finds a home
                    // store through the database helper or isSingleStore returns true; otherwise a
                    // short toast asks the user to choose a home store and nothing is started.
                    if (myContext.getString(R.string.using_ecom).equals("1")) {
                        if (HomeStore.getHomeStore(myContext, db) != null || HomeStore.isSingleStore(myContext)) {
                            intent = new Intent(myContext, EcomMultipleFlyerSelection.class);
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when myContext is not
                            // an Activity; the in-app launches below set the same flag.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            myContext.startActivity(intent);
                        } else {
                            Toast.makeText(myContext, "Please select a home store first!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        intent = new Intent(myContext, WeeklyAdActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        myContext.startActivity(intent);
                    }
                    break;

                case "Store Locator":
                    intent = new Intent(myContext, StoreLocator.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    myContext.startActivity(intent);
                    break;


                case "Coupons":
                    // are we using quotient?
                    if (myContext.getString(R.string.using_quotient_coupons).equals("1")) {
                        intent = new Intent(myContext, QuotientCouponActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        myContext.startActivity(intent);
                    } else if (myContext.getString(R.string.using_youtech_coupons).equals("1")) {
                        intent = new Intent(myContext, YoutechCouponClippingCategorized.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        myContext.startActivity(intent);
                    } else {
                        intent = new Intent(myContext, WebViewActivity.class);
                        intent.putExtra("URL", myContext.getString(R.string.coupon_page_url));
                        intent.putExtra("Title", "Coupons");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        myContext.startActivity(intent);
                    }
                    break;

                case "Account":
                case "My Account":
                    // launch into internal account page if we're
                    // using the API, otherwise app id 54 gets
                    // the login page
                    if (myContext.getString(R.string.using_valrara_api).equals("1")) {
                        intent = new Intent(myContext, Account.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        myContext.startActivity(intent);
                    } else if (myContext.getString(R.string.app_id).equals("54")) {
                        intent = new Intent(myContext, Login.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        myContext.startActivity(intent);
                    }
                    break;


                case "Shopping List":

                    // launch into the SSO list landing page if we're using
                    // the API list and the user is signed in,
                    // otherwise launch the local shopping list
                    if (myContext.getString(R.string.using_valrara_api_shopping_list).equals("1")) {
                        // The API-backed list needs a signed-in user, checked through the database
                        // helper at tap time; the local ShoppingList activity opens with no
                        // sign-in check.
                        if (db.isLoggedOn()) {
                            intent = new Intent(myContext, SSOShoppingListLanding.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            myContext.startActivity(intent);
                        } else {
                            Toast.makeText(myContext, "Please sign in to use our Shopping List feature!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        intent = new Intent(myContext, ShoppingList.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        myContext.startActivity(intent);
                    }
                    break;

                case "Feedback":
                    // open the feedback site in the browser

                    intent = new Intent(Intent.ACTION_VIEW);
                    // app ids 33 and 69 use website 6
                    if (myContext.getString(R.string.app_id).equals("33") || myContext.getString(R.string.app_id).equals("69")) {
                        // The URI is set as data so the system resolves an app that handles the
                        // link; the URL and Title extras ride along on the same intent. App ids
                        // other than 33 and 69 take the website_5 branch below.
                        intent.setData(Uri.parse(myContext.getString(R.string.website_6)));
                        intent.putExtra("URL", myContext.getString(R.string.website_6));
                        intent.putExtra("Title", myContext.getString(R.string.website_6_title));
                    }
                    // everyone else uses website 5
                    else {
                        intent.setData(Uri.parse(myContext.getString(R.string.website_5)));
                        intent.putExtra("URL", myContext.getString(R.string.website_5));
                        intent.putExtra("Title", myContext.getString(R.string.website_5_title));
                    }
                    myContext.startActivity(intent);
                    break;
                // live web view
                case "Lunch Specials":
                case "Pharmacy":
                    // both titles use website_4
                    String website4 = "";
                    // website4 starts empty and only this getString call can change it; if the
                    // lookup throws, the stack trace is printed and the empty value makes the
                    // check below skip the launch.
                    try {
                        // use resources class to retrieve resource string
                        Resources res = myContext.getResources();


                        website4 = res.getString(R.string.website_4);

                        // add http:// if we don't have it already
                        if (!(website4.startsWith("http://") || website4.startsWith("https://"))) {
                            website4 = "http://" + website4;
                        }


                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // if we captured a website 4 address then use it
                    // otherwise let's exit
                    if (!website4.isEmpty()) {
                        intent = new Intent(myContext, WebViewActivity.class);
                        intent.putExtra("URL", website4);
                        intent.putExtra("Title", myContext.getResources().getString(R.string.website_4_title));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        myContext.startActivity(intent);
                    }
                    break;

                case "Rewards":
                    // are we using the valrara integrated rewards?
                    if (myContext.getString(R.string.using_valrara_loyalty_rewards).equals("1")) {
                        intent = new Intent(myContext, ValraRaLoyaltyRewards.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        myContext.startActivity(intent);
                        break;
                    }

                    // Are we a non-valrara client using a customer rewards system?
                    if (myContext.getString(R.string.app_id).equals("54")) {
                        intent = new Intent(myContext, Account.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        myContext.startActivity(intent);
                        break;
                    }

                    // gather website url
                    String website3 = "";
                    try {
                        // use resources class to retrieve resource string
                        Resources res = myContext.getResources();

                        website3 = res.getString(R.string.website_3);

                        // add http:// if we don't have it already
                        if (!(website3.startsWith("http://") || website3.startsWith("https://"))) {
                            website3 = "http://" + website3;
                        }


                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // open website 3 in a web view
                    intent = new Intent(myContext, WebViewActivity.class);
                    // The web view gets the prefixed address as URL and the website_3 title as
                    // Title.
                    intent.putExtra("URL", website3);
                    intent.putExtra("Title", myContext.getResources().getString(R.string.website_3_title));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    myContext.startActivity(intent);
                    break;
                case "Online Shopping":
                    // gather website flag and url
                    String website2 = "";
                    try {
                        // use resources class to retrieve resource string
                        Resources res = myContext.getResources();


                        website2 = res.getString(R.string.website_2);

                        // add http:// if we don't have it already
                        if (!(website2.startsWith("http://") || website2.startsWith("https://"))) {
                            website2 = "http://" + website2;
                        }


                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                    // if we captured a website 2 address then use it webview or external?
                    // otherwise let's exit
                    if (!website2.isEmpty()) {

                        // website_2_launch_external chooses between handing the address to another
                        // app through ACTION_VIEW and showing it inside WebViewActivity with the
                        // website_2 title.
                        if (myContext.getString(R.string.website_2_launch_external).equals("1")) {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(website2));
                        } else {
                            intent = new Intent(myContext, WebViewActivity.class);
                            intent.putExtra("URL", website2);
                            intent.putExtra("Title", myContext.getResources().getString(R.string.website_2_title));
                        }
                        // Set after the if so that both kinds of intent carry the flag.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        myContext.startActivity(intent);
                    }
                    break;

                case "Covid-19 Vaccination":
                    // Starts the vaccination screen directly, with no extras and no flag or login
                    // checks.
                    intent = new Intent(myContext, CovidVaccinationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    myContext.startActivity(intent);
                    break;
                default:
                    break;
            }
        });

        // get list image
        ImageView listImage = rowView.findViewById(R.id.listImage);


        // tint the image with the primary color
        if (myContext.getString(R.string.tint_main_menu_list).equals("1")) {
            // MULTIPLY blends R.color.primary with the drawable's own pixels, so shading in the
            // icon stays visible while it takes on the primary color.
            listImage.setColorFilter(ContextCompat.getColor(myContext, R.color.primary), PorterDuff.Mode.MULTIPLY);
        }

        // NOTE: Items left out were appId specific titles that
        // have no icon

        // set image based on title
        switch (rowTitle) {
            // Each title picks an mm_ drawable in image mode, a plain icon in text mode, and a
            // text-graphic drawable otherwise; some titles below use one drawable for every mode.
            case "Rewards":
                if (imageModeON) {
                    listImage.setImageResource(R.drawable.mm_rewardsicon);
                } else if (textModeON) {
                    listImage.setImageResource(R.drawable.rewardsicon);
                } else {
                    listImage.setImageResource(R.drawable.rewardtext);
                }
                break;

            case "Coupons":
                if (imageModeON) {
                    listImage.setImageResource(R.drawable.mm_coupon);
                } else if (textModeON) {
                    listImage.setImageResource(R.drawable.coupon);
                } else {
                    listImage.setImageResource(R.drawable.coupontext);
                }
                break;


            case "Ads":
            case "Weekly Ad":
                if (imageModeON) {
                    listImage.setImageResource(R.drawable.mm_adsicon);
                } else if (textModeON) {
                    listImage.setImageResource(R.drawable.adsicon);
                } else {
                    listImage.setImageResource(R.drawable.adtext);
                }
                break;


            // Only text mode is tested here, so with text mode off, image mode included, the row
            // gets listtext.
            case "Shopping List":
                if (textModeON) {
                    listImage.setImageResource(R.drawable.listicon);
                } else {
                    listImage.setImageResource(R.drawable.listtext);
                }
                break;
            case "Account":
            case "My Account":
                if (imageModeON) {
                    listImage.setImageResource(R.drawable.mm_login);
                } else if (textModeON) {
                    listImage.setImageResource(R.drawable.login);
                } else {
                    listImage.setImageResource(R.drawable.accounttext);
                }
                break;
            // Outside text mode no drawable is set here, so the image keeps whatever drawable the
            // view already has.
            case "Store Locator":
                if (textModeON) {
                    listImage.setImageResource(R.drawable.storesicon);
                }
                break;
            case "Feedback":
                if (textModeON) {
                    listImage.setImageResource(R.drawable.survey);
                } else {
                    listImage.setImageResource(R.drawable.survey);
                }
                break;


            case "Lunch Specials":
                if (textModeON) {
                    listImage.setImageResource(R.drawable.specials);
                } else {
                    listImage.setImageResource(R.drawable.specials);
                }
                break;

            case "Pharmacy":
                if (textModeON) {
                    listImage.setImageResource(R.drawable.pharmacy);
                } else {
                    listImage.setImageResource(R.drawable.pharmacy);
                }
                break;
            case "Covid-19 Vaccination":
                if (textModeON) {
                    listImage.setImageResource(R.drawable.vaccine_icon);
                } else {
                    listImage.setImageResource(R.drawable.vaccine_icon);
                }
                break;
            case "Online Shopping":
                if (imageModeON) {
                    listImage.setImageResource(R.drawable.mm_onlineshopping);
                } else if (textModeON) {
                    listImage.setImageResource(R.drawable.onlineshopping);
                } else {
                    listImage.setImageResource(R.drawable.onlineshopping);
                }
                break;
            default:
                break;

        }

        // get text element text mode only
        TextView listText = rowView.findViewById(R.id.listText);
        // Labels are set only in text mode; the null check covers a row whose layout has no
        // listText view.
        if (textModeON) {
            if (listText != null) {

                // set text color to primary if we're tinting the list
                // OR were only tinting the text
                if (myContext.getString(R.string.tint_main_menu_list).equals("1") || myContext.getString(R.string.tint_main_menu_list_text_only).equals("1")) {
                    // Either flag gives the label the primary color, so text can be tinted without
                    // tinting the icon.
                    listText.setTextColor(ContextCompat.getColor(myContext, R.color.primary));
                }

                // use a text color override if supplied
                // NOTE: this is applied AFTER the tint, so it takes precedence
                if (myContext.getString(R.string.using_main_menu_text_color_override).equals("1")) {
                    listText.setTextColor(ContextCompat.getColor(myContext, R.color.main_menu_text_color));
                }

                // apply any custom font
                if (!myContext.getString(R.string.custom_font_header).equals("None")) {
                    // Any value other than None is passed as an asset path to
                    // Typeface.createFromAsset, which builds a new Typeface each time a row is
                    // bound.
                    listText.setTypeface(Typeface.createFromAsset(myContext.getAssets(), myContext.getString(R.string.custom_font_header)));
                }

                // set text based on title
                switch (rowTitle) {
                    // Labels are fixed per title: Ads and Weekly Ad both read Weekly Ads, Account
                    // and My Account both read My Account.
                    case "Rewards":
                        listText.setText("Rewards");
                        break;
                    case "Coupons":
                        listText.setText("Coupons");
                        break;
                    case "Ads":
                    case "Weekly Ad":
                        listText.setText("Weekly Ads");
                        break;
                    case "Shopping List":
                        listText.setText("Shopping List");
                        break;
                    case "Account":
                    case "My Account":
                        listText.setText("My Account");
                        break;
                    case "Lunch Specials":
                        listText.setText("Lunch Specials");
                        break;
                    case "Pharmacy":
                        listText.setText("Pharmacy");
                        break;
                    case "Store Locator":
                        listText.setText("Store Locator");
                        break;
                    case "Online Shopping":
                        listText.setText("Online Shopping");
                        break;
                    case "Feedback":
                        listText.setText("Feedback");
                        break;

                    case "Covid-19 Vaccination":
                        listText.setText("Covid-19 Vaccination");
                        break;
                    default:
                        break;
                }
            }
        }

        if (imageModeON) {
            // set menu arrow image
            ImageView listArrowImage = rowView.findViewById(R.id.listArrow);
            // Each listed title gets its own arrow drawable; titles with no case keep the arrow
            // the view already shows.
            if (listArrowImage != null) {
                // set image resource based on title
                switch (rowTitle) {
                    case "Rewards":
                        listArrowImage.setImageDrawable(ResourcesCompat.getDrawable(myContext.getResources(), R.drawable.rewardsarrow, null));
                        break;

                    case "Coupons":
                        listArrowImage.setImageDrawable(ResourcesCompat.getDrawable(myContext.getResources(), R.drawable.couponsarrow, null));
                        break;
                    case "Ads":
                    case "Weekly Ad":
                        listArrowImage.setImageDrawable(ResourcesCompat.getDrawable(myContext.getResources(), R.drawable.adsiconarrow, null));
                        break;


                    case "Account":
                    case "My Account":
                        listArrowImage.setImageDrawable(ResourcesCompat.getDrawable(myContext.getResources(), R.drawable.loginarrow, null));
                        break;

                    case "Online Shopping":
                        listArrowImage.setImageDrawable(ResourcesCompat.getDrawable(myContext.getResources(), R.drawable.onlineshoppingarrow, null));
                        break;
                    default:
                        break;
                }
            }
        } else {

            // show or hide the arrow setting
            if (myContext.getString(R.string.main_menu_list_show_arrows).equals("1")) {
                // Outside image mode only visibility changes; INVISIBLE keeps the arrow's space,
                // so rows keep the same layout whether arrows show or not.
                rowView.findViewById(R.id.listArrow).setVisibility(View.VISIBLE);
            } else {
                rowView.findViewById(R.id.listArrow).setVisibility(View.INVISIBLE);
            }
        }
        // return view
        return rowView;
    }
}
