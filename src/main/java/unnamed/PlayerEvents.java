package unnamed;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * An animated value of type A, driven by a progress from 0 to 1, that tells its listeners when it
 * changes. A value callback, when set, supplies the value instead.
 */
public abstract class PlayerEvents<K, A> {
    /**
     * Told that a value changed.
     */
    public interface Listener {
        void onValueChanged();
    }

    public final List<Listener> listeners = new ArrayList<>();
    public float progress;
    @Nullable
    public ValueCallback<A> valueCallback;

    public void addUpdateListener(Listener listener) {
        listeners.add(listener);
    }

    public void setProgress(float progress) {
        if (progress == this.progress) {
            return;
        }
        this.progress = progress;
        notifyListeners();
    }

    public void setValueCallback(@Nullable ValueCallback<A> valueCallback) {
        this.valueCallback = valueCallback;
        notifyListeners();
    }

    public A getValue() {
        if (valueCallback != null) {
            return valueCallback.getValue(progress);
        }
        return getAnimatedValue(progress);
    }

    /**
     * The value of the animation itself at that progress.
     */
    protected abstract A getAnimatedValue(float progress);

    public void notifyListeners() {
        for (Listener listener : listeners) {
            listener.onValueChanged();
        }
    }
}
