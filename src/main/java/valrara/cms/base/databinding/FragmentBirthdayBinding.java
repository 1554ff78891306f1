/*
 * Holds direct references to the views of fragment_birthday, found once at bind time so callers
 * don't search the view tree again. inflate creates the layout and hands its root to bind. bind
 * looks up each required view in turn and fails on the first one it cannot find. The view model
 * slot only stores what the fragment sets and returns it to later callers.
 */
package valrara.cms.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import valrara.cms.base.R;
import valrara.cms.base.viewmodels.RegistrationViewModel;

/**
 * Typed handles to the views of fragment_birthday (birthday, home store, reward program, charity), under a LinearLayout root.
 */
public final class FragmentBirthdayBinding implements ViewBinding {
  /**
   * The layout's top view, which getRoot returns for the fragment to use as its content.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBirthday;

  @NonNull
  public final Button btnCharity;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final Button btnHomeStore;

  @NonNull
  public final RadioButton fuelProgram;

  @NonNull
  public final RadioButton groceryProgram;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Null until setViewModel is called; nothing in this class uses it.
   */
  @Nullable
  private RegistrationViewModel mViewModel;

  private FragmentBirthdayBinding(@NonNull LinearLayout rootView, @NonNull Button btnBirthday, @NonNull Button btnCharity, @NonNull Button btnContinue, @NonNull Button btnHomeStore, @NonNull RadioButton fuelProgram, @NonNull RadioButton groceryProgram, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.btnBirthday = btnBirthday;
    this.btnCharity = btnCharity;
    this.btnContinue = btnContinue;
    this.btnHomeStore = btnHomeStore;
    this.fuelProgram = fuelProgram;
    this.groceryProgram = groceryProgram;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /** The fragment's shared registration state; the layout reads nothing from it. */
  public void setViewModel(@Nullable RegistrationViewModel viewModel) {
    mViewModel = viewModel;
  }

  @Nullable
  public RegistrationViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentBirthdayBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBirthdayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached and added by hand afterwards. The parent still
    // supplies layout params, while attachToParent decides whether the root is added.
    View root = inflater.inflate(R.layout.fragment_birthday, parent, false);
    if (attachToParent) {
      // attachToParent set to true needs a non-null parent; the overload without a parent always
      // passes false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBirthdayBinding bind(@NonNull View rootView) {
    int id;
    // Each missing view breaks out of this labeled block with id still holding that view's id, so
    // the error below names the first view that is absent.
    missingId: {
      id = valrara.cms.base.petersons.R.id.btnBirthday;
      Button btnBirthday = ViewBindings.findChildViewById(rootView, id);
      if (btnBirthday == null) {
        break missingId;
      }

      id = valrara.cms.base.petersons.R.id.btnCharity;
      Button btnCharity = ViewBindings.findChildViewById(rootView, id);
      if (btnCharity == null) {
        break missingId;
      }

      id = valrara.cms.base.petersons.R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = valrara.cms.base.petersons.R.id.btnHomeStore;
      Button btnHomeStore = ViewBindings.findChildViewById(rootView, id);
      if (btnHomeStore == null) {
        break missingId;
      }

      id = valrara.cms.base.petersons.R.id.fuelProgram;
      RadioButton fuelProgram = ViewBindings.findChildViewById(rootView, id);
      if (fuelProgram == null) {
        break missingId;
      }

      id = valrara.cms.base.petersons.R.id.groceryProgram;
      RadioButton groceryProgram = ViewBindings.findChildViewById(rootView, id);
      if (groceryProgram == null) {
        break missingId;
      }

      id = valrara.cms.base.petersons.R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast assumes the root view is a LinearLayout; any other root throws
      // ClassCastException.
      return new FragmentBirthdayBinding((LinearLayout) rootView, btnBirthday, btnCharity, btnContinue, btnHomeStore, fuelProgram, groceryProgram, progressBar);
    }
    // getResourceName turns the numeric id into its package:type/name form for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
