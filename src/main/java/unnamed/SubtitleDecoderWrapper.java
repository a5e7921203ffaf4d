/*
 * Releasable contract that accepts a player event listener and wraps subtitle outputs.
 */
package unnamed;

public interface SubtitleDecoderWrapper extends Releasable {
    void setEventListener(PlayerEvents.Listener listener);

    SubtitleWrapper wrapOutput(final SubtitleWrapper original);
}
