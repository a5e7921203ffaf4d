package unnamed;

/**
 * An AdListener that also wants the code and message of a show failure.
 */
public interface ExtendedAdListener extends AdListener {
    void onAdShowFailed(AdError error);
}
