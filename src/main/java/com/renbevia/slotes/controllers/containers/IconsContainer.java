/*
 * Turns app resources into icon glyphs and the fonts to draw them with. Each public Spanned field
 * holds one string resource passed through Html.fromHtml, and four icon typefaces are loaded from
 * assets. addToMapFontIcons then records in the static mapper which typeface each IconsTypeEnum
 * constant uses. Callers such as FavoriteManager pass a Spanned field, together with the enum
 * constant of the same name, to IconsUtils.setIcon, so a field, its enum constant and its mapper
 * entry belong together. The typefaces and mapper are static, so each construction replaces them
 * for every user of the class.
 */
package com.renbevia.slotes.controllers.containers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;

import com.renbevia.slotes.R;

import java.util.HashMap;
import java.util.Map;

public class IconsContainer {

    /**
     * In this first block, icon_game, icon_winners and the icon_s_ fields are mapped to
     * slotsIcons, and every other field is mapped to fontsIcons.
     */
    public final Spanned icon_game;
    public final Spanned icon_s_favorites;
    public final Spanned icon_s_favorites_selected;
    public final Spanned icon_s_more;
    public final Spanned icon_s_share;
    public final Spanned icon_s_filter;
    /**
     * Named icon_winners and keyed by IconsTypeEnum.icon_winners, but filled from
     * R.string.icon_winner.
     */
    public final Spanned icon_winners;
    public final Spanned icon_account;
    public final Spanned icon_arrow;
    public final Spanned icon_arrow_back;
    public final Spanned icon_arrow_little;
    public final Spanned icon_calendar;
    public final Spanned icon_cashier;
    public final Spanned icon_chat;
    public final Spanned icon_chip;
    public final Spanned icon_chip_arrow;
    public final Spanned icon_clear;
    public final Spanned icon_create;
    public final Spanned icon_done;
    public final Spanned icon_done_little;
    public final Spanned icon_double;
    public final Spanned icon_games_rules;
    public final Spanned icon_history;
    public final Spanned icon_inbox;
    public final Spanned icon_limit;
    public final Spanned icon_list;
    public final Spanned icon_verify_account;
    public final Spanned icon_menu;
    public final Spanned icon_menu_r;
    public final Spanned icon_messages;
    public final Spanned icon_picker_arrow;
    public final Spanned icon_repeat;
    public final Spanned icon_send;
    public final Spanned icon_settings;
    public final Spanned icon_star;
    public final Spanned icon_undo;
    public final Spanned icon_copyright;
    public final Spanned icon_change_password;
    public final Spanned icon_deposit_limits;
    public final Spanned icon_faq;
    public final Spanned icon_self_exclusion;
    public final Spanned icon_sign_out;
    public final Spanned icon_sign_in;

    /**
     * Every glyph from icon_seatopen to icon_snakeblack is mapped to fontsIcons, the same typeface
     * most of the first block uses.
     */
    public final Spanned icon_seatopen;
    public final Spanned icon_sitout;
    public final Spanned icon_split;
    public final Spanned icon_stand;
    public final Spanned icon_surrender;
    public final Spanned icon_double_43;
    public final Spanned icon_hit;
    public final Spanned icon_arrow_window;
    public final Spanned icon_info;
    public final Spanned icon_personal;
    public final Spanned icon_balance;
    public final Spanned icon_baccarat;
    public final Spanned icon_blackjack;
    public final Spanned icon_betonbaccarat;
    public final Spanned icon_betonpoker;
    public final Spanned icon_roullet;
    public final Spanned icon_set_split;
    public final Spanned icon_snakered;
    public final Spanned icon_snakeblack;

    /**
     * icon_arrow_drop_down through icon_sign_in_dark are mapped to fontsIconsBlack. The last four
     * fields use three different typefaces.
     */
    public final Spanned icon_arrow_drop_down;
    public final Spanned icon_arrow_drop_up;
    public final Spanned icon_visibility;
    public final Spanned icon_visibility_off;
    public final Spanned icon_account_balance_wallet;
    public final Spanned icon_email;
    public final Spanned icon_error;
    /**
     * Its mapper key is IconsTypeEnum.icon_help, not icon_help_black, so code drawing this glyph
     * must pass icon_help to get fontsIconsBlack.
     */
    public final Spanned icon_help_black;
    public final Spanned icon_history_black;
    public final Spanned icon_settings_black;
    public final Spanned icon_view_list;
    public final Spanned icon_sign_in_dark;
    public final Spanned icon_icons_our_apps;
    public final Spanned icon_live_chat;
    public final Spanned icon_s_balance;
    public final Spanned icon_timer;

