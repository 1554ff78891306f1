/*
 * UI helpers shared by activities: starting a screen by class, styling the action bar title and
 * building a blocking progress dialog.
 */
package valrara.cms.base.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import valrara.cms.base.R;

public class Utils {

    public static void startNewActivity(Context context, Class<?> activityClass) {
        context.startActivity(new Intent(context, activityClass));
    }

    /**
     * Sets the action bar title, in the custom font when custom_font isn't "None".
     */
    public static void setCustomFontTitle(Context context, Activity activity, String title) {
        // activity must be an AppCompatActivity whose theme gives it an action bar, or the cast or
        // the next call throws.
        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();

        actionBar.setTitle(title);

        // custom_font is read as an asset path for Typeface.createFromAsset; only the exact value
        // None skips the custom view.
        String font = context.getString(R.string.custom_font);
        if (!font.equals("None")) {
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setTextSize(20);
            titleView.setTypeface(Typeface.createFromAsset(context.getAssets(), font));
            // The custom TextView takes the title's place, and the built-in title is hidden so the
            // text isn't shown twice.
            actionBar.setCustomView(titleView);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * A spinner dialog that can't be cancelled by the user; the caller shows and dismisses it.
     */
    public static AlertDialog progressAlert(Activity activity) {
        ProgressBar progressBar = new ProgressBar(activity);
        progressBar.setIndeterminate(true);
        // View padding is in pixels: 40 px above and below the spinner inside the dialog.
        progressBar.setPadding(0, 40, 0, 40);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(progressBar);
        builder.setCancelable(false);
        return builder.create();
    }
}
