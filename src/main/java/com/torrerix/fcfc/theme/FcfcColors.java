package com.torrerix.fcfc.theme;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

/**
 * FCFC 颜色 token。颜色以 Compose Color 的打包 long 值保存。
 */
@StabilityInferred(parameters = 0)
public final class FcfcColors {

    /**
     * Single shared instance; the private constructor keeps it the only one. Every colour below is
     * an ARGB literal with alpha in the top byte, where 0xFF is opaque.
     */
    @NotNull
    public static final FcfcColors INSTANCE = new FcfcColors();

    /* ===== 品牌色 ===== */
    private static final long Primary       = ColorKt.Color(0xFF0A7A61L);
    private static final long PrimaryLight  = ColorKt.Color(0xFFE5F4EFL);
    private static final long PrimaryDark   = ColorKt.Color(0xFF045846L);
    private static final long Secondary     = ColorKt.Color(0xFFB8862EL);
    private static final long SecondaryLight= ColorKt.Color(0xFFFFF4D8L);
    private static final long Accent        = ColorKt.Color(0xFFC94E3FL);
    private static final long AccentLight   = ColorKt.Color(0xFFFDECEAL);
    private static final long Violet        = ColorKt.Color(0xFF5E5AA8L);
    private static final long VioletLight   = ColorKt.Color(0xFFEFEEFFL);

    /* ===== 中性色 ===== */
    private static final long Ink           = ColorKt.Color(0xFF1E2B28L);
    private static final long Paper         = ColorKt.Color(0xFFFBFAF5L);
    private static final long Gray1         = ColorKt.Color(0xFFF3F5F4L);
    private static final long Gray2         = ColorKt.Color(0xFFE6EAE8L);
    private static final long Gray3         = ColorKt.Color(0xFFB9C1BEL);
    private static final long Gray4         = ColorKt.Color(0xFF6C7773L);
    private static final long Gray5         = ColorKt.Color(0xFF34413DL);
    private static final long Text          = ColorKt.Color(0xFF1F2926L);

    /* ===== 状态色 ===== */
    private static final long Success       = ColorKt.Color(0xFF2E9F76L);
    private static final long SuccessLight  = ColorKt.Color(0xFFE8F6EFL);
    /**
     * Warning repeats Secondary's literal instead of referencing it, so the two can diverge.
     * Danger likewise repeats Accent's literal.
     */
    private static final long Warning       = ColorKt.Color(0xFFB8862EL);
    private static final long Danger        = ColorKt.Color(0xFFC94E3FL);
    /**
     * Bound to Danger's value at class init, so recolouring Danger recolours Rose. RoseLight
     * follows AccentLight the same way.
     */
    private static final long Rose          = Danger;            // 同 Danger
    private static final long RoseLight     = AccentLight;       // 同 AccentLight
    private static final long White         = ColorKt.Color(0xFFFFFFFFL);

    /* ===== 边框 / 分隔 ===== */
    private static final long Line          = ColorKt.Color(0x1F0A7A61); // 主色 12% alpha

    /* ===== 渐变 token ===== */
    @NotNull private static final List<Color> SummaryGradient = CollectionsKt.listOf(Color.box_impl(Paper), Color.box_impl(Gray1));
    /**
     * Each gradient lists its stops from start to end. The lists are built once and shared by
     * every caller.
     */
    @NotNull private static final List<Color> HomeHeader      = CollectionsKt.listOf(Color.box_impl(PrimaryLight), Color.box_impl(Paper));

    public static final int $stable = 8;

    private FcfcColors() {}

    /**
     * Getters return the packed long, not a Color object. Wrap with Color.box_impl where a Color
     * is needed, as the gradient lists do.
     */
    public final long getPrimary_0d7_KjU() { return Primary; }
    public final long getPrimaryLight_0d7_KjU() { return PrimaryLight; }
    public final long getPrimaryDark_0d7_KjU() { return PrimaryDark; }
    public final long getSecondary_0d7_KjU() { return Secondary; }
    public final long getSecondaryLight_0d7_KjU() { return SecondaryLight; }
    public final long getAccent_0d7_KjU() { return Accent; }
    public final long getAccentLight_0d7_KjU() { return AccentLight; }
    public final long getViolet_0d7_KjU() { return Violet; }
    public final long getVioletLight_0d7_KjU() { return VioletLight; }

    public final long getInk_0d7_KjU() { return Ink; }
    public final long getPaper_0d7_KjU() { return Paper; }
    public final long getGray1_0d7_KjU() { return Gray1; }
    public final long getGray2_0d7_KjU() { return Gray2; }
    public final long getGray3_0d7_KjU() { return Gray3; }
    public final long getGray4_0d7_KjU() { return Gray4; }
    public final long getGray5_0d7_KjU() { return Gray5; }
    public final long getText_0d7_KjU() { return Text; }

    public final long getSuccess_0d7_KjU() { return Success; }
    public final long getSuccessLight_0d7_KjU() { return SuccessLight; }
    public final long getWarning_0d7_KjU() { return Warning; }
    public final long getDanger_0d7_KjU() { return Danger; }
    public final long getRose_0d7_KjU() { return Rose; }
    public final long getRoseLight_0d7_KjU() { return RoseLight; }
    public final long getWhite_0d7_KjU() { return White; }

    /**
     * Line is the primary colour at alpha 0x1F, i.e. 31/255 ≈ 12%. Its int literal is positive, so
     * it widens to the same ARGB value.
     */
    public final long getLine_0d7_KjU() { return Line; }

    @NotNull public final List<Color> getSummaryGradient() { return SummaryGradient; }
    @NotNull public final List<Color> getHomeHeader() { return HomeHeader; }
}
