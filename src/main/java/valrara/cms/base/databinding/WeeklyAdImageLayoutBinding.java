/*
 * Binds the weekly_ad_image_layout, a DrawerLayout root holding an ImageViewTouch and a ListView,
 * to typed fields. The inflate overloads inflate the layout and call bind. bind finds the two
 * children by id, casts the root into drawerLayout, and throws a NullPointerException naming the
 * first id it cannot find.
 */
package valrara.cms.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import valrara.cms.base.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public final class WeeklyAdImageLayoutBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ImageViewTouch adImage;

  /**
   * Same object as the root that getRoot returns; bind fills it by casting rather than by lookup.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ListView leftDrawer;

  private WeeklyAdImageLayoutBinding(@NonNull DrawerLayout rootView,
      @NonNull ImageViewTouch adImage, @NonNull DrawerLayout drawerLayout,
      @NonNull ListView leftDrawer) {
    this.rootView = rootView;
    this.adImage = adImage;
    this.drawerLayout = drawerLayout;
    this.leftDrawer = leftDrawer;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeeklyAdImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeeklyAdImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies the root's layout params; attaching is left to addView below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.weekly_ad_image_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeeklyAdImageLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = valrara.cms.base.petersons.R.id.adImage;
      ImageViewTouch adImage = ViewBindings.findChildViewById(rootView, id);
      if (adImage == null) {
        break missingId;
      }

      // The cast comes after adImage is found, so a root that is not a DrawerLayout throws
      // ClassCastException here without left_drawer ever being looked up.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.left_drawer;
      ListView leftDrawer = ViewBindings.findChildViewById(rootView, id);
      if (leftDrawer == null) {
        break missingId;
      }

      return new WeeklyAdImageLayoutBinding((DrawerLayout) rootView, adImage, drawerLayout,
          leftDrawer);
    }
    // If adImage is absent, id still holds its id from the petersons R class, and that resource
    // name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
