/*
 * Gives typed access to the views of fragment_email_selection: the continue button, the progress
 * bar, the email list RecyclerView and two switches. bind resolves them all up front and rejects a
 * layout that lacks any of them, and inflate builds the layout and routes it through bind. The
 * stored view model is a plain slot that the fragment can set and read back.
 */
package valrara.cms.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import valrara.cms.base.R;
import valrara.cms.base.viewmodels.RegistrationViewModel;

/**
 * Typed handles to the views of fragment_email_selection (email deals, email lists, terms), under a LinearLayout root.
 */
public final class FragmentEmailSelectionBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed by getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvEmailEnrollment;

  @NonNull
  public final SwitchCompat switchEmailDeals;

  @NonNull
  public final SwitchCompat switchTerms;

  /**
   * Stays null until the fragment stores a model; no view here reads it.
   */
  @Nullable
  private RegistrationViewModel mViewModel;

  private FragmentEmailSelectionBinding(@NonNull LinearLayout rootView, @NonNull Button btnContinue, @NonNull ProgressBar progressBar, @NonNull RecyclerView rvEmailEnrollment, @NonNull SwitchCompat switchEmailDeals, @NonNull SwitchCompat switchTerms) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.progressBar = progressBar;
    this.rvEmailEnrollment = rvEmailEnrollment;
    this.switchEmailDeals = switchEmailDeals;
    this.switchTerms = switchTerms;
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
  public static FragmentEmailSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here because inflating with attach set to true would return the parent, not
    // the layout's root. Attaching, when asked for, happens through addView instead, so bind still
    // receives the layout's own root.
    View root = inflater.inflate(R.layout.fragment_email_selection, parent, false);
    if (attachToParent) {
      // A non-null parent is needed whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailSelectionBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order. The first null breaks out with id set to that view's id
    // and skips the constructor.
    missingId: {
      id = valrara.cms.base.petersons.R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = valrara.cms.base.petersons.R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = valrara.cms.base.petersons.R.id.rvEmailEnrollment;
      RecyclerView rvEmailEnrollment = ViewBindings.findChildViewById(rootView, id);
      if (rvEmailEnrollment == null) {
        break missingId;
      }

      id = valrara.cms.base.petersons.R.id.switchEmailDeals;
      SwitchCompat switchEmailDeals = ViewBindings.findChildViewById(rootView, id);
      if (switchEmailDeals == null) {
        break missingId;
      }

      id = valrara.cms.base.petersons.R.id.switchTerms;
      SwitchCompat switchTerms = ViewBindings.findChildViewById(rootView, id);
      if (switchTerms == null) {
        break missingId;
      }

      // The root is cast to LinearLayout to match the field type; a different root element fails
      // with ClassCastException.
      return new FragmentEmailSelectionBinding((LinearLayout) rootView, btnContinue, progressBar, rvEmailEnrollment, switchEmailDeals, switchTerms);
    }
    // Reached only after a break; the resource name of the missing id goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
