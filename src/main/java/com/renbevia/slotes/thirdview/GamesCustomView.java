/*
 * RelativeLayout that, when created from XML, inflates layout_games into itself and gives the
 * favorites_main TextView its icon through IconsUtils, using the icon_s_favorites value from
 * DataController's icons container. A view built with the context-only constructor stays empty,
 * because that constructor inflates nothing.
 */
package com.renbevia.slotes.thirdview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.containers.IconsTypeEnum;
import com.renbevia.slotes.utils.IconsUtils;

public class GamesCustomView extends RelativeLayout {
    public GamesCustomView(Context context) {
        super(context);
    }

    public GamesCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_games, this, true);
        TextView favoritesIcon = (TextView) findViewById(R.id.favorites_main);
        IconsUtils.setIcon(favoritesIcon, DataController.getInstance().getIconsConteyner(context).icon_s_favorites, IconsTypeEnum.icon_s_favorites);

    }
}
