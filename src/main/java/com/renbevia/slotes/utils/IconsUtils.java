/*
 * Holds one static helper that draws an icon glyph in a TextView; the private constructor keeps
 * the class from being instantiated.
 */
package com.renbevia.slotes.utils;

import android.text.Spanned;
import android.widget.TextView;

import com.renbevia.slotes.controllers.containers.IconsContainer;
import com.renbevia.slotes.controllers.containers.IconsTypeEnum;

public class IconsUtils {

    private IconsUtils() {
    }

    /**
     * Shows the icon glyph in the view, in the icon font IconsContainer maps to its type.
     */
    public static void setIcon(TextView textView, Spanned icon, IconsTypeEnum iconType) {
        // The font is set before the text so the glyph is laid out in the icon font.
        textView.setTypeface(IconsContainer.mapper.get(iconType));
        textView.setText(icon);
    }
}
