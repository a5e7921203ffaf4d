/*
 * Stand-in for lottie's ShapeStroke (see com.airbnb.lottie.AsyncUpdates): the stroke of a shape
 * layer as the composition describes it.
 */
package com.airbnb.lottie.model.content;

import android.graphics.Paint;

import androidx.annotation.Nullable;

import com.airbnb.lottie.model.animatable.AnimatableColorValue;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;

import java.util.List;

/**
 * Unlike lottie's ShapeStroke, this stub implements no ContentModel and has no toContent method,
 * so it only stores the values it was built with.
 */
public class ShapeStroke {
    public enum LineCapType {
        BUTT, ROUND, UNKNOWN;

        public Paint.Cap toPaintCap() {
            switch (this) {
                case BUTT:
                    return Paint.Cap.BUTT;
                case ROUND:
                    return Paint.Cap.ROUND;
                default:
                    return Paint.Cap.SQUARE;
            }
        }
    }

    public enum LineJoinType {
        MITER, ROUND, BEVEL;

        public Paint.Join toPaintJoin() {
            switch (this) {
                case BEVEL:
                    return Paint.Join.BEVEL;
                case ROUND:
                    return Paint.Join.ROUND;
                default:
                    return Paint.Join.MITER;
            }
        }
    }

    private final String name;
    private final AnimatableColorValue color;
    private final AnimatableIntegerValue opacity;
    private final AnimatableFloatValue width;
    private final List<AnimatableFloatValue> lineDashPattern;
    @Nullable
    private final AnimatableFloatValue dashOffset;
    private final LineCapType capType;
    private final LineJoinType joinType;
    private final float miterLimit;
    private final boolean hidden;

    public ShapeStroke(String name, @Nullable AnimatableFloatValue dashOffset, List<AnimatableFloatValue> lineDashPattern,
                       AnimatableColorValue color, AnimatableIntegerValue opacity, AnimatableFloatValue width,
                       LineCapType capType, LineJoinType joinType, float miterLimit, boolean hidden) {
        this.name = name;
        this.dashOffset = dashOffset;
        this.lineDashPattern = lineDashPattern;
        this.color = color;
        this.opacity = opacity;
        this.width = width;
        this.capType = capType;
        this.joinType = joinType;
        this.miterLimit = miterLimit;
        this.hidden = hidden;
    }

    public String getName() { return name; }
    public AnimatableColorValue getColor() { return color; }
    public AnimatableIntegerValue getOpacity() { return opacity; }
    public AnimatableFloatValue getWidth() { return width; }
    public List<AnimatableFloatValue> getLineDashPattern() { return lineDashPattern; }
    @Nullable public AnimatableFloatValue getDashOffset() { return dashOffset; }
    public LineCapType getCapType() { return capType; }
    public LineJoinType getJoinType() { return joinType; }
    public float getMiterLimit() { return miterLimit; }
    public boolean isHidden() { return hidden; }
}
