package unnamed;

/**
 * A decoded subtitle as a SubtitleDecoderWrapper hands it on.
 */
public class SubtitleWrapper {
}
