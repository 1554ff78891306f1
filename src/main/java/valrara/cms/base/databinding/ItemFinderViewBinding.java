/*
 * Binds the views of the item_finder_view layout, whose root is a ConstraintLayout, to typed
 * public fields. The inflate overloads inflate the layout and hand its root to bind. bind finds
 * all nine required children by id in a fixed order and throws a NullPointerException with the
 * resource name of the first one absent. Only when all nine are found does it cast the root and
 * build the binding.
 */
package valrara.cms.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import valrara.cms.base.R;

public final class ItemFinderViewBinding implements ViewBinding {
  /**
   * The layout's root, returned unchanged by getRoot; every other field is a view found beneath
   * it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAdd;

  @NonNull
  public final Button btnMoreInfo;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final View totalBG;

  @NonNull
  public final TextView tvBrand;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvInStock;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final TextView tvSize;

  private ItemFinderViewBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAdd,
      @NonNull Button btnMoreInfo, @NonNull ImageView ivImage, @NonNull View totalBG,
      @NonNull TextView tvBrand, @NonNull TextView tvDesc, @NonNull TextView tvInStock,
      @NonNull TextView tvPosition, @NonNull TextView tvSize) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnMoreInfo = btnMoreInfo;
    this.ivImage = ivImage;
    this.totalBG = totalBG;
    this.tvBrand = tvBrand;
    this.tvDesc = tvDesc;
    this.tvInStock = tvInStock;
    this.tvPosition = tvPosition;
    this.tvSize = tvSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFinderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, which leaves adding the root to a
    // hierarchy to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFinderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, and parent only supplies layout params for the root. The
    // explicit addView below is what attaches it, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_finder_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFinderViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup so that a break leaves the failing id in it. The first missing
    // view ends the search, and the ones after it are not checked.
    missingId: {
      // Most ids here come from the other R class. btnMoreInfo and totalBG come from
      // valrara.cms.base.R, and each must match where its id is declared.
      id = valrara.cms.base.petersons.R.id.btnAdd;
      Button btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btnMoreInfo;
      Button btnMoreInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreInfo == null) {
        break missingId;
      }

      id = valrara.cms.base.petersons.R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.totalBG;
      View totalBG = ViewBindings.findChildViewById(rootView, id);
      if (totalBG == null) {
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

      id = valrara.cms.base.petersons.R.id.tvInStock;
      TextView tvInStock = ViewBindings.findChildViewById(rootView, id);
      if (tvInStock == null) {
        break missingId;
      }

      id = valrara.cms.base.petersons.R.id.tvPosition;
      TextView tvPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvPosition == null) {
        break missingId;
      }

      id = valrara.cms.base.petersons.R.id.tvSize;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException only when every child was found.
      return new ItemFinderViewBinding((ConstraintLayout) rootView, btnAdd, btnMoreInfo, ivImage,
          totalBG, tvBrand, tvDesc, tvInStock, tvPosition, tvSize);
    }
    // For example, with tvInStock missing but the five views before it present, id still holds
    // tvInStock's id. getResourceName then gives the full package:type/entry name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
