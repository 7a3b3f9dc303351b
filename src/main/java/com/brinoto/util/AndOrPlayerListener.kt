/*
 * Gives each listed Player.Listener callback an empty default body, so an implementer such as
 * AndOrAudioMediaPlayer overrides only what it needs, here the two-argument state callback. Any
 * callback left alone does nothing when the player calls it.
 */
package com.brinoto.util

import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters

interface AndOrPlayerListener : Player.Listener {
    override fun onLoadingChanged(isLoading: Boolean) {

    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, state: Int) {
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
    }

    override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {
    }

    override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {
    }

    override fun onPlayerError(error: PlaybackException) {
    }

    override fun onPositionDiscontinuity(reason: Int) {
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
    }
}
