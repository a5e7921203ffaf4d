/*
 * Holds final references to the views in the component_notification_float_withdraw_bar_huawei
 * layout: three images, three text views and the FrameLayout root. The inflate overloads create
 * that tree and pass it to bind. bind finds each required child by ID, and either returns a
 * populated holder or throws a NullPointerException naming the first ID not found. Unlike the
 * plain withdraw bar holder, it also requires an iv_bt image.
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

public final class ComponentNotificationFloatWithdrawBarHuaweiBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBg;

  /**
   * Required like the other views: a layout without iv_bt makes bind throw, even if the remaining
   * views are present.
   */
  @NonNull
  public final ImageView ivBt;

  @NonNull
  public final ImageView ivVxBg;

  /**
   * Points at the root itself, assigned from a cast rather than a findViewById call.
   */
  @NonNull
  public final FrameLayout layoutRoot;

  @NonNull
  public final TextView tvBt;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so callers reach it only through bind, after each view has passed its null check.
   */
  private ComponentNotificationFloatWithdrawBarHuaweiBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivBg, @NonNull ImageView ivBt, @NonNull ImageView ivVxBg,
      @NonNull FrameLayout layoutRoot, @NonNull TextView tvBt, @NonNull TextView tvMoney,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivBt = ivBt;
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
  public static ComponentNotificationFloatWithdrawBarHuaweiBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root has no parent and
    // unresolved layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentNotificationFloatWithdrawBarHuaweiBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so root is always this layout's top view, whatever
    // parent is given.
    View root = inflater.inflate(R.layout.component_notification_float_withdraw_bar_huawei, parent, false);
    // Attaching requires a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentNotificationFloatWithdrawBarHuaweiBinding bind(@NonNull View rootView) {
    int id;
    // The views are checked in the order iv_bg, iv_bt, iv_vx_bg, tv_bt, tv_money, tv_title. Only
    // the first missing one is reported, because the block exits at the first null.
    missingId: {
      id = R.id.iv_bg;
      ImageView ivBg = rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_bt;
      ImageView ivBt = rootView.findViewById(id);
      if (ivBt == null) {
        break missingId;
      }

      id = R.id.iv_vx_bg;
      ImageView ivVxBg = rootView.findViewById(id);
      if (ivVxBg == null) {
        break missingId;
      }

      // Any root that is not a FrameLayout makes this cast throw ClassCastException before the
      // remaining lookups run.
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

      return new ComponentNotificationFloatWithdrawBarHuaweiBinding((FrameLayout) rootView, ivBg,
          ivBt, ivVxBg, layoutRoot, tvBt, tvMoney, tvTitle);
    }
    // id still holds the failed lookup's value here, so the resource name matches the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
