/*
 * Wraps the nav_header_main layout, whose root is a ConstraintLayout, in an object holding a logo
 * ImageView and two TextViews. Callers either inflate a new header through inflate, which forwards
 * to bind, or call bind on a header view they obtained elsewhere. Either way, all three lookups
 * must succeed, or construction is abandoned with a NullPointerException that names the missing
 * ID. Once built, the fields are final and getRoot always returns the ConstraintLayout passed to
 * bind.
 */
package com.free.vpn.ocean.databinding;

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

import com.free.vpn.ocean.R;

public final class NavHeaderMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewAppLogo;

  @NonNull
  public final TextView textViewDesNav;

  @NonNull
  public final TextView textViewNameNav;

  private NavHeaderMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewAppLogo, @NonNull TextView textViewDesNav,
      @NonNull TextView textViewNameNav) {
    this.rootView = rootView;
    this.imageViewAppLogo = imageViewAppLogo;
    this.textViewDesNav = textViewDesNav;
    this.textViewNameNav = textViewNameNav;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams only. Attaching is left to the addView below, and only when
    // attachToParent is true, which also requires parent to be non-null.
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order logo, description text, name text. The first null ends the block
    // with id still holding that view's ID.
    missingId: {
      id = R.id.imageView_appLogo;
      ImageView imageViewAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAppLogo == null) {
        break missingId;
      }

      id = R.id.textView_des_nav;
      TextView textViewDesNav = ViewBindings.findChildViewById(rootView, id);
      if (textViewDesNav == null) {
        break missingId;
      }

      id = R.id.textView_name_nav;
      TextView textViewNameNav = ViewBindings.findChildViewById(rootView, id);
      if (textViewNameNav == null) {
        break missingId;
      }

      // Reached only when all three views were found. The cast assumes the header's root is a
      // ConstraintLayout.
      return new NavHeaderMainBinding((ConstraintLayout) rootView, imageViewAppLogo,
          textViewDesNav, textViewNameNav);
    }
    // Converts the failed ID to its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
