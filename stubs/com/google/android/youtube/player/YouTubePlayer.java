// Stand-in for the YouTube player API's YouTubePlayer (not available here): the player handed to
// OnInitializedListener.onInitializationSuccess. YouTubePlayerFragment implements it and shows the
// loaded video id instead of playing it.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    int FULLSCREEN_FLAG_CONTROL_ORIENTATION = 1;
    int FULLSCREEN_FLAG_CONTROL_SYSTEM_UI = 2;
    int FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE = 4;

    void setFullscreenControlFlags(int flags);

    void loadVideo(String videoId);

    /**
     * What a player is initialized from (here: a YouTubePlayerFragment).
     */
    interface Provider {
    }

    interface OnInitializedListener {

        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
