/*
 * Binds the views of the sco_cart_item layout, rooted in a ConstraintLayout, to typed fields.
 * Either inflate overload inflates the layout and passes the root to bind. bind looks the five
 * children up by id in order and builds the binding only if all are present. Otherwise it throws a
 * NullPointerException with the first missing id's resource name.
 */
package valrara.cms.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import valrara.cms.base.R;

public final class ScoCartItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivImg;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvQuantity;

  @NonNull
  public final View view4;

  /**
   * Only bind calls this, passing views that were all found, so callers can use every field
   * without null checks.
   */
  private ScoCartItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivImg,
      @NonNull TextView tvDescription, @NonNull TextView tvNumber, @NonNull TextView tvQuantity,
      @NonNull View view4) {
    this.rootView = rootView;
    this.ivImg = ivImg;
    this.tvDescription = tvDescription;
    this.tvNumber = tvNumber;
    this.tvQuantity = tvQuantity;
    this.view4 = view4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScoCartItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScoCartItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached and is attached only through addView below when attachToParent
    // is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.sco_cart_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScoCartItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Setting id before each lookup lets a break carry the failing id out of this block, and
    // lookups after the first miss are skipped.
    missingId: {
      id = valrara.cms.base.petersons.R.id.ivImg;
      ImageView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = valrara.cms.base.petersons.R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = valrara.cms.base.petersons.R.id.tvNumber;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      id = valrara.cms.base.petersons.R.id.tvQuantity;
      TextView tvQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantity == null) {
        break missingId;
      }

      // view4 is the only id here read from valrara.cms.base.R, and the rest come from the other R
      // class.
      id = R.id.view4;
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      // The root is cast only now, so a root that is not a ConstraintLayout throws
      // ClassCastException after all five views were found.
      return new ScoCartItemBinding((ConstraintLayout) rootView, ivImg, tvDescription, tvNumber,
          tvQuantity, view4);
    }
    // For instance, if tvNumber is missing, id holds its id at the break and the message ends with
    // the full resource name for it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
