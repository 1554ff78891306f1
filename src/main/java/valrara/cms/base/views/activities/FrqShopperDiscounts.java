/*
 * Inflates the discounts layout through view binding, styles the action bar and attaches the
 * navigation drawer. The drawer's toggle then receives the post-create sync, configuration changes
 * and menu taps through the overrides below.
 */
package valrara.cms.base.views.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import valrara.cms.base.R;
import valrara.cms.base.databinding.FrqShopperDiscountsBinding;
import valrara.cms.base.utils.Utils;
import valrara.cms.base.views.widgets.NavigationDrawer;

/**
 * Coupons screen for a signed-in frequent shopper: the frq_shopper_discounts layout with the drawer.
 */
public class FrqShopperDiscounts extends AppCompatActivity {

    private NavigationDrawer NavDrawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrqShopperDiscountsBinding binding = FrqShopperDiscountsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // getSupportActionBar() is used without a null check here and below, so the theme must
        // supply an action bar.
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.navigationbar));
        Utils.setCustomFontTitle(getApplicationContext(), this, getString(R.string.coupons_title));

        // NavDrawer must be set in onCreate, since the three overrides use it without a null
        // check.
        NavDrawer = new NavigationDrawer(this, binding.getRoot());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        NavDrawer.mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        NavDrawer.mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Short-circuit: when the toggle handles the tap, the default handling is not reached.
        return NavDrawer.mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
