package unnamed;

/**
 * Where cues of one region are placed: position and line as fractions of the viewport.
 */
public final class TtmlRegion {
    public final String id;
    public final float position;
    public final float line;

    public TtmlRegion(String id, float position, float line) {
        this.id = id;
        this.position = position;
        this.line = line;
    }
}
