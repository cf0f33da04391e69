/*
 * Reads the video link and description from the starting intent, shows the description at once,
 * and hands the link to the player fragment's asynchronous initialization. The player is set up
 * only in the success callback: fullscreen behaviour is set and the video loaded only when the
 * player was not restored. A failed initialization leaves the description alone on screen.
 */
package gov.mo.modot.now.android.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;

import gov.mo.modot.now.android.R;

/**
 * Plays a video with the YouTube player fragment of the layout and shows its description below.
 * Started with the extras "url" (ending in the video id) and "description".
 */
public class YouTubeFragmentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube);

        Intent intent = getIntent();
        // Final so the anonymous listener below can still read it when the player answers, after
        // onCreate has returned.
        final Uri uri = Uri.parse(intent.getStringExtra("url"));

        TextView descriptionView = (TextView) findViewById(R.id.description);
        descriptionView.setText(intent.getStringExtra("description"));

        YouTubePlayerFragment youTubePlayerFragment = (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.youtube);

        // The API key comes from the string resources; the listener runs later, once the player
        // service has answered.
        youTubePlayerFragment.initialize(getString(R.string.google_api_key), new YouTubePlayer.OnInitializedListener() {

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                // NOP: the description stays on screen without a player.
            }

            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                // A restored player keeps its earlier state, so flags and video are set only on
                // the first initialization.
                if (!wasRestored) {
                    player.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_SYSTEM_UI | YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION | YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE);
                    // Only the last path segment of the url extra is passed as the video id; the
                    // host and any query are ignored.
                    player.loadVideo(uri.getLastPathSegment());
                }
            }

        });
    }

}
