// Stand-in for the YouTube player API's YouTubePlayerFragment (not available here): a fragment
// whose view is a TextView. Initializing always succeeds at once, with a player that shows the id
// of the loaded video in that view (kept until the view exists, if it does not yet).
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

    private final Player player = new Player();

    private String videoId;

    public static YouTubePlayerFragment newInstance() {
        return new YouTubePlayerFragment();
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, player, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setText(videoId);
        return view;
    }

    private class Player implements YouTubePlayer {

        private int fullscreenControlFlags;

        @Override
        public void setFullscreenControlFlags(int flags) {
            fullscreenControlFlags = flags;
        }

        @Override
        public void loadVideo(String id) {
            videoId = id;
            View view = getView();
            if (view != null) {
                ((TextView) view).setText(id);
            }
        }
    }
}
