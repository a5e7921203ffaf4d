package unnamed;

import com.google.android.exoplayer2.text.Cue;

import java.util.List;

/**
 * Cues that change at a sorted list of event times.
 */
public interface Subtitle {
    int getNextEventTimeIndex(long timeUs);

    int getEventTimeCount();

    long getEventTime(int index);

    List<Cue> getCues(long timeUs);
}
