/*
 * Holds typed references to the views of the account details layout so callers need not look each
 * one up by ID. A caller gets an instance from inflate, which inflates the layout and hands its
 * root to bind, or calls bind directly on a view tree inflated elsewhere. bind resolves the child
 * views by resource ID in a fixed order and throws a NullPointerException naming the first one
 * absent. Otherwise it passes every view to the private constructor. The fields are final and set
 * only there, so each instance stays tied to one view tree, whose DrawerLayout root getRoot
 * returns.
 */
package valrara.cms.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import valrara.cms.base.R;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot without knowing this
 * layout's type.
 */
public final class ActivityAccountDetailsBinding implements ViewBinding {
  /**
   * The top of the bound tree; bind casts the view it receives to DrawerLayout, so a tree with
   * another root type cannot be bound.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Every view field is non-null because bind throws before the constructor runs if any lookup
   * returns null.
   */
  @NonNull
  public final Button btnChangePassword;

  @NonNull
  public final Button btnToggleAddress;

  @NonNull
  public final Button btnToggleDataSharingOpt;

  @NonNull
  public final Button btnToggleEmailOpt;

  @NonNull
  public final Button btnToggleFirstName;

  @NonNull
  public final Button btnToggleLastName;

  @NonNull
  public final Button btnTogglePhone;

  @NonNull
  public final Button btnToggleReward;

  /**
   * Same object as rootView: bind fills both from the one view it receives, so either reference
   * reaches the drawer.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextInputEditText etAddress;

  @NonNull
  public final TextInputEditText etFirstName;

  @NonNull
  public final TextInputEditText etLastName;

  @NonNull
  public final TextInputEditText etPhone;

  @NonNull
  public final ImageView ivRewardHelp;

  @NonNull
  public final ListView leftDrawer;

  @NonNull
  public final ProgressBar pBar;

  @NonNull
  public final RadioButton rbFuel;

  @NonNull
  public final RadioButton rbGrocery;

  @NonNull
  public final RadioGroup rgReward;

  @NonNull
  public final SwitchMaterial swDataSharingOpt;

  @NonNull
  public final SwitchMaterial swEmailOpt;

  @NonNull
  public final TextInputLayout tfAddress;

  @NonNull
  public final TextInputLayout tfFirstName;

  @NonNull
  public final TextInputLayout tfLastName;

  @NonNull
  public final TextInputLayout tfPhone;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvRewardProgramInfo;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded; rootView and
   * drawerLayout receive the same object.
   */
  private ActivityAccountDetailsBinding(@NonNull DrawerLayout rootView,
      @NonNull Button btnChangePassword, @NonNull Button btnToggleAddress,
      @NonNull Button btnToggleDataSharingOpt, @NonNull Button btnToggleEmailOpt,
      @NonNull Button btnToggleFirstName, @NonNull Button btnToggleLastName,
      @NonNull Button btnTogglePhone, @NonNull Button btnToggleReward,
      @NonNull DrawerLayout drawerLayout, @NonNull TextInputEditText etAddress,
      @NonNull TextInputEditText etFirstName, @NonNull TextInputEditText etLastName,
      @NonNull TextInputEditText etPhone, @NonNull ImageView ivRewardHelp,
      @NonNull ListView leftDrawer, @NonNull ProgressBar pBar, @NonNull RadioButton rbFuel,
      @NonNull RadioButton rbGrocery, @NonNull RadioGroup rgReward,
      @NonNull SwitchMaterial swDataSharingOpt, @NonNull SwitchMaterial swEmailOpt,
      @NonNull TextInputLayout tfAddress, @NonNull TextInputLayout tfFirstName,
      @NonNull TextInputLayout tfLastName, @NonNull TextInputLayout tfPhone,
      @NonNull TextView tvEmail, @NonNull TextView tvRewardProgramInfo) {
    this.rootView = rootView;
    this.btnChangePassword = btnChangePassword;
    this.btnToggleAddress = btnToggleAddress;
    this.btnToggleDataSharingOpt = btnToggleDataSharingOpt;
    this.btnToggleEmailOpt = btnToggleEmailOpt;
    this.btnToggleFirstName = btnToggleFirstName;
    this.btnToggleLastName = btnToggleLastName;
    this.btnTogglePhone = btnTogglePhone;
    this.btnToggleReward = btnToggleReward;
    this.drawerLayout = drawerLayout;
    this.etAddress = etAddress;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
    this.etPhone = etPhone;
    this.ivRewardHelp = ivRewardHelp;
    this.leftDrawer = leftDrawer;
    this.pBar = pBar;
    this.rbFuel = rbFuel;
    this.rbGrocery = rbGrocery;
    this.rgReward = rgReward;
    this.swDataSharingOpt = swDataSharingOpt;
    this.swEmailOpt = swEmailOpt;
    this.tfAddress = tfAddress;
    this.tfFirstName = tfFirstName;
    this.tfLastName = tfLastName;
    this.tfPhone = tfPhone;
    this.tvEmail = tvEmail;
    this.tvRewardProgramInfo = tvRewardProgramInfo;
  }

  /**
   * Returns the stored root rather than searching again, so repeated calls give the same
   * DrawerLayout at no lookup cost.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the view is attached nowhere, and LayoutInflater has no parent from which to
   * build layout params for the root's layout_ attributes.
   */
  @NonNull
  public static ActivityAccountDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while giving false for attachToRoot lets the inflater build layout params for
    // the root from the parent's type, yet leaves attaching to the explicit addView below, so root
    // is the inflated view itself and not the parent.
    View root = inflater.inflate(R.layout.activity_account_details, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Delegating to bind means inflating and binding an existing tree go through one set of
    // checks.
    return bind(root);
  }

