/*
 * Binds the toolbar layout, whose root is an AppCompat Toolbar, to its back-button ImageView and
 * title TextView. Unlike the lookups for the other two views, the toolbar field is not searched
 * for. bind casts the root to Toolbar and stores that one object both as rootView and as the
 * public toolbar field. Both inflate overloads end in bind, so every instance passes the same
 * checks.
 */
package com.free.vpn.ocean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.free.vpn.ocean.R;

public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageView appbarBackButton;

  @NonNull
  public final TextView appbarTitle;

  /**
   * This is the same object as rootView and getRoot(), exposed as a public field under the Toolbar
   * type.
   */
  @NonNull
  public final Toolbar toolbar;

  private ToolbarBinding(@NonNull Toolbar rootView, @NonNull ImageView appbarBackButton,
      @NonNull TextView appbarTitle, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbarBackButton = appbarBackButton;
    this.appbarTitle = appbarTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated unattached. The addView below attaches it only when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Only two IDs are checked. The toolbar can never be reported as missing, because it is taken
    // from the root rather than looked up.
    missingId: {
      id = R.id.appbar_back_button;
      ImageView appbarBackButton = ViewBindings.findChildViewById(rootView, id);
      if (appbarBackButton == null) {
        break missingId;
      }

      id = R.id.appbar_title;
      TextView appbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (appbarTitle == null) {
        break missingId;
      }

      // The root is used directly. A root that is not an AppCompat Toolbar throws
      // ClassCastException here, after both lookups have already passed.
      Toolbar toolbar = (Toolbar) rootView;

      return new ToolbarBinding((Toolbar) rootView, appbarBackButton, appbarTitle, toolbar);
    }
    // Reached only when appbar_back_button or appbar_title is missing; id names whichever was
    // checked first and failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
