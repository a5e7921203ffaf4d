/*
 * Wraps the views of the fcfc_fragment_entry layout. inflate builds the view tree and hands it to
 * bind, which finds the bottom-navigation ComposeView and the content FrameLayout by ID and stores
 * them with the LinearLayout root. Callers read the public fields once inflate or bind returns. A
 * layout that lacks either child fails inside bind rather than later.
 */
package com.torrerix.fcfc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrerix.fcfc.R;

/**
 * 入口 Fragment 的 View Binding：底部导航（ComposeView）+ 页面内容容器。
 *
 *  - layout_fcfc_fragment_content：页面内容容器
 *  - compose_fcfc_bottom_nav：底部导航
 */
public final class FcfcFragmentEntryBinding implements ViewBinding {

    /**
     * This is the same LinearLayout object as layoutFcfcFragmentRoot, because bind passes the root
     * view for both.
     */
    @NonNull private final LinearLayout rootView;

    @NonNull public final ComposeView composeFcfcBottomNav;
    @NonNull public final FrameLayout layoutFcfcFragmentContent;
    @NonNull public final LinearLayout layoutFcfcFragmentRoot;

    private FcfcFragmentEntryBinding(
        @NonNull LinearLayout rootView,
        @NonNull ComposeView composeFcfcBottomNav,
        @NonNull FrameLayout layoutFcfcFragmentContent,
        @NonNull LinearLayout layoutFcfcFragmentRoot
    ) {
        this.rootView = rootView;
        this.composeFcfcBottomNav = composeFcfcBottomNav;
        this.layoutFcfcFragmentContent = layoutFcfcFragmentContent;
        this.layoutFcfcFragmentRoot = layoutFcfcFragmentRoot;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FcfcFragmentEntryBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is left detached and gets no layout params
        // generated from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FcfcFragmentEntryBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Passing parent with attach set to false lets the inflater build the root's layout params
        // from parent. Any attaching is done by addView in the next step, so bind receives the
        // inflated root rather than the parent.
        View root = inflater.inflate(R.layout.fcfc_fragment_entry, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FcfcFragmentEntryBinding bind(@NonNull View rootView) {
        int id = R.id.compose_fcfc_bottom_nav;
        ComposeView composeFcfcBottomNav = ViewBindings.findChildViewById(rootView, id);
        if (composeFcfcBottomNav == null) {
            // Fails at bind time with the full resource name of the absent ID, instead of leaving
            // a null field.
            throw missing(rootView, id);
        }

        id = R.id.layout_fcfc_fragment_content;
        FrameLayout layoutFcfcFragmentContent = ViewBindings.findChildViewById(rootView, id);
        if (layoutFcfcFragmentContent == null) {
            throw missing(rootView, id);
        }

        // The root must be a LinearLayout, or this cast throws ClassCastException.
        return new FcfcFragmentEntryBinding(
            (LinearLayout) rootView,
            composeFcfcBottomNav,
            layoutFcfcFragmentContent,
            (LinearLayout) rootView
        );
    }

    private static NullPointerException missing(@NonNull View rootView, int id) {
        String name = rootView.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
