package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one native ad style: itemView is inflated from getLayoutResId (not attached to
 * the parent), then the style rounds its corners. Views a style does not have are null.
 */
public abstract class NativeAdHolder {
    public final Context context;
    public final View itemView;

    public NativeAdHolder(Context context, ViewGroup parent) {
        this.context = context;
        this.itemView = LayoutInflater.from(context).inflate(getLayoutResId(), parent, false);
        setupRoundedCorners();
    }

    public abstract View getRootView();

    public abstract int getLayoutResId();

    public abstract ImageView getIconView();

    public abstract TextView getTitleView();

    public abstract TextView getDescriptionView();

    public abstract View getIconButton();

    public abstract void setupRoundedCorners();

    public abstract TextView getTitle();

    public abstract ViewGroup getBannerContainer();

    public abstract ImageView getAdTagView();

    public void applyRoundedCorners(RoundedCornersTransform transform) {
        if (transform.container == null) {
            return;
        }
        transform.container.setOutlineProvider(transform);
        transform.container.setClipToOutline(true);
    }
}
