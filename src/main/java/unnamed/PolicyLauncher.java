/*
 * Implements the agreement service by delegating both page launches to AgreementPages, and adds a
 * helper that starts an activity of a given class from any context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public class PolicyLauncher extends BaseModuleService implements AgreementService {
    @Override
    public void launchAgreementPage(Context context) {
        AgreementPages.openAgreement(context);
    }

    @Override
    public void launchPolicyPage(Context context) {
        AgreementPages.openPolicy(context);
    }


    public final void launchActivity(Context context, Class<?> clazz, Intent intent){
        if(intent == null){
            intent = new Intent();
        }
        intent.setClass(context,clazz);
        // setFlags replaces any flags already on a passed-in intent with FLAG_ACTIVITY_NEW_TASK
        // alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityStarter.startActivity(context, intent);
    }
}
