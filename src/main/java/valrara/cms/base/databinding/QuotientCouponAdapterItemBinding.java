/*
 * Binds the views of the quotient_coupon_adapter_item layout, rooted in a ConstraintLayout, to six
 * typed fields. Both inflate overloads inflate the layout and call bind. bind finds the six
 * children by id in order and builds the binding through the private constructor, or throws a
 * NullPointerException naming the first id not found.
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

public final class QuotientCouponAdapterItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvBrand;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvSummary;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  /**
   * Reached only from bind after all six lookups return views, so no field is ever null.
   */
  private QuotientCouponAdapterItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivImage, @NonNull TextView tvBrand, @NonNull TextView tvDesc,
      @NonNull TextView tvSummary, @NonNull View view2, @NonNull View view3) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.tvBrand = tvBrand;
    this.tvDesc = tvDesc;
    this.tvSummary = tvSummary;
    this.view2 = view2;
    this.view3 = view3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuotientCouponAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuotientCouponAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, and parent, if given, only shapes the root's layout params. The
    // addView below attaches it when asked, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.quotient_coupon_adapter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuotientCouponAdapterItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup breaks out of this block with id still set to that view's id, which the lines
    // after the block turn into a resource name.
    missingId: {
      id = valrara.cms.base.petersons.R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = valrara.cms.base.petersons.R.id.tvBrand;
      TextView tvBrand = ViewBindings.findChildViewById(rootView, id);
      if (tvBrand == null) {
        break missingId;
      }

      id = valrara.cms.base.petersons.R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = valrara.cms.base.petersons.R.id.tvSummary;
      TextView tvSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvSummary == null) {
        break missingId;
      }

      // view2 and view3 are read from valrara.cms.base.R, while the four above come from the other
      // R class.
      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      // Because the cast happens here, a root of another type passes all six lookups and then
      // throws ClassCastException.
      return new QuotientCouponAdapterItemBinding((ConstraintLayout) rootView, ivImage, tvBrand,
          tvDesc, tvSummary, view2, view3);
    }
    // If view3 alone is absent, for example, id holds R.id.view3 at the break and the message
    // carries its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
