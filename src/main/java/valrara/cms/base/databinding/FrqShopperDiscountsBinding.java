/*
 * Binds the views of the frq_shopper_discounts layout, whose root is a DrawerLayout, to typed
 * fields. Both inflate overloads inflate the layout and pass its root to bind. bind looks up each
 * required child by id and either builds the binding or throws a NullPointerException naming the
 * first id it could not find. The drawerLayout field and getRoot return the same object, the root
 * itself.
 */
package valrara.cms.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import valrara.cms.base.R;
import valrara.cms.base.views.widgets.CustomFontTextView;

public final class FrqShopperDiscountsBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final GridView couponList;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ListView leftDrawer;

  @NonNull
  public final CustomFontTextView noCouponsText;

  @NonNull
  public final CustomFontTextView noStoreSelected;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout statusLayout;

  @NonNull
  public final CustomFontTextView storeDisplay;

  /**
   * Only bind calls this, and only once every lookup has returned a view, so each field is
   * non-null and fixed for the life of the binding.
   */
  private FrqShopperDiscountsBinding(@NonNull DrawerLayout rootView, @NonNull GridView couponList,
      @NonNull DrawerLayout drawerLayout, @NonNull ListView leftDrawer,
      @NonNull CustomFontTextView noCouponsText, @NonNull CustomFontTextView noStoreSelected,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout statusLayout,
      @NonNull CustomFontTextView storeDisplay) {
    this.rootView = rootView;
    this.couponList = couponList;
    this.drawerLayout = drawerLayout;
    this.leftDrawer = leftDrawer;
    this.noCouponsText = noCouponsText;
    this.noStoreSelected = noStoreSelected;
    this.progressBar = progressBar;
    this.statusLayout = statusLayout;
    this.storeDisplay = storeDisplay;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrqShopperDiscountsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached anywhere and the caller must add
    // getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrqShopperDiscountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the root's layout params can come from it. Attaching is done below,
    // so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.frq_shopper_discounts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrqShopperDiscountsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step assigns id before its lookup, so when a null result breaks out of this block, id
    // still holds the failing id for the message below. Checks run in order and stop at the first
    // miss.
    missingId: {
      id = R.id.couponList;
      GridView couponList = ViewBindings.findChildViewById(rootView, id);
      if (couponList == null) {
        break missingId;
      }

      // This is a cast instead of a lookup because the root is the drawer. A root of another type
      // fails here with ClassCastException, after couponList has already been found.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.left_drawer;
      ListView leftDrawer = ViewBindings.findChildViewById(rootView, id);
      if (leftDrawer == null) {
        break missingId;
      }

      id = R.id.noCouponsText;
      CustomFontTextView noCouponsText = ViewBindings.findChildViewById(rootView, id);
      if (noCouponsText == null) {
        break missingId;
      }

      id = R.id.noStoreSelected;
      CustomFontTextView noStoreSelected = ViewBindings.findChildViewById(rootView, id);
      if (noStoreSelected == null) {
        break missingId;
      }

      // This id is read from the other R class rather than valrara.cms.base.R, so a change to where
      // it is declared has to be matched here.
      id = valrara.cms.base.petersons.R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.statusLayout;
      LinearLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.storeDisplay;
      CustomFontTextView storeDisplay = ViewBindings.findChildViewById(rootView, id);
      if (storeDisplay == null) {
        break missingId;
      }

      return new FrqShopperDiscountsBinding((DrawerLayout) rootView, couponList, drawerLayout,
          leftDrawer, noCouponsText, noStoreSelected, progressBar, statusLayout, storeDisplay);
    }
    // Names the failed id. If left_drawer is absent, for example, id holds R.id.left_drawer and
    // the message ends with its full name in the package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
