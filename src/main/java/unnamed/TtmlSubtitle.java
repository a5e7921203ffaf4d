package unnamed;

import androidx.annotation.VisibleForTesting;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.ttml.TtmlStyle;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class TtmlSubtitle implements Subtitle {

    public final TtmlNode root;
    public final Map<String, TtmlStyle> globalStyles;
    public final Map<String, TtmlRegion> regions;
    public final Map<String, String> images;
    public final long[] eventTimesUs;

    /**
     * @param root The root of the Node tree that makes up this subtitle.
     * @param globalStyles A map of styles that are global to the subtitle
     * @param regionMap A map of region names to {@link TtmlRegion}
     * @param imageMap A map of image names to image data
     */
    public TtmlSubtitle(TtmlNode root, Map<String, TtmlStyle> globalStyles, Map<String, TtmlRegion> regionMap, Map<String, String> imageMap) {
        this.root = root;
        this.regions = regionMap;
        this.images = imageMap;
        // A null style map becomes an empty one, so getCues never receives null styles. Regions
        // and images are stored as passed, without wrapping.
        this.globalStyles =
                globalStyles != null ? Collections.unmodifiableMap(globalStyles) : Collections.emptyMap();
        // Event times are computed once here and cached. The index and count methods below read
        // only this array.
        eventTimesUs = root.getEventTimesUs();
    }

    @Override
    public long getEventTime(int index) {
        return eventTimesUs[index];
    }

    @VisibleForTesting
    public TtmlNode getRoot() {
        return root;
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        int index = BuildInfo.binarySearchCeil(eventTimesUs, timeUs, false, false);
        // A search result past the end means no later event exists, and that is reported as -1.
        return index < eventTimesUs.length ? index : -1;
    }

    @Override
    public int getEventTimeCount() {
        return eventTimesUs.length;
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        return root.getCues(timeUs, globalStyles, regions, images);
    }

    @VisibleForTesting
    public Map<String, TtmlStyle> getGlobalStyles() {
        return globalStyles;
    }

}
