/*
 * Holds typed references to the views of the layout_connect_home layout, so callers can reach its
 * 32 child views and its RelativeLayout root without repeated findViewById calls. A caller gets an
 * instance in one of two ways. inflate builds the hierarchy and passes it to bind, or bind can be
 * called directly on a hierarchy that already exists. bind looks up every child by ID and calls
 * the private constructor only when all lookups succeed. After that the object only hands out the
 * stored references, and getRoot returns the top view for the caller to place on screen.
 */
package com.free.vpn.ocean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.free.vpn.ocean.R;

public final class LayoutConnectHomeBinding implements ViewBinding {
  /**
   * This is the top of the bound hierarchy and is reachable only through getRoot. bind casts the
   * passed view to RelativeLayout, so the layout's root element must be of that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView Apps;

  @NonNull
  public final WebView adWebview;

  @NonNull
  public final LinearLayout adWebviewBlock;

  @NonNull
  public final ConstraintLayout afterConnectionDetailBlock;

  @NonNull
  public final ImageView afterConnectionImage1;

  @NonNull
  public final TextView afterConnectionText1;

  @NonNull
  public final TextView appName;

  @NonNull
  public final RelativeLayout btnDrawer;

  @NonNull
  public final ConstraintLayout connectBtn;

  /**
   * Typed as plain View, as are emptyPoint, pointOne and pointTwo, so only View methods are
   * available on these without a cast.
   */
  @NonNull
  public final View connectionBtnCenter;

  @NonNull
  public final ConstraintLayout connectionButtonBlock;

  @NonNull
  public final ConstraintLayout connectionButtonDetailsBlock;

  @NonNull
  public final ConstraintLayout connectionTextBlock;

  @NonNull
  public final TextView connectionTextDummy;

  @NonNull
  public final TextView connectionTextStatus;

  @NonNull
  public final ConstraintLayout disconnectButton;

  @NonNull
  public final ConstraintLayout downloadBlock;

  @NonNull
  public final ImageView downloadIcon;

  @NonNull
  public final TextView downloadSpeed;

  @NonNull
  public final TextView downloadText;

  @NonNull
  public final View emptyPoint;

  @NonNull
  public final GridView gridView1;

  @NonNull
  public final View pointOne;

  @NonNull
  public final View pointTwo;

  @NonNull
  public final TextView startText;

  /**
   * This is the AppCompat Toolbar. If the view with this ID were any other class, bind would fail
   * with ClassCastException when assigning the lookup result, not with the missing-ID exception.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ConstraintLayout uploadBlock;

  @NonNull
  public final ImageView uploadIcon;

  @NonNull
  public final TextView uploadSpeed;

  @NonNull
  public final TextView uploadText;

  @NonNull
  public final TextView vpnConnectionTime;

  @NonNull
  public final LinearLayout vpnIdleState;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument for null. The constructor just stores the references and validates nothing itself.
   */
  private LayoutConnectHomeBinding(@NonNull RelativeLayout rootView, @NonNull TextView Apps,
      @NonNull WebView adWebview, @NonNull LinearLayout adWebviewBlock,
      @NonNull ConstraintLayout afterConnectionDetailBlock,
      @NonNull ImageView afterConnectionImage1, @NonNull TextView afterConnectionText1,
      @NonNull TextView appName, @NonNull RelativeLayout btnDrawer,
      @NonNull ConstraintLayout connectBtn, @NonNull View connectionBtnCenter,
      @NonNull ConstraintLayout connectionButtonBlock,
      @NonNull ConstraintLayout connectionButtonDetailsBlock,
      @NonNull ConstraintLayout connectionTextBlock, @NonNull TextView connectionTextDummy,
      @NonNull TextView connectionTextStatus, @NonNull ConstraintLayout disconnectButton,
      @NonNull ConstraintLayout downloadBlock, @NonNull ImageView downloadIcon,
      @NonNull TextView downloadSpeed, @NonNull TextView downloadText, @NonNull View emptyPoint,
      @NonNull GridView gridView1, @NonNull View pointOne, @NonNull View pointTwo,
      @NonNull TextView startText, @NonNull Toolbar toolbar, @NonNull ConstraintLayout uploadBlock,
      @NonNull ImageView uploadIcon, @NonNull TextView uploadSpeed, @NonNull TextView uploadText,
      @NonNull TextView vpnConnectionTime, @NonNull LinearLayout vpnIdleState) {
    this.rootView = rootView;
    this.Apps = Apps;
    this.adWebview = adWebview;
    this.adWebviewBlock = adWebviewBlock;
    this.afterConnectionDetailBlock = afterConnectionDetailBlock;
    this.afterConnectionImage1 = afterConnectionImage1;
    this.afterConnectionText1 = afterConnectionText1;
    this.appName = appName;
    this.btnDrawer = btnDrawer;
    this.connectBtn = connectBtn;
    this.connectionBtnCenter = connectionBtnCenter;
    this.connectionButtonBlock = connectionButtonBlock;
    this.connectionButtonDetailsBlock = connectionButtonDetailsBlock;
    this.connectionTextBlock = connectionTextBlock;
    this.connectionTextDummy = connectionTextDummy;
    this.connectionTextStatus = connectionTextStatus;
    this.disconnectButton = disconnectButton;
    this.downloadBlock = downloadBlock;
    this.downloadIcon = downloadIcon;
    this.downloadSpeed = downloadSpeed;
    this.downloadText = downloadText;
    this.emptyPoint = emptyPoint;
    this.gridView1 = gridView1;
    this.pointOne = pointOne;
    this.pointTwo = pointTwo;
    this.startText = startText;
    this.toolbar = toolbar;
    this.uploadBlock = uploadBlock;
    this.uploadIcon = uploadIcon;
    this.uploadSpeed = uploadSpeed;
    this.uploadText = uploadText;
    this.vpnConnectionTime = vpnConnectionTime;
    this.vpnIdleState = vpnIdleState;
  }

