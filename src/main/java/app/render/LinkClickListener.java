/*
 * Opens an external page when an info-dialog link is clicked. The address is read from string
 * resources at click time and handed to whichever app handles ACTION_VIEW for the parsed URI.
 */
package app.render;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.ralvalor.multipiano.R;

/**
 * Click handler of the info dialog's two links. Mode 0 opens the "more apps" page and mode 1 the
 * privacy policy, each through an ACTION_VIEW intent. The addresses are the string settings
 * more_apps_url and privacy_policy_url.
 */
public final class LinkClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int mode;

    /**
     * link is the TextView this listener is set on; onClick receives it again as its view.
     */
    public LinkClickListener(Activity activity, TextView link, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        // Any mode other than 0 gets the privacy policy address, so only 0 selects the more-apps
        // page.
        String url = activity.getString(mode == 0 ? R.string.more_apps_url : R.string.privacy_policy_url);
        // Android's startActivity throws ActivityNotFoundException if no installed app can view
        // the URI.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
