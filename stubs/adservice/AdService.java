// Stand-in for the ad service: it never fills an ad, so the app shows none.
package adservice;

import android.app.Activity;

public class AdService {

    public interface Interstitial {
        void show(Activity activity);
    }

    public interface Callback {
        /** Called with the ad, or with null when none was filled. */
        void onLoaded(Interstitial ad);
    }

    public static void requestInterstitial(Activity activity, String adUnitId, Callback callback) {
        callback.onLoaded(null);
    }
}
