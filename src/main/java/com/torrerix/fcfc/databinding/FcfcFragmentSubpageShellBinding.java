/*
 * Wraps the fcfc_fragment_subpage_shell layout. inflate builds the tree, optionally adds it to the
 * parent, and passes it to bind. bind looks up the top-bar ComposeView and the content FrameLayout
 * by ID and keeps them beside the LinearLayout root. Each lookup throws if its view is absent, so
 * a returned binding has both fields set.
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
 * 子页面外壳 Fragment 的 View Binding：Compose 标题栏 + 内容容器。
 *
 *  - compose_fcfc_subpage_topbar：标题栏
 *  - layout_fcfc_subpage_content：内容容器
 */
public final class FcfcFragmentSubpageShellBinding implements ViewBinding {

    @NonNull private final LinearLayout rootView;

    @NonNull public final ComposeView composeFcfcSubpageTopbar;
    @NonNull public final FrameLayout layoutFcfcSubpageContent;

    private FcfcFragmentSubpageShellBinding(
        @NonNull LinearLayout rootView,
        @NonNull ComposeView composeFcfcSubpageTopbar,
        @NonNull FrameLayout layoutFcfcSubpageContent
    ) {
        this.rootView = rootView;
        this.composeFcfcSubpageTopbar = composeFcfcSubpageTopbar;
        this.layoutFcfcSubpageContent = layoutFcfcSubpageContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FcfcFragmentSubpageShellBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FcfcFragmentSubpageShellBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The parent only supplies layout params here. Attachment is done by addView below, so
        // bind gets the inflated root itself and not the parent.
        View root = inflater.inflate(R.layout.fcfc_fragment_subpage_shell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FcfcFragmentSubpageShellBinding bind(@NonNull View rootView) {
        // id is reused for the second lookup, so missing() after each check reports whichever view
        // was not found.
        int id = R.id.compose_fcfc_subpage_topbar;
        ComposeView composeFcfcSubpageTopbar = ViewBindings.findChildViewById(rootView, id);
        if (composeFcfcSubpageTopbar == null) {
            throw missing(rootView, id);
        }

        id = R.id.layout_fcfc_subpage_content;
        FrameLayout layoutFcfcSubpageContent = ViewBindings.findChildViewById(rootView, id);
        if (layoutFcfcSubpageContent == null) {
            throw missing(rootView, id);
        }

        // The root must be a LinearLayout, or this cast throws ClassCastException.
        return new FcfcFragmentSubpageShellBinding(
            (LinearLayout) rootView,
            composeFcfcSubpageTopbar,
            layoutFcfcSubpageContent
        );
    }

    /**
     * Returns the exception rather than throwing it, so callers write throw missing(...) and the
     * branch visibly ends. getResourceName gives the package-qualified name, of the form
     * package:id/name.
     */
    private static NullPointerException missing(@NonNull View rootView, int id) {
        String name = rootView.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
