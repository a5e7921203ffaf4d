/*
 * Stand-in for ExoPlayer's TtmlStyle, which exoplayer-extractor 2.19.1 has but does not make
 * public; package `unnamed` names it in its TTML maps. (exoplayer-extractor is therefore not on
 * the class path.)
 */
package com.google.android.exoplayer2.text.ttml;

public final class TtmlStyle {
    public final String id;

    public TtmlStyle(String id) {
        this.id = id;
    }
}
