/*
 * Wraps the fcfc_fragment_host layout, whose root FrameLayout is itself the content container.
 * Because of that, bind does no child lookup and stores the one view in both fields. inflate
 * builds the tree, optionally attaches it, and delegates to bind.
 */
package com.torrerix.fcfc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrerix.fcfc.R;

/**
 * 功能页宿主 Fragment 的 View Binding：根布局本身即单一内容容器（layout_fcfc_host_content）。
 */
public final class FcfcFragmentHostBinding implements ViewBinding {

    @NonNull private final FrameLayout rootView;

    /**
     * This is the same object as rootView, because bind passes the root twice.
     */
    @NonNull public final FrameLayout layoutFcfcHostContent;

    private FcfcFragmentHostBinding(
        @NonNull FrameLayout rootView,
        @NonNull FrameLayout layoutFcfcHostContent
    ) {
        this.rootView = rootView;
        this.layoutFcfcHostContent = layoutFcfcHostContent;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FcfcFragmentHostBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FcfcFragmentHostBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        View root = inflater.inflate(R.layout.fcfc_fragment_host, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FcfcFragmentHostBinding bind(@NonNull View rootView) {
        // A null argument fails here with a named exception, before it reaches the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root that is not a FrameLayout throws ClassCastException here.
        FrameLayout layout = (FrameLayout) rootView;
        return new FcfcFragmentHostBinding(layout, layout);
    }
}
