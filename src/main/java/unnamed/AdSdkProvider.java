/*
 * Contract for an ad SDK: initialisation, ad-type mapping and count bounds.
 */
package unnamed;

import android.content.Context;

public interface AdSdkProvider {
    void init(Context context);

    int resolveType(AdType type);

    int getMinCount();

    int getMaxCount();
}
