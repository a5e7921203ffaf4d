package unnamed;

/**
 * The ad handed to AdEventListener.
 */
public class AdInfo {
}
