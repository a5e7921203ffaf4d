package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the user agreement and the privacy policy pages, at the addresses the host sets.
 */
public final class AgreementPages {
    public static volatile String agreementUrl = "";
    public static volatile String policyUrl = "";

    private AgreementPages() {}

    public static void openAgreement(Context context) {
        open(context, agreementUrl);
    }

    public static void openPolicy(Context context) {
        open(context, policyUrl);
    }

    private static void open(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityStarter.startActivity(context, intent);
    }
}