    /**
     * Shared by every instance; each constructor call reloads all four from assets and overwrites
     * the previous ones.
     */
    private static Typeface fontsIcons;
    private static Typeface slotsIcons;
    private static Typeface fontsIconsBlack;
    private static Typeface fontsIcons2;

    /**
     * Public and static, so it is read without an instance. Each construction reassigns it to a
     * fresh HashMap, so a reference taken earlier still points at the old map.
     */
    public static Map<IconsTypeEnum, Typeface> mapper;

    /**
     * res supplies the strings, and context is used only for its assets. The steps run in a fixed
     * order: empty map, then fonts, then glyphs, then map entries. addToMapFontIcons needs the
     * fonts already loaded, or every entry would hold null. Typeface.createFromAsset throws a
     * RuntimeException when an asset is missing. Construction then stops after mapper has already
     * been reset, and the static map stays empty until a later construction succeeds.
     */
    public IconsContainer(Resources res, Context context) {
        mapper = new HashMap<>();

        // Each path must exist under the assets fonts folder, or the call throws as described
        // above.
        fontsIcons = Typeface.createFromAsset(context.getAssets(), "fonts/Live-Casino_android_n.ttf");
        slotsIcons = Typeface.createFromAsset(context.getAssets(), "fonts/general_icons_android.ttf");
        fontsIconsBlack = Typeface.createFromAsset(context.getAssets(), "fonts/icomoon.ttf");
        fontsIcons2 = Typeface.createFromAsset(context.getAssets(), "fonts/sportsbook_icons_set2.ttf");

        // Html.fromHtml resolves any HTML markup or character entity in the resource, so a glyph
        // written as an entity becomes the character itself.
        icon_game = Html.fromHtml(res.getString(R.string.icon_game));
        icon_s_favorites = Html.fromHtml(res.getString(R.string.icon_s_favorites));
        icon_s_favorites_selected = Html.fromHtml(res.getString(R.string.icon_s_favorites_selected));
        icon_s_more = Html.fromHtml(res.getString(R.string.icon_s_more));
        icon_s_share = Html.fromHtml(res.getString(R.string.icon_s_share));
        icon_s_filter = Html.fromHtml(res.getString(R.string.icon_s_filter));
        icon_winners = Html.fromHtml(res.getString(R.string.icon_winner));
        icon_account = Html.fromHtml(res.getString(R.string.icon_account));
        icon_arrow = Html.fromHtml(res.getString(R.string.icon_arrow));
        icon_arrow_back = Html.fromHtml(res.getString(R.string.icon_arrow_back));
        icon_arrow_little = Html.fromHtml(res.getString(R.string.icon_arrow_little));
        icon_calendar = Html.fromHtml(res.getString(R.string.icon_calendar));
        icon_cashier = Html.fromHtml(res.getString(R.string.icon_cashier));
        icon_chat = Html.fromHtml(res.getString(R.string.icon_chat));
        icon_chip = Html.fromHtml(res.getString(R.string.icon_chip));
        icon_chip_arrow = Html.fromHtml(res.getString(R.string.icon_chip_arrow));
        icon_clear = Html.fromHtml(res.getString(R.string.icon_clear));
        icon_create = Html.fromHtml(res.getString(R.string.icon_create));
        icon_done = Html.fromHtml(res.getString(R.string.icon_done));
        icon_done_little = Html.fromHtml(res.getString(R.string.icon_done_little));
        icon_double = Html.fromHtml(res.getString(R.string.icon_double));
        icon_games_rules = Html.fromHtml(res.getString(R.string.icon_games_rules));
        icon_history = Html.fromHtml(res.getString(R.string.icon_history));
        icon_inbox = Html.fromHtml(res.getString(R.string.icon_inbox));
        icon_limit = Html.fromHtml(res.getString(R.string.icon_limit));
        icon_list = Html.fromHtml(res.getString(R.string.icon_list));
        icon_verify_account = Html.fromHtml(res.getString(R.string.icon_verify_account));
        icon_menu = Html.fromHtml(res.getString(R.string.icon_menu));
        icon_menu_r = Html.fromHtml(res.getString(R.string.icon_menu_r));
        icon_messages = Html.fromHtml(res.getString(R.string.icon_messages));
        icon_picker_arrow = Html.fromHtml(res.getString(R.string.icon_picker_arrow));
        icon_repeat = Html.fromHtml(res.getString(R.string.icon_repeat));
        icon_send = Html.fromHtml(res.getString(R.string.icon_send));
        icon_settings = Html.fromHtml(res.getString(R.string.icon_settings));
        icon_star = Html.fromHtml(res.getString(R.string.icon_star));
        icon_undo = Html.fromHtml(res.getString(R.string.icon_undo));
        icon_copyright = Html.fromHtml(res.getString(R.string.icon_copyright));
        icon_change_password = Html.fromHtml(res.getString(R.string.icon_change_password));
        icon_deposit_limits = Html.fromHtml(res.getString(R.string.icon_deposit_limits));
        icon_faq = Html.fromHtml(res.getString(R.string.icon_faq));
        icon_self_exclusion = Html.fromHtml(res.getString(R.string.icon_self_exclusion));
        icon_sign_out = Html.fromHtml(res.getString(R.string.icon_sign_out));
        icon_sign_in = Html.fromHtml(res.getString(R.string.icon_sign_in));

        // Every field is final, so each must be assigned exactly once in this constructor; the
        // compiler rejects a new field that is declared but left unassigned.
        icon_seatopen = Html.fromHtml(res.getString(R.string.icon_seatopen));
        icon_sitout = Html.fromHtml(res.getString(R.string.icon_sitout));
        icon_split = Html.fromHtml(res.getString(R.string.icon_split));
        icon_stand = Html.fromHtml(res.getString(R.string.icon_stand));
        icon_surrender = Html.fromHtml(res.getString(R.string.icon_surrender));
        icon_double_43 = Html.fromHtml(res.getString(R.string.icon_double_43));
        icon_hit = Html.fromHtml(res.getString(R.string.icon_hit));
        icon_arrow_window = Html.fromHtml(res.getString(R.string.icon_arrow_window));
        icon_info = Html.fromHtml(res.getString(R.string.icon_info));
        icon_personal = Html.fromHtml(res.getString(R.string.icon_personal));
        icon_balance = Html.fromHtml(res.getString(R.string.icon_balance));
        icon_baccarat = Html.fromHtml(res.getString(R.string.icon_baccarat));
        icon_blackjack = Html.fromHtml(res.getString(R.string.icon_blackjack));
        icon_betonbaccarat = Html.fromHtml(res.getString(R.string.icon_betonbaccarat));
        icon_betonpoker = Html.fromHtml(res.getString(R.string.icon_betonpoker));
        icon_roullet = Html.fromHtml(res.getString(R.string.icon_roullet));
        icon_set_split = Html.fromHtml(res.getString(R.string.icon_set_split));
        icon_snakered = Html.fromHtml(res.getString(R.string.icon_snakered));
        icon_snakeblack = Html.fromHtml(res.getString(R.string.icon_snakeblack));

        // These resource names differ from the field names: they add an icon_ic_ prefix and a
        // _black suffix, e.g. icon_email is read from icon_ic_email_black.
        icon_arrow_drop_down = Html.fromHtml(res.getString(R.string.icon_ic_arrow_drop_down_black));
        icon_arrow_drop_up = Html.fromHtml(res.getString(R.string.icon_ic_arrow_drop_up_black));
        icon_visibility = Html.fromHtml(res.getString(R.string.icon_ic_visibility_black));
        icon_visibility_off = Html.fromHtml(res.getString(R.string.icon_ic_visibility_off_black));
        icon_account_balance_wallet = Html.fromHtml(res.getString(R.string.icon_ic_account_balance_wallet_black));
        icon_email = Html.fromHtml(res.getString(R.string.icon_ic_email_black));
        icon_error = Html.fromHtml(res.getString(R.string.icon_ic_error_black));
        icon_help_black = Html.fromHtml(res.getString(R.string.icon_ic_help_black));
        icon_history_black = Html.fromHtml(res.getString(R.string.icon_ic_history_black));
        icon_settings_black = Html.fromHtml(res.getString(R.string.icon_ic_settings_black));
        icon_view_list = Html.fromHtml(res.getString(R.string.icon_ic_view_list_black));
        icon_sign_in_dark = Html.fromHtml(res.getString(R.string.icon_ic_sign_in_black));

        // These resource names differ from the fields too: icon_s_balance comes from
        // icon_ic_credit and icon_timer from icon_ic_baseline_timelapse.
        icon_icons_our_apps = Html.fromHtml(res.getString(R.string.icon_ic_apps_black_24px));
        icon_live_chat = Html.fromHtml(res.getString(R.string.icon_ic_headset_mic_black_24px));
        icon_s_balance = Html.fromHtml(res.getString(R.string.icon_ic_credit));
        icon_timer = Html.fromHtml(res.getString(R.string.icon_ic_baseline_timelapse));
        addToMapFontIcons();
    }

