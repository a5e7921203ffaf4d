/*
 * Callback contract reporting whether an ad, described by its AdInfo, became ready or failed to
 * load.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface AdEventListener {

    void onAdReady(@NonNull AdInfo adInfo);

    void onAdError(@NonNull AdInfo adInfo);
}
