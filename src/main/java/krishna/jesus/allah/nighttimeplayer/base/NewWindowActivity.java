/*
 * Activity that hosts one MainNewWindow, built from the page type and Track in its launching
 * Intent, and that lets the fragment close an open sub-menu before Back leaves the screen.
 */
package krishna.jesus.allah.nighttimeplayer.base;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.model.Constant;
import krishna.jesus.allah.nighttimeplayer.model.Track;

public class NewWindowActivity extends PlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (isShowPlaybarButtons) {
            setContentView(R.layout.activity_main_player_bar_visible);
        } else {
            setContentView(R.layout.activity_main);
        }

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Track track = (Track) intent.getParcelableExtra("EXTRA_TRACK");

        Constant.Pages page = (Constant.Pages) intent.getSerializableExtra("EXTRA_PAGE");

        Fragment fragment = MainNewWindow.createInstance(page, track);
        changePage(fragment);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getFragmentManager().findFragmentById(R.id.main);

        if (fragment instanceof MainBase) {
            // A true result means a sub-menu was closed, so this back press is consumed.
            if (((MainBase) fragment).hideSubMenu()) return;
        }

        super.onBackPressed();
    }
}
