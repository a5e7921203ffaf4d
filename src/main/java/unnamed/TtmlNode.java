package unnamed;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.ttml.TtmlStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * A node of a TTML document: text, or an element with children, shown from startTimeUs until
 * before endTimeUs (C.TIME_UNSET: from the start, or without end). A child without its own region
 * is in its parent's.
 */
public final class TtmlNode {
    public final String text;
    public final long startTimeUs;
    public final long endTimeUs;
    public final String regionId;
    public final List<TtmlNode> children = new ArrayList<>();

    public TtmlNode(String text, long startTimeUs, long endTimeUs, String regionId) {
        this.text = text;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
        this.regionId = regionId;
    }

    public TtmlNode addChild(TtmlNode child) {
        children.add(child);
        return this;
    }

    public boolean isActive(long timeUs) {
        return (startTimeUs == C.TIME_UNSET || startTimeUs <= timeUs)
                && (endTimeUs == C.TIME_UNSET || timeUs < endTimeUs);
    }

    /**
     * Every start and end time of this node and below, sorted, each once.
     */
    public long[] getEventTimesUs() {
        TreeSet<Long> times = new TreeSet<>();
        collectTimes(times);
        long[] out = new long[times.size()];
        int i = 0;
        for (long t : times) {
            out[i++] = t;
        }
        return out;
    }

    private void collectTimes(TreeSet<Long> times) {
        if (startTimeUs != C.TIME_UNSET) times.add(startTimeUs);
        if (endTimeUs != C.TIME_UNSET) times.add(endTimeUs);
        for (TtmlNode child : children) {
            child.collectTimes(times);
        }
    }

    /**
     * One cue per region with active text at timeUs, the texts of that region joined in document
     * order, placed where the region says.
     */
    public List<Cue> getCues(long timeUs, Map<String, TtmlStyle> globalStyles,
                             Map<String, TtmlRegion> regionMap, Map<String, String> imageMap) {
        Map<String, StringBuilder> texts = new LinkedHashMap<>();
        collectText(timeUs, regionId != null ? regionId : "", texts);
        if (texts.isEmpty()) {
            return Collections.emptyList();
        }
        List<Cue> cues = new ArrayList<>();
        for (Map.Entry<String, StringBuilder> entry : texts.entrySet()) {
            Cue.Builder cue = new Cue.Builder().setText(entry.getValue().toString());
            TtmlRegion region = regionMap != null ? regionMap.get(entry.getKey()) : null;
            if (region != null) {
                cue.setPosition(region.position).setLine(region.line, Cue.LINE_TYPE_FRACTION);
            }
            cues.add(cue.build());
        }
        return cues;
    }

    private void collectText(long timeUs, String region, Map<String, StringBuilder> texts) {
        if (!isActive(timeUs)) {
            return;
        }
        String here = regionId != null ? regionId : region;
        if (text != null && !text.isEmpty()) {
            StringBuilder sb = texts.get(here);
            if (sb == null) {
                texts.put(here, new StringBuilder(text));
            } else {
                sb.append(text);
            }
        }
        for (TtmlNode child : children) {
            child.collectText(timeUs, here, texts);
        }
    }
}
