/*
 * Holds references for the layout_img_notification_one_huawei layout: its RelativeLayout root and
 * the single required image iv_pic. The inflate overloads produce the tree and hand it to bind.
 * bind returns the holder or throws a NullPointerException that names iv_pic's full resource ID.
 */
package com.talverio.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talverio.component.R;

public final class LayoutImgNotificationOneHuaweiBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivPic;

  /**
   * Identical to rootView. bind casts the root once for this field and again for the constructor's
   * first argument.
   */
  @NonNull
  public final RelativeLayout root;

  private LayoutImgNotificationOneHuaweiBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivPic, @NonNull RelativeLayout root) {
    this.rootView = rootView;
    this.ivPic = ivPic;
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImgNotificationOneHuaweiBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root's layout_ attributes are not resolved
    // and the view has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImgNotificationOneHuaweiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root itself, because the inflater is never asked to attach. Manual
    // attaching below requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_img_notification_one_huawei, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImgNotificationOneHuaweiBinding bind(@NonNull View rootView) {
    int id;
    // If iv_pic is not under the root, control breaks to the throw with id still set to iv_pic.
    missingId: {
      id = R.id.iv_pic;
      ImageView ivPic = rootView.findViewById(id);
      if (ivPic == null) {
        break missingId;
      }

      // Any root type other than RelativeLayout raises ClassCastException here.
      RelativeLayout root = (RelativeLayout) rootView;

      return new LayoutImgNotificationOneHuaweiBinding((RelativeLayout) rootView, ivPic, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
