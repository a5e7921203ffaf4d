/*
 * Gives typed access to the layout_img_notification_one_float layout, whose RelativeLayout root
 * contains the single required image iv_pic. inflate builds the tree and passes it to bind. bind
 * wraps the tree only when iv_pic is found under the root, and otherwise throws with that ID's
 * name.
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

public final class LayoutImgNotificationOneFloatBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivPic;

  /**
   * Refers to the same RelativeLayout as rootView, set from the cast in bind rather than found by
   * ID.
   */
  @NonNull
  public final RelativeLayout root;

  private LayoutImgNotificationOneFloatBinding(@NonNull RelativeLayout rootView,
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
  public static LayoutImgNotificationOneFloatBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes are ignored until the view is
    // added elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImgNotificationOneFloatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the root's layout params, but attaching waits for the check below. That
    // check needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_img_notification_one_float, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImgNotificationOneFloatBinding bind(@NonNull View rootView) {
    int id;
    // A null iv_pic breaks out of the block, skipping construction and reaching the throw.
    missingId: {
      id = R.id.iv_pic;
      ImageView ivPic = rootView.findViewById(id);
      if (ivPic == null) {
        break missingId;
      }

      // Needs no lookup, but a root that is not a RelativeLayout makes this cast throw.
      RelativeLayout root = (RelativeLayout) rootView;

      return new LayoutImgNotificationOneFloatBinding((RelativeLayout) rootView, ivPic, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
