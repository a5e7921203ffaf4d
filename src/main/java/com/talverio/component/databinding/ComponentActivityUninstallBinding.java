package com.talverio.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.talverio.component.R;

/**
 * Binds R.layout.component_activity_uninstall, the screen of ComponentUninstallActivity.
 */
public final class ComponentActivityUninstallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final LinearLayout finishView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivIconTop;

  @NonNull
  public final LottieAnimationView lavLoading;

  @NonNull
  public final FrameLayout splashAdContainer;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final LinearLayout uninstallView;

  private ComponentActivityUninstallBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnConfirm, @NonNull LinearLayout finishView, @NonNull ImageView ivIcon,
      @NonNull ImageView ivIconTop, @NonNull LottieAnimationView lavLoading,
      @NonNull FrameLayout splashAdContainer, @NonNull TextView tvAppName,
      @NonNull TextView tvAppVersion, @NonNull LinearLayout uninstallView) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.finishView = finishView;
    this.ivIcon = ivIcon;
    this.ivIconTop = ivIconTop;
    this.lavLoading = lavLoading;
    this.splashAdContainer = splashAdContainer;
    this.tvAppName = tvAppName;
    this.tvAppVersion = tvAppVersion;
    this.uninstallView = uninstallView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentActivityUninstallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentActivityUninstallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_activity_uninstall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentActivityUninstallBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_confirm;
      TextView btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.finish_view;
      LinearLayout finishView = rootView.findViewById(id);
      if (finishView == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_icon_top;
      ImageView ivIconTop = rootView.findViewById(id);
      if (ivIconTop == null) {
        break missingId;
      }

      id = R.id.lav_loading;
      LottieAnimationView lavLoading = rootView.findViewById(id);
      if (lavLoading == null) {
        break missingId;
      }

      id = R.id.splash_ad_container;
      FrameLayout splashAdContainer = rootView.findViewById(id);
      if (splashAdContainer == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      TextView tvAppName = rootView.findViewById(id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tv_app_version;
      TextView tvAppVersion = rootView.findViewById(id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.uninstall_view;
      LinearLayout uninstallView = rootView.findViewById(id);
      if (uninstallView == null) {
        break missingId;
      }

      return new ComponentActivityUninstallBinding((FrameLayout) rootView, btnConfirm, finishView,
          ivIcon, ivIconTop, lavLoading, splashAdContainer, tvAppName, tvAppVersion,
          uninstallView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
