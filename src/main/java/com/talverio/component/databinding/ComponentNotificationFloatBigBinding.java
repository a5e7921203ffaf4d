/*
 * Holds direct references to the views of the component_notification_float_big layout, so callers
 * can set its text, icon and progress bar without repeated lookups. The inflate overloads build
 * the view tree from that layout and pass it to bind. bind resolves each required child by ID in a
 * fixed order, then either builds the holder or throws, naming the first ID it could not find.
 * Every field is final and is set once, so an instance always reflects a single tree.
 */
package com.talverio.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talverio.component.R;

public final class ComponentNotificationFloatBigBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivHeaderIcon;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final FrameLayout layoutProgress;

  @NonNull
  public final LinearLayout layoutProgressContent;

  /**
   * Same object as rootView. bind takes it from the root cast rather than from a lookup, so it is
   * never the view reported as missing.
   */
  @NonNull
  public final FrameLayout layoutRoot;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView tvBt;

  @NonNull
  public final TextView tvPayTitle;

  @NonNull
  public final TextView tvProgressText;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ComponentNotificationFloatBigBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivHeaderIcon, @NonNull LinearLayout layoutContent,
      @NonNull LinearLayout layoutHeader, @NonNull FrameLayout layoutProgress,
      @NonNull LinearLayout layoutProgressContent, @NonNull FrameLayout layoutRoot,
      @NonNull ProgressBar progress, @NonNull TextView tvBt, @NonNull TextView tvPayTitle,
      @NonNull TextView tvProgressText, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivHeaderIcon = ivHeaderIcon;
    this.layoutContent = layoutContent;
    this.layoutHeader = layoutHeader;
    this.layoutProgress = layoutProgress;
    this.layoutProgressContent = layoutProgressContent;
    this.layoutRoot = layoutRoot;
    this.progress = progress;
    this.tvBt = tvBt;
    this.tvPayTitle = tvPayTitle;
    this.tvProgressText = tvProgressText;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentNotificationFloatBigBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not resolved, and the view
    // stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentNotificationFloatBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to generate layout params for the root. Attaching is done by hand
    // below, because inflating with attach set to true would return the parent rather than the
    // layout's own root.
    View root = inflater.inflate(R.layout.component_notification_float_big, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentNotificationFloatBigBinding bind(@NonNull View rootView) {
    // id always holds the ID of the latest lookup, so after a break it names exactly the view that
    // was missing.
    int id;
    // Lookups run in field order and leave the block at the first null. For example, if only
    // progress is absent, the block exits right after the progress lookup and the exception names
    // that ID.
    missingId: {
      id = R.id.iv_header_icon;
      ImageView ivHeaderIcon = rootView.findViewById(id);
      if (ivHeaderIcon == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = rootView.findViewById(id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_header;
      LinearLayout layoutHeader = rootView.findViewById(id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      FrameLayout layoutProgress = rootView.findViewById(id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.layout_progress_content;
      LinearLayout layoutProgressContent = rootView.findViewById(id);
      if (layoutProgressContent == null) {
        break missingId;
      }

      // The root itself serves as this view. The cast throws ClassCastException if the root is not
      // a FrameLayout.
      FrameLayout layoutRoot = (FrameLayout) rootView;

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tv_bt;
      TextView tvBt = rootView.findViewById(id);
      if (tvBt == null) {
        break missingId;
      }

      id = R.id.tv_pay_title;
      TextView tvPayTitle = rootView.findViewById(id);
      if (tvPayTitle == null) {
        break missingId;
      }

      id = R.id.tv_progress_text;
      TextView tvProgressText = rootView.findViewById(id);
      if (tvProgressText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ComponentNotificationFloatBigBinding((FrameLayout) rootView, ivHeaderIcon,
          layoutContent, layoutHeader, layoutProgress, layoutProgressContent, layoutRoot, progress,
          tvBt, tvPayTitle, tvProgressText, tvTitle);
    }
    // getResourceName returns the package:type/entry form, so the message identifies the ID. It
    // throws Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
