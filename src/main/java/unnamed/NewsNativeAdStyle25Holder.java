/*
 * Binds native ad views for the style-25 news layout, each found by id inside the holder's
 * itemView. The icon, description and getTitle slots return null, so callers get no view for them.
 * The banner image container gets rounded corners, and the root view is itemView itself.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;

public class NewsNativeAdStyle25Holder extends NativeAdHolder {

    public NewsNativeAdStyle25Holder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @NonNull
    @Override
    public View getRootView() {
        return itemView;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.yg_sdk_native_ad_style_25;
    }


    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public TextView getTitleView() {
        // Separate from getTitle, which returns null; only this slot resolves to the news_title
        // view.
        return itemView.findViewById(R.id.news_title);
    }

    @Override
    public TextView getDescriptionView() {
        return null;
    }

    @Override
    public View getIconButton() {
        return itemView.findViewById(R.id.iv_btn);
    }

    /**
     * Rounds the banner image container's corners using a radius read from the style-15 corner
     * dimension and converted to whole pixels.
     */
    @Override
    public void setupRoundedCorners() {
        ViewGroup container = getBannerContainer();
        Resources resources = itemView.getResources();
        int radius = resources.getDimensionPixelSize(R.dimen.yg_sdk_ad_style_15_corner);
        RoundedCornersTransform roundedCornersTransform = new RoundedCornersTransform(container, radius);
        applyRoundedCorners(roundedCornersTransform);
    }


    @Override
    public TextView getTitle() {
        return null;
    }

    @Override
    public ViewGroup getBannerContainer() {
        return itemView.findViewById(R.id.news_single_img);
    }


    @Override
    public ImageView getAdTagView() {
        return itemView.findViewById(R.id.ad_tag);
    }
}
