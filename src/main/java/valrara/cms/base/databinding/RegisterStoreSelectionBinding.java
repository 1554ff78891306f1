/*
 * Binds the register_store_selection layout, a LinearLayout root holding one required ListView, to
 * typed fields. The inflate overloads inflate the layout and call bind, which finds the list by id
 * or throws a NullPointerException naming that id.
 */
package valrara.cms.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import valrara.cms.base.R;

public final class RegisterStoreSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView storeSelectionList;

  private RegisterStoreSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull ListView storeSelectionList) {
    this.rootView = rootView;
    this.storeSelectionList = storeSelectionList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterStoreSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterStoreSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for the root's layout params here. Attaching happens through addView
    // below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.register_store_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterStoreSelectionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With a single lookup, a break always leaves id as storeSelectionList's id, so the message
    // after the block always names that view.
    missingId: {
      id = valrara.cms.base.petersons.R.id.storeSelectionList;
      ListView storeSelectionList = ViewBindings.findChildViewById(rootView, id);
      if (storeSelectionList == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new RegisterStoreSelectionBinding((LinearLayout) rootView, storeSelectionList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
