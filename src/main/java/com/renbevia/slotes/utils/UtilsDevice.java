/*
 * Static helpers for amounts, language and toolbars: an input filter and a formatter for money,
 * setLocale to switch the app's language, and two toolbar helpers. setLocale also writes
 * MyApplication.locale. setStatusBar and initBackToolbar act on the activity's window or support
 * action bar, so they need a created activity whose layout holds the toolbar.
 */
package com.renbevia.slotes.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.MyApplication;

import java.util.Locale;
import java.util.regex.Pattern;

public class UtilsDevice {

    /**
     * Anchored at both ends: it matches "12", "12.", ".5" and "12.34" but not "12.345" or "1.2.3",
     * and an empty field matches too, so clearing it is allowed.
     */
    private static final Pattern CURRENCY_PATTERN = Pattern.compile("^\\d*(\\.\\d{0,2})?$");

    /**
     * Lets an amount field hold only digits with at most one point and two decimals: an edit that
     * would break that is refused.
     */
    public static final InputFilter CURRENCY_FORMAT_INPUT_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Builds the text as it would read after the edit: the kept prefix, then the inserted
            // range of source, then the kept suffix. Typing "5" at the end of "12.34" gives
            // "12.345", which fails the pattern.
            String result = dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length()).toString();
            if (CURRENCY_PATTERN.matcher(result).matches()) {
                return null;
            }
            // Returning the replaced span puts the old text back, so the edit is dropped; for a
            // plain insertion dstart equals dend and nothing is inserted. Returning null above
            // accepts the edit as typed.
            return dest.subSequence(dstart, dend);
        }
    };

    private UtilsDevice() {
    }

    /**
     * A balance with two decimals, e.g. 10.5 gives "10.50".
     */
    public static String balanceWithFormat(float balance) {
        // Locale.ENGLISH keeps the decimal separator a point whatever the device language is.
        return String.format(Locale.ENGLISH, "%.2f", balance);
    }

    /**
     * Applies the language to the activity's and the application's resources and keeps it in
     * MyApplication.locale. A region is given as in resource folders, e.g. "pt-rBR".
     */
    public static void setLocale(Activity activity, String localeName) {
        Locale locale;
        // Splitting on "-r" gives the language and the region, e.g. "en-rGB" becomes Locale("en",
        // "GB"); a plain "de" gets no region.
        if (localeName.contains("-r")) {
            String[] parts = localeName.split("-r");
            locale = new Locale(parts[0], parts[1]);
        } else {
            locale = new Locale(localeName);
        }
        Locale.setDefault(locale);
        MyApplication.locale = locale;
        // The activity's Resources and the application context's Resources are both updated, so
        // strings read through either one come out in the new language.
        updateConfiguration(activity.getResources(), locale);
        updateConfiguration(activity.getApplicationContext().getResources(), locale);
    }

    private static void updateConfiguration(Resources resources, Locale locale) {
        // A copy is edited, so the configuration the resources hold now is not changed before
        // updateConfiguration applies the new one.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Draws the activity under a translucent status bar and moves the toolbar's content below
     * it. Returns the toolbar's layout params, grown by the status bar height when the toolbar
     * has a fixed height.
     */
    public static ViewGroup.LayoutParams setStatusBar(Toolbar toolbar, Activity activity) {
        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = getStatusBarHeight(activity);
            // Each call adds the status bar height to the top padding again, so this must run only
            // once per toolbar.
            toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop() + statusBarHeight,
                    toolbar.getPaddingRight(), toolbar.getPaddingBottom());
            // Only a fixed height is positive; MATCH_PARENT and WRAP_CONTENT are negative and stay
            // as they are. A 168 px toolbar under a 72 px status bar becomes 240 px. The params
            // object is the toolbar's own and is changed in place, and setLayoutParams is not
            // called here.
            if (params.height > 0) {
                params.height += statusBarHeight;
            }
        }
        return params;
    }

    public static int getStatusBarHeight(Activity activity) {
        // Looks the platform dimension up by name; getIdentifier returns 0 when no such resource
        // exists, which gives a height of 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * The toolbar of a screen opened over another: the title in its title view and a back arrow
     * that closes the screen.
     */
    public static void initBackToolbar(final AppCompatActivity activity, CharSequence title) {
        ((TextView) activity.findViewById(R.id.title)).setText(title);
        View toolbarContent = activity.findViewById(R.id.toolbar_content);
        if (toolbarContent != null) {
            toolbarContent.setVisibility(View.VISIBLE);
        }
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // The toolbar must become the support action bar before getSupportActionBar is used; the
        // built-in title is then hidden so only the layout's own title view shows.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }
}
