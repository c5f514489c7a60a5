// Stand-in for the ad service: it loads no ad and leaves the banner layout empty.
package com.mivorio.dev497885.app843407;

import android.app.Activity;
import android.widget.LinearLayout;

final class AdBannerLoader {
    static void loadBanner(Activity activity, LinearLayout adLayout) {
    }

    static void loadBanner(Activity activity, LinearLayout adLayout, AdSettings.AdPlacements placement,
            boolean suppressAdmob) {
    }
}
