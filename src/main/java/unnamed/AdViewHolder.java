package unnamed;

import android.view.ViewGroup;

/**
 * Gives a loader the container its ad is shown in; the view may be null.
 */
public interface AdViewHolder {
    ViewGroup getView();
}
