/*
 * Mutable holder for a text item: text and tag are given to the constructor, and each setter
 * stores one display setting and returns this for chaining. Any setting left unset keeps its field
 * default of 0, false or null.
 */
package unnamed;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Builder holding the settings of a text item.
 */
public class TextItemBuilder {
    public CharSequence text;
    public String tag;

    public boolean centered = false;
    public int textSize = 0;
    public int backgroundColor = 0;
    public Drawable icon = null;
    public int textColor = 0;
    public boolean underlined = false;
    public int iconPadding = 0;

    public Typeface typeface = null;

    /**
     * Only text and tag are required; every other setting is optional.
     */
    public TextItemBuilder(CharSequence text, String tag) {
        this.text = text;
        this.tag = tag;
    }

    public TextItemBuilder setCentered(boolean centered) {
        this.centered = centered;
        return this;
    }

    public TextItemBuilder setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public TextItemBuilder setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public TextItemBuilder setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public TextItemBuilder setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public TextItemBuilder setUnderlined(boolean underlined) {
        this.underlined = underlined;
        return this;
    }

    /**
     * Stores the padding value as given; nothing here ties it to whether an icon is set.
     */
    public TextItemBuilder setIconPadding(int iconPadding) {
        this.iconPadding = iconPadding;
        return this;
    }

    public TextItemBuilder setTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }
}
