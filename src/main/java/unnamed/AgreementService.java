/*
 * Declares how the agreement page and the policy page are launched from a context.
 */
package unnamed;

import android.content.Context;

public interface AgreementService {
    void launchAgreementPage(Context context);

    void launchPolicyPage(Context context);
}