  /**
   * rootView must be a DrawerLayout that has every ID below among its descendants; the lookups
   * search only beneath rootView.
   */
  @NonNull
  public static ActivityAccountDetailsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its ID can be reported.
    int id;
    // The lookups run in field order, so only the first missing ID is reported: with both pBar and
    // tvEmail absent, the pBar check breaks first and the message names pBar.
    missingId: {
      id = R.id.btnChangePassword;
      // findChildViewById returns null when no descendant has the ID; because its result is
      // assigned to a Button, a view of another class under this ID fails with ClassCastException
      // here instead of reaching the null check.
      Button btnChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePassword == null) {
        break missingId;
      }

      id = R.id.btnToggleAddress;
      Button btnToggleAddress = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleAddress == null) {
        break missingId;
      }

      id = R.id.btnToggleDataSharingOpt;
      Button btnToggleDataSharingOpt = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleDataSharingOpt == null) {
        break missingId;
      }

      id = R.id.btnToggleEmailOpt;
      Button btnToggleEmailOpt = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleEmailOpt == null) {
        break missingId;
      }

      id = R.id.btnToggleFirstName;
      Button btnToggleFirstName = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleFirstName == null) {
        break missingId;
      }

      id = R.id.btnToggleLastName;
      Button btnToggleLastName = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleLastName == null) {
        break missingId;
      }

      id = R.id.btnTogglePhone;
      Button btnTogglePhone = ViewBindings.findChildViewById(rootView, id);
      if (btnTogglePhone == null) {
        break missingId;
      }

      id = R.id.btnToggleReward;
      Button btnToggleReward = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleReward == null) {
        break missingId;
      }

      // The drawer needs no lookup because it is the root itself, so id is left unchanged; a root
      // that is not a DrawerLayout throws ClassCastException here instead of taking the
      // missing-view path.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.etAddress;
      TextInputEditText etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.etFirstName;
      TextInputEditText etFirstName = ViewBindings.findChildViewById(rootView, id);
      if (etFirstName == null) {
        break missingId;
      }

      id = R.id.etLastName;
      TextInputEditText etLastName = ViewBindings.findChildViewById(rootView, id);
      if (etLastName == null) {
        break missingId;
      }

      id = R.id.etPhone;
      TextInputEditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.ivRewardHelp;
      ImageView ivRewardHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivRewardHelp == null) {
        break missingId;
      }

      // Uses the resource name left_drawer, the only ID in this class whose spelling differs from
      // its field name.
      id = R.id.left_drawer;
      ListView leftDrawer = ViewBindings.findChildViewById(rootView, id);
      if (leftDrawer == null) {
        break missingId;
      }

      id = R.id.pBar;
      ProgressBar pBar = ViewBindings.findChildViewById(rootView, id);
      if (pBar == null) {
        break missingId;
      }

      id = R.id.rbFuel;
      RadioButton rbFuel = ViewBindings.findChildViewById(rootView, id);
      if (rbFuel == null) {
        break missingId;
      }

      id = R.id.rbGrocery;
      RadioButton rbGrocery = ViewBindings.findChildViewById(rootView, id);
      if (rbGrocery == null) {
        break missingId;
      }

      id = R.id.rgReward;
      RadioGroup rgReward = ViewBindings.findChildViewById(rootView, id);
      if (rgReward == null) {
        break missingId;
      }

      id = R.id.swDataSharingOpt;
      SwitchMaterial swDataSharingOpt = ViewBindings.findChildViewById(rootView, id);
      if (swDataSharingOpt == null) {
        break missingId;
      }

      id = R.id.swEmailOpt;
      SwitchMaterial swEmailOpt = ViewBindings.findChildViewById(rootView, id);
      if (swEmailOpt == null) {
        break missingId;
      }

      id = R.id.tfAddress;
      TextInputLayout tfAddress = ViewBindings.findChildViewById(rootView, id);
      if (tfAddress == null) {
        break missingId;
      }

      id = R.id.tfFirstName;
      TextInputLayout tfFirstName = ViewBindings.findChildViewById(rootView, id);
      if (tfFirstName == null) {
        break missingId;
      }

      id = R.id.tfLastName;
      TextInputLayout tfLastName = ViewBindings.findChildViewById(rootView, id);
      if (tfLastName == null) {
        break missingId;
      }

      id = R.id.tfPhone;
      TextInputLayout tfPhone = ViewBindings.findChildViewById(rootView, id);
      if (tfPhone == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvRewardProgramInfo;
      TextView tvRewardProgramInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardProgramInfo == null) {
        break missingId;
      }

      // Reached only when all 26 lookups found a view; rootView is cast again here rather than
      // reusing drawerLayout, but both refer to the same object.
      return new ActivityAccountDetailsBinding((DrawerLayout) rootView, btnChangePassword,
          btnToggleAddress, btnToggleDataSharingOpt, btnToggleEmailOpt, btnToggleFirstName,
          btnToggleLastName, btnTogglePhone, btnToggleReward, drawerLayout, etAddress, etFirstName,
          etLastName, etPhone, ivRewardHelp, leftDrawer, pBar, rbFuel, rbGrocery, rgReward,
          swDataSharingOpt, swEmailOpt, tfAddress, tfFirstName, tfLastName, tfPhone, tvEmail,
          tvRewardProgramInfo);
    }
    // id still holds the ID of the lookup that just failed, because each step assigns it before
    // searching. getResourceName gives the "package:type/entry" form, for example
    // "valrara.cms.base:id/pBar", so the message names the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    // The label and this String share the name missingId, which Java allows because labels live in
    // their own namespace; throwing instead of returning null keeps the @NonNull promise on bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
