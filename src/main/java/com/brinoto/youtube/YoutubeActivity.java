/*
 * Plays, in full screen, the YouTube video named by the intent extra "video_url_key". onCreate
 * starts player initialization, whose outcome arrives through onInitializationSuccess or
 * onInitializationFailure. Success attaches the listeners, switches to full screen and loads the
 * video. A recoverable failure shows a dialog, and its result triggers another initialize in
 * onActivityResult.
 */
package com.brinoto.youtube;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.brinoto.R;
import com.brinoto.application.BrinoToApplication;

public class YoutubeActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

	/**
	 * Request code matched in onActivityResult to retry initialization after the recovery dialog.
	 */
	private static final int RECOVERY_REQUEST = 1;
	private YouTubePlayerView youTubeView;
	private MyPlayerStateChangeListener playerStateChangeListener;
	private MyPlaybackEventListener playbackEventListener;

	private String mUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_youtube);

		// Null when the extra is absent; onInitializationSuccess then loads nothing.
		mUrl = getIntent().getStringExtra("video_url_key");
		youTubeView = findViewById(R.id.youtube_view);

		youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);

		playerStateChangeListener = new MyPlayerStateChangeListener();
		playbackEventListener = new MyPlaybackEventListener();

	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
										YouTubeInitializationResult result) {
		// Recoverable errors get the library's own dialog; other errors show a toast of the
		// player_error string followed by the result.
		if (result.isUserRecoverableError()) {
			result.getErrorDialog(this, RECOVERY_REQUEST).show();
		} else {
			String errorMessage = getString(R.string.player_error)
					+ result.toString();
			Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider,
										YouTubePlayer player, boolean wasRestored) {

		player.setPlayerStateChangeListener(playerStateChangeListener);
		player.setPlaybackEventListener(playbackEventListener);
		player.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_SYSTEM_UI);
		player.setFullscreen(true);

		// wasRestored means the player came back with its earlier state, so loading again would
		// restart playback; the extra is passed to loadVideo as the video id.
		if (!TextUtils.isEmpty(mUrl) && !wasRestored) {
			player.loadVideo(mUrl);

		}
	}

	@Override
	protected void onResume() {
		// Records this activity's class name on the application before the normal resume.
		BrinoToApplication.getInstance().setLastClassName(this.getLocalClassName());
		super.onResume();
	}


	/**
	 * All callbacks are empty, so this listener and the playback one only fill the player's
	 * registration slots.
	 */
	private final class MyPlayerStateChangeListener implements YouTubePlayer.PlayerStateChangeListener {

		@Override
		public void onLoading() {
		}

		@Override
		public void onLoaded(String videoId) {
		}

		@Override
		public void onAdStarted() {
		}

		@Override
		public void onVideoStarted() {
		}

		@Override
		public void onVideoEnded() {
		}

		@Override
		public void onError(YouTubePlayer.ErrorReason reason) {
		}
	}

	private final class MyPlaybackEventListener implements YouTubePlayer.PlaybackEventListener {

		@Override
		public void onPlaying() {
		}

		@Override
		public void onPaused() {
		}

		@Override
		public void onStopped() {
		}

		@Override
		public void onBuffering(boolean arg0) {
		}

		@Override
		public void onSeekTo(int arg0) {
		}
	}

	protected YouTubePlayer.Provider getYouTubePlayerProvider() {
		return youTubeView;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		// Only the request code is checked; resultCode and data are not read.
		if (requestCode == RECOVERY_REQUEST) {
			// Retry initialization if user performed a recovery action
			getYouTubePlayerProvider().initialize("YOUR_YOUTUBE_API_KEY", this);
		}
	}

}
