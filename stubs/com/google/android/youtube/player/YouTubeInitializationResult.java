// Stand-in for the YouTube player API's YouTubeInitializationResult (not available here): the
// reason an initialization failed. Initializing never fails here, so no value is ever made, and
// callers only pass the type along.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