    /**
     * Adds one mapper entry for each constant named below. A constant left out gets null from
     * mapper.get, so a new icon needs both a field and a line here.
     */
    private void addToMapFontIcons() {
        // slotsIcons serves exactly nine keys: icon_game, icon_winners, the six icon_s_ constants
        // and icon_timer.
        mapper.put(IconsTypeEnum.icon_game, slotsIcons);
        mapper.put(IconsTypeEnum.icon_s_favorites, slotsIcons);
        mapper.put(IconsTypeEnum.icon_s_favorites_selected, slotsIcons);
        mapper.put(IconsTypeEnum.icon_winners, slotsIcons);
        mapper.put(IconsTypeEnum.icon_s_share, slotsIcons);
        mapper.put(IconsTypeEnum.icon_s_filter, slotsIcons);
        mapper.put(IconsTypeEnum.icon_s_more, slotsIcons);
        mapper.put(IconsTypeEnum.icon_s_balance, slotsIcons);
        mapper.put(IconsTypeEnum.icon_timer, slotsIcons);

        // fontsIcons serves the rest of the first block and all of the icon_seatopen group.
        mapper.put(IconsTypeEnum.icon_account, fontsIcons);
        mapper.put(IconsTypeEnum.icon_arrow, fontsIcons);
        mapper.put(IconsTypeEnum.icon_arrow_back, fontsIcons);
        mapper.put(IconsTypeEnum.icon_arrow_little, fontsIcons);
        mapper.put(IconsTypeEnum.icon_calendar, fontsIcons);
        mapper.put(IconsTypeEnum.icon_cashier, fontsIcons);
        mapper.put(IconsTypeEnum.icon_chat, fontsIcons);
        mapper.put(IconsTypeEnum.icon_chip, fontsIcons);
        mapper.put(IconsTypeEnum.icon_chip_arrow, fontsIcons);
        mapper.put(IconsTypeEnum.icon_clear, fontsIcons);
        mapper.put(IconsTypeEnum.icon_create, fontsIcons);
        mapper.put(IconsTypeEnum.icon_done, fontsIcons);
        mapper.put(IconsTypeEnum.icon_done_little, fontsIcons);
        mapper.put(IconsTypeEnum.icon_double, fontsIcons);
        mapper.put(IconsTypeEnum.icon_games_rules, fontsIcons);
        mapper.put(IconsTypeEnum.icon_history, fontsIcons);
        mapper.put(IconsTypeEnum.icon_inbox, fontsIcons);
        mapper.put(IconsTypeEnum.icon_limit, fontsIcons);
        mapper.put(IconsTypeEnum.icon_list, fontsIcons);
        mapper.put(IconsTypeEnum.icon_verify_account, fontsIcons);
        mapper.put(IconsTypeEnum.icon_menu, fontsIcons);
        mapper.put(IconsTypeEnum.icon_menu_r, fontsIcons);
        mapper.put(IconsTypeEnum.icon_messages, fontsIcons);
        mapper.put(IconsTypeEnum.icon_picker_arrow, fontsIcons);
        mapper.put(IconsTypeEnum.icon_repeat, fontsIcons);
        mapper.put(IconsTypeEnum.icon_send, fontsIcons);
        mapper.put(IconsTypeEnum.icon_settings, fontsIcons);
        mapper.put(IconsTypeEnum.icon_star, fontsIcons);
        mapper.put(IconsTypeEnum.icon_undo, fontsIcons);
        mapper.put(IconsTypeEnum.icon_copyright, fontsIcons);
        mapper.put(IconsTypeEnum.icon_change_password, fontsIcons);
        mapper.put(IconsTypeEnum.icon_deposit_limits, fontsIcons);
        mapper.put(IconsTypeEnum.icon_faq, fontsIcons);
        mapper.put(IconsTypeEnum.icon_self_exclusion, fontsIcons);
        mapper.put(IconsTypeEnum.icon_sign_out, fontsIcons);
        mapper.put(IconsTypeEnum.icon_sign_in, fontsIcons);

        mapper.put(IconsTypeEnum.icon_seatopen, fontsIcons);
        mapper.put(IconsTypeEnum.icon_sitout, fontsIcons);
        mapper.put(IconsTypeEnum.icon_split, fontsIcons);
        mapper.put(IconsTypeEnum.icon_stand, fontsIcons);
        mapper.put(IconsTypeEnum.icon_surrender, fontsIcons);
        mapper.put(IconsTypeEnum.icon_double_43, fontsIcons);
        mapper.put(IconsTypeEnum.icon_hit, fontsIcons);
        mapper.put(IconsTypeEnum.icon_arrow_window, fontsIcons);
        mapper.put(IconsTypeEnum.icon_info, fontsIcons);
        mapper.put(IconsTypeEnum.icon_personal, fontsIcons);
        mapper.put(IconsTypeEnum.icon_balance, fontsIcons);
        mapper.put(IconsTypeEnum.icon_baccarat, fontsIcons);
        mapper.put(IconsTypeEnum.icon_betonbaccarat, fontsIcons);
        mapper.put(IconsTypeEnum.icon_betonpoker, fontsIcons);
        mapper.put(IconsTypeEnum.icon_blackjack, fontsIcons);
        mapper.put(IconsTypeEnum.icon_roullet, fontsIcons);
        mapper.put(IconsTypeEnum.icon_set_split, fontsIcons);
        mapper.put(IconsTypeEnum.icon_snakered, fontsIcons);
        mapper.put(IconsTypeEnum.icon_snakeblack, fontsIcons);

        mapper.put(IconsTypeEnum.icon_arrow_drop_down, fontsIconsBlack);
        mapper.put(IconsTypeEnum.icon_arrow_drop_up, fontsIconsBlack);
        mapper.put(IconsTypeEnum.icon_visibility, fontsIconsBlack);
        mapper.put(IconsTypeEnum.icon_visibility_off, fontsIconsBlack);
        mapper.put(IconsTypeEnum.icon_account_balance_wallet, fontsIconsBlack);
        mapper.put(IconsTypeEnum.icon_email, fontsIconsBlack);
        mapper.put(IconsTypeEnum.icon_error, fontsIconsBlack);
        // Keyed by icon_help; this map has no icon_help_black key.
        mapper.put(IconsTypeEnum.icon_help, fontsIconsBlack);
        mapper.put(IconsTypeEnum.icon_history_black, fontsIconsBlack);
        mapper.put(IconsTypeEnum.icon_settings_black, fontsIconsBlack);
        mapper.put(IconsTypeEnum.icon_view_list, fontsIconsBlack);
        mapper.put(IconsTypeEnum.icon_sign_in_dark, fontsIconsBlack);

        // This is the only key that uses fontsIcons2. icon_live_chat, although read next to it in
        // the constructor, goes to fontsIconsBlack.
        mapper.put(IconsTypeEnum.icon_icons_our_apps, fontsIcons2);
        mapper.put(IconsTypeEnum.icon_live_chat, fontsIconsBlack);

    }
}
