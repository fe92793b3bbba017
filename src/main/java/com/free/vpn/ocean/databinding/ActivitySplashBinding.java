/*
 * View binding for the splash layout. Both inflate forms create the layout's view tree and pass
 * its root to bind. bind casts that root to ConstraintLayout and wraps it. The one-argument
 * inflate never attaches the root to a parent.
 */
package com.free.vpn.ocean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.free.vpn.ocean.R;

/**
 * Binding for activity_splash, whose root is the ConstraintLayout main_root. The mainRoot field and
 * getRoot return the same object.
 */
public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout mainRoot;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout mainRoot) {
    this.rootView = rootView;
    this.mainRoot = mainRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout root rather than parent,
    // so bind gets the ConstraintLayout. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // A root of any other type fails this cast with ClassCastException.
    ConstraintLayout mainRoot = (ConstraintLayout) rootView;
    return new ActivitySplashBinding((ConstraintLayout) rootView, mainRoot);
  }
}
