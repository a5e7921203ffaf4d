/*
 * Binds the layout_img_notification_one layout: a RelativeLayout root holding one required image,
 * iv_pic. The inflate overloads create that tree and pass it to bind. bind either builds the
 * holder or throws a NullPointerException naming the missing ID.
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

public final class LayoutImgNotificationOneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivPic;

  /**
   * Duplicates rootView under a public name, and is set from the same cast in bind.
   */
  @NonNull
  public final RelativeLayout root;

  private LayoutImgNotificationOneBinding(@NonNull RelativeLayout rootView,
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
  public static LayoutImgNotificationOneBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so layout_ attributes on the root are dropped, and the
    // caller must add the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImgNotificationOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the layout's top view. A true attachToParent adds it
    // manually and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_img_notification_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImgNotificationOneBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block only when iv_pic is absent, and the throw below then reports that ID.
    missingId: {
      id = R.id.iv_pic;
      ImageView ivPic = rootView.findViewById(id);
      if (ivPic == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast fails.
      RelativeLayout root = (RelativeLayout) rootView;

      return new LayoutImgNotificationOneBinding((RelativeLayout) rootView, ivPic, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
