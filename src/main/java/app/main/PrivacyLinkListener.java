/*
 * Click handler that asks the system, through ACTION_VIEW started from the given MainActivity, to
 * open the app's privacy policy page in a viewer app.
 */
package app.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.talvitia.cancionerodigital.MainActivity;
import com.talvitia.cancionerodigital.R;

public class PrivacyLinkListener implements View.OnClickListener {
    public final MainActivity activity;


    public PrivacyLinkListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.songs-app.example/selrovex/privacy.php"));
            activity.startActivity(intent);
        } catch (Exception ignored) {
            // Reached when no installed app can view the page or starting it fails otherwise; the
            // user then sees a short toast.
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.main_toast_error_reinicie), Toast.LENGTH_SHORT).show();
        }
    }
}
