package app.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.WelvaNex.MateX3.R;

/**
 * Hub and More buttons: 0 opens this app's store page, 1 the maker's other apps, 2 shares the
 * app's store link.
 */
public final class NavigationClickListener implements View.OnClickListener {
    public final int mode; // 0 = rate, 1 = more apps, 2 = share
    public final Activity activity;
    public NavigationClickListener(Activity activity, int mode) {this.activity = activity;this.mode = mode;}

    @Override
    public void onClick(View v) {
        // The web link to this app's store page, from the package name.
        String appLink = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        switch (mode) {
            case 0:
                open("market://details?id=" + activity.getPackageName(), appLink);
                break;
            case 1:
                String developer = activity.getString(R.string.developer_name);
                // Both links are built from the developer_name string resource.
                open("market://search?q=pub:" + developer, "https://play.google.com/store/apps/developer?id=" + developer);
                break;
            default:
                // The shared text is share_text followed by the web link.
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text) + " " + appLink);
                activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share_title)));
                break;
        }
    }

    // Opens the store app, or the store's web page where no store app is installed.
    private void open(String storeLink, String webLink) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink)));
        } catch (ActivityNotFoundException e) {
            // With no app that handles the store link, the web page opens instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webLink)));
        }
    }
}
