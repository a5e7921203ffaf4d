/*
 * Wraps the component_notification_float_withdraw_bar layout in a holder whose final fields point
 * at its two images, three text views and root. inflate builds the tree and passes it to bind,
 * which checks each required ID in turn. bind builds the holder only when all the views are found,
 * and otherwise throws with the first missing ID.
 */
package com.talverio.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talverio.component.R;

public final class ComponentNotificationFloatWithdrawBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivVxBg;

  /**
   * The same view as rootView, taken from the cast in bind, so no ID lookup can miss it.
   */
  @NonNull
  public final FrameLayout layoutRoot;

  @NonNull
  public final TextView tvBt;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvTitle;

  private ComponentNotificationFloatWithdrawBarBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivBg, @NonNull ImageView ivVxBg, @NonNull FrameLayout layoutRoot,
      @NonNull TextView tvBt, @NonNull TextView tvMoney, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivVxBg = ivVxBg;
    this.layoutRoot = layoutRoot;
    this.tvBt = tvBt;
    this.tvMoney = tvMoney;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentNotificationFloatWithdrawBarBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are ignored, and the caller decides where
    // to attach the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentNotificationFloatWithdrawBarBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so root is the layout's own top view. A true attachToParent then
    // adds it manually, and parent must not be null in that case.
    View root = inflater.inflate(R.layout.component_notification_float_withdraw_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentNotificationFloatWithdrawBarBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so the code after the block can report which one was absent.
    int id;
    // A break from any null check skips the constructor call and falls through to the throw. The
    // lookups are checked in the order iv_bg, iv_vx_bg, tv_bt, tv_money, tv_title.
    missingId: {
      id = R.id.iv_bg;
      ImageView ivBg = rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_vx_bg;
      ImageView ivVxBg = rootView.findViewById(id);
      if (ivVxBg == null) {
        break missingId;
      }

      // Not looked up: the root is this view, and a non-FrameLayout root raises ClassCastException
      // here.
      FrameLayout layoutRoot = (FrameLayout) rootView;

      id = R.id.tv_bt;
      TextView tvBt = rootView.findViewById(id);
      if (tvBt == null) {
        break missingId;
      }

      id = R.id.tv_money;
      TextView tvMoney = rootView.findViewById(id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ComponentNotificationFloatWithdrawBarBinding((FrameLayout) rootView, ivBg, ivVxBg,
          layoutRoot, tvBt, tvMoney, tvTitle);
    }
    // Converts the numeric ID into its full resource name for the message, for example the
    // tv_money entry if that lookup was the one that broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
