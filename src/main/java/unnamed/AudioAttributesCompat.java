/*
 * An immutable value of four audio attribute ints, made through its Builder, turned into a Bundle
 * and back, and turned into a platform AudioAttributes on demand. equals and hashCode cover
 * exactly the four ints. toBundle writes every field under a short key taken from a field index.
 * CREATOR reads those keys back through a Builder, so any missing key keeps the Builder default.
 * getAudioAttributesV21 builds the platform object once and keeps it in platformAudioAttributes.
 */
package unnamed;

import android.media.AudioAttributes;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.android.exoplayer2.Bundleable;

/**
 * 是一个音频属性集合，可用于描述音频流的用例，从而确保在主机设备播放音频时应用正确的策略。
 */
public final class AudioAttributesCompat implements Bundleable {
    public static final int CONTENT_TYPE_MUSIC = 2;//音乐
    public static final int CONTENT_TYPE_MOVIE = 3;//电影
    public static final int CONTENT_TYPE_SPEECH = 1;//语音
    public static final int CONTENT_TYPE_UNKNOWN = 0;//未知的

    /**
     * Filled lazily by getAudioAttributesV21 and left out of equals and hashCode; since the four
     * ints are final, the cached object keeps matching them.
     */
    @Nullable
    public AudioAttributes platformAudioAttributes;

    public final int contentType;//音频数据的类型
    public final int flags;//音频流行为的标志
    public final int usage;//告诉receivers和routers要正确的控制音量
    public final int allowedCapturePolicy;//捕捉音频的策略

    /**
     * 默认的音频属性
     */
    public static final AudioAttributesCompat DEFAULT = new Builder().build();

    public AudioAttributesCompat(int contentType, int flags, int usage, int allowedCapturePolicy) {
        this.contentType = contentType;
        this.flags = flags;
        this.usage = usage;
        this.allowedCapturePolicy = allowedCapturePolicy;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class comparison, so only instances of this final class can be equal.
        if (obj == null || AudioAttributesCompat.class != obj.getClass()) {
            return false;
        }
        AudioAttributesCompat other = (AudioAttributesCompat) obj;
        return contentType == other.contentType
                && flags == other.flags
                && usage == other.usage
                && allowedCapturePolicy == other.allowedCapturePolicy;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier fold; for DEFAULT (0, 0, 1, 1) it yields 527, 16337, 506448 and
        // finally 15699889.
        int result = 17;
        result = 31 * result + contentType;
        result = 31 * result + flags;
        result = 31 * result + usage;
        result = 31 * result + allowedCapturePolicy;
        return result;
    }

    // Bundleable implementation.

    private static String keyFor(int field) {
        // Base-36 text of the index, so fields 0 to 3 become the keys "0" to "3".
        return Integer.toString(field, Character.MAX_RADIX);
    }

    /**
     * toBundle and CREATOR both derive their keys from these numbers, so a bundle is read back
     * correctly only while both sides use the same values.
     */
    private static final int FIELD_CONTENT_TYPE = 0;
    private static final int FIELD_FLAGS = 1;
    private static final int FIELD_USAGE = 2;
    private static final int FIELD_ALLOWED_CAPTURE_POLICY = 3;

    /**
     * Each field is set only if its key is present; an empty bundle therefore yields an instance
     * equal to DEFAULT.
     */
    public static final Bundleable.Creator<AudioAttributesCompat> CREATOR =
            bundle -> {
                Builder builder = new Builder();
                if (bundle.containsKey(keyFor(FIELD_CONTENT_TYPE))) {
                    builder.setContentType(bundle.getInt(keyFor(FIELD_CONTENT_TYPE)));
                }
                if (bundle.containsKey(keyFor(FIELD_FLAGS))) {
                    builder.setFlags(bundle.getInt(keyFor(FIELD_FLAGS)));
                }
                if (bundle.containsKey(keyFor(FIELD_USAGE))) {
                    builder.setUsage(bundle.getInt(keyFor(FIELD_USAGE)));
                }
                if (bundle.containsKey(keyFor(FIELD_ALLOWED_CAPTURE_POLICY))) {
                    builder.setAllowedCapturePolicy(bundle.getInt(keyFor(FIELD_ALLOWED_CAPTURE_POLICY)));
                }
                return builder.build();
            };

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(keyFor(FIELD_CONTENT_TYPE), contentType);
        bundle.putInt(keyFor(FIELD_FLAGS), flags);
        bundle.putInt(keyFor(FIELD_USAGE), usage);
        bundle.putInt(keyFor(FIELD_ALLOWED_CAPTURE_POLICY), allowedCapturePolicy);
        return bundle;
    }

    @RequiresApi(21)
    public AudioAttributes getAudioAttributesV21() {
        // Built on the first call only; later calls return the same object.
        if (platformAudioAttributes == null) {
            AudioAttributes.Builder builder = new AudioAttributes.Builder()
                    .setContentType(contentType)
                    .setFlags(flags)
                    .setUsage(usage);
            // The capture policy is applied only when BuildInfo.sdkInt is at least 29; on lower
            // levels the value stays in this object but not in the platform attributes.
            if (BuildInfo.sdkInt >= 29) {
                builder.setAllowedCapturePolicy(allowedCapturePolicy);
            }
            platformAudioAttributes = builder.build();
        }
        return platformAudioAttributes;
    }

    /**
     * A builder for {@link AudioAttributesCompat} instances.
     */
    public static final class Builder {
        public int contentType;
        public int flags;
        public int usage;
        public int allowedCapturePolicy;

        /**
         * Constructs a new Builder with the default values as in
         * {@link AudioAttributesCompat#DEFAULT}.
         */
        public Builder() {
            // These values define DEFAULT: unknown content, no flags, usage 1 and capture policy
            // 1.
            contentType = CONTENT_TYPE_UNKNOWN;
            flags = 0;
            usage = 1;
            allowedCapturePolicy = 1;
        }

        /**
         * 设置音频数据的类型。
         * <p>默认值为 CONTENT_TYPE_UNKNOWN
         *
         * @param contentType the content type value.
         */
        public Builder setContentType(int contentType) {
            this.contentType = contentType;
            return this;
        }

        /**
         * 设置捕获的策略
         * <p>默认值为1
         *
         * @param allowedCapturePolicy the capture policy value.
         */
        public Builder setAllowedCapturePolicy(int allowedCapturePolicy) {
            this.allowedCapturePolicy = allowedCapturePolicy;
            return this;
        }

        /**
         * 设置音频流行为的标志。
         * <p>默认值为0
         *
         * @param flags a combination of flag values.
         */
        public Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        /**
         * 告诉接收器和路由器如何解释流数据音量之类的参数
         * <p>默认值为1
         *
         * @param usage the usage value.
         */
        public Builder setUsage(int usage) {
            this.usage = usage;
            return this;
        }

        /**
         * Creates an {@link AudioAttributesCompat} instance from this builder.
         */
        public AudioAttributesCompat build() {
            // Each call returns a new instance, so one builder can produce several variants in
            // turn.
            return new AudioAttributesCompat(contentType, flags, usage, allowedCapturePolicy);
        }
    }
}