  /**
   * Returns the same view that was passed to bind, on every call.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout_* attributes on the root element are not turned into
   * LayoutParams until the root is added to some container.
   */
  @NonNull
  public static LayoutConnectHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to the inflater only so the root gets LayoutParams that match the
   * parent's type. attachToRoot is always false here and attaching is done below with addView, so
   * bind always receives the layout root rather than the parent. If attachToParent is true, parent
   * must be non-null.
   */
  @NonNull
  public static LayoutConnectHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_connect_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing ID throws while the root is already attached to
    // parent.
    return bind(root);
  }

  /**
   * Looks up each required ID under rootView in a fixed order. The variable id always holds the ID
   * being checked, so when a lookup returns null, the labeled break leaves id set to that view's
   * ID. Only the first missing ID is reported. For example, if both R.id.Apps and R.id.toolbar are
   * absent, the message names Apps because Apps is checked first.
   */
  @NonNull
  public static LayoutConnectHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block is the single exit for every failed lookup. Normal completion always
    // leaves through the return at its end, so the code after the block runs only on a failure.
    missingId: {
      id = R.id.Apps;
      // A view with this ID but a class other than TextView fails here with ClassCastException;
      // the same holds for every typed lookup below.
      TextView Apps = ViewBindings.findChildViewById(rootView, id);
      if (Apps == null) {
        break missingId;
      }

      id = R.id.ad_webview;
      WebView adWebview = ViewBindings.findChildViewById(rootView, id);
      if (adWebview == null) {
        break missingId;
      }

      id = R.id.ad_webview_block;
      LinearLayout adWebviewBlock = ViewBindings.findChildViewById(rootView, id);
      if (adWebviewBlock == null) {
        break missingId;
      }

      id = R.id.after_connection_detail_block;
      ConstraintLayout afterConnectionDetailBlock = ViewBindings.findChildViewById(rootView, id);
      if (afterConnectionDetailBlock == null) {
        break missingId;
      }

      id = R.id.after_connection_image1;
      ImageView afterConnectionImage1 = ViewBindings.findChildViewById(rootView, id);
      if (afterConnectionImage1 == null) {
        break missingId;
      }

      id = R.id.after_connection_text1;
      TextView afterConnectionText1 = ViewBindings.findChildViewById(rootView, id);
      if (afterConnectionText1 == null) {
        break missingId;
      }

      id = R.id.app_name;
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.btn_drawer;
      RelativeLayout btnDrawer = ViewBindings.findChildViewById(rootView, id);
      if (btnDrawer == null) {
        break missingId;
      }

      id = R.id.connect_btn;
      ConstraintLayout connectBtn = ViewBindings.findChildViewById(rootView, id);
      if (connectBtn == null) {
        break missingId;
      }

      id = R.id.connection_btn_center;
      View connectionBtnCenter = ViewBindings.findChildViewById(rootView, id);
      if (connectionBtnCenter == null) {
        break missingId;
      }

      id = R.id.connection_button_block;
      ConstraintLayout connectionButtonBlock = ViewBindings.findChildViewById(rootView, id);
      if (connectionButtonBlock == null) {
        break missingId;
      }

      id = R.id.connection_button_details_block;
      ConstraintLayout connectionButtonDetailsBlock = ViewBindings.findChildViewById(rootView, id);
      if (connectionButtonDetailsBlock == null) {
        break missingId;
      }

      id = R.id.connection_text_block;
      ConstraintLayout connectionTextBlock = ViewBindings.findChildViewById(rootView, id);
      if (connectionTextBlock == null) {
        break missingId;
      }

      id = R.id.connection_text_dummy;
      TextView connectionTextDummy = ViewBindings.findChildViewById(rootView, id);
      if (connectionTextDummy == null) {
        break missingId;
      }

      id = R.id.connection_text_status;
      TextView connectionTextStatus = ViewBindings.findChildViewById(rootView, id);
      if (connectionTextStatus == null) {
        break missingId;
      }

      id = R.id.disconnect_button;
      ConstraintLayout disconnectButton = ViewBindings.findChildViewById(rootView, id);
      if (disconnectButton == null) {
        break missingId;
      }

      id = R.id.download_block;
      ConstraintLayout downloadBlock = ViewBindings.findChildViewById(rootView, id);
      if (downloadBlock == null) {
        break missingId;
      }

      id = R.id.download_icon;
      ImageView downloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (downloadIcon == null) {
        break missingId;
      }

      id = R.id.download_speed;
      TextView downloadSpeed = ViewBindings.findChildViewById(rootView, id);
      if (downloadSpeed == null) {
        break missingId;
      }

      id = R.id.download_text;
      TextView downloadText = ViewBindings.findChildViewById(rootView, id);
      if (downloadText == null) {
        break missingId;
      }

      id = R.id.empty_point;
      View emptyPoint = ViewBindings.findChildViewById(rootView, id);
      if (emptyPoint == null) {
        break missingId;
      }

      id = R.id.gridView1;
      GridView gridView1 = ViewBindings.findChildViewById(rootView, id);
      if (gridView1 == null) {
        break missingId;
      }

      id = R.id.point_one;
      View pointOne = ViewBindings.findChildViewById(rootView, id);
      if (pointOne == null) {
        break missingId;
      }

      id = R.id.point_two;
      View pointTwo = ViewBindings.findChildViewById(rootView, id);
      if (pointTwo == null) {
        break missingId;
      }

      id = R.id.start_text;
      TextView startText = ViewBindings.findChildViewById(rootView, id);
      if (startText == null) {
        break missingId;
      }

      // Lookup order follows the field declarations, so reordering these blocks changes which ID
      // is reported when several are missing.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.upload_block;
      ConstraintLayout uploadBlock = ViewBindings.findChildViewById(rootView, id);
      if (uploadBlock == null) {
        break missingId;
      }

      id = R.id.upload_icon;
      ImageView uploadIcon = ViewBindings.findChildViewById(rootView, id);
      if (uploadIcon == null) {
        break missingId;
      }

      id = R.id.upload_speed;
      TextView uploadSpeed = ViewBindings.findChildViewById(rootView, id);
      if (uploadSpeed == null) {
        break missingId;
      }

      id = R.id.upload_text;
      TextView uploadText = ViewBindings.findChildViewById(rootView, id);
      if (uploadText == null) {
        break missingId;
      }

      id = R.id.vpn_connection_time;
      TextView vpnConnectionTime = ViewBindings.findChildViewById(rootView, id);
      if (vpnConnectionTime == null) {
        break missingId;
      }

      id = R.id.vpn_idle_state;
      LinearLayout vpnIdleState = ViewBindings.findChildViewById(rootView, id);
      if (vpnIdleState == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all 32 lookups pass. A root of another type
      // therefore throws ClassCastException, not the missing-ID error.
      return new LayoutConnectHomeBinding((RelativeLayout) rootView, Apps, adWebview,
          adWebviewBlock, afterConnectionDetailBlock, afterConnectionImage1, afterConnectionText1,
          appName, btnDrawer, connectBtn, connectionBtnCenter, connectionButtonBlock,
          connectionButtonDetailsBlock, connectionTextBlock, connectionTextDummy,
          connectionTextStatus, disconnectButton, downloadBlock, downloadIcon, downloadSpeed,
          downloadText, emptyPoint, gridView1, pointOne, pointTwo, startText, toolbar, uploadBlock,
          uploadIcon, uploadSpeed, uploadText, vpnConnectionTime, vpnIdleState);
    }
    // getResourceName turns the numeric ID into its full name in package:type/entry form, so the
    // message names the view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see NullPointerException whenever the layout lacks a required view, even though no
    // null was dereferenced.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
