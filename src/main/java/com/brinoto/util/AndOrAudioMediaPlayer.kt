/*
 * Wraps an ExoPlayer in a callback-style player: setDataSource stores a URI, setLooping and the
 * listener setters record options, and prepareAsync then builds a progressive media source and
 * hands it to the player. The player is built in init with playWhenReady off and registers this
 * object as its listener. onPlayerStateChanged turns the READY state into onPrepared and the ENDED
 * state into onCompletion. start and pause only toggle playWhenReady, and isPlaying reads that
 * same flag back.
 */
package com.brinoto.util

import android.net.Uri
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleObserver

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

class AndOrAudioMediaPlayer(val mContext: AppCompatActivity) : LifecycleObserver, AndOrPlayerListener {
    private var player: ExoPlayer? = null
    /**
     * Starts at 0 in init and is overwritten with the player's current position when release is
     * called.
     */
    private var playbackPosition: Long? = null
    private var uri: Uri? = null
    private var onCompletionListener: OnCompletionListener? = null
    /**
     * Only read at prepareAsync and on READY, so changing it after prepareAsync leaves the current
     * repeat mode unchanged.
     */
    private var isLooping = false
    private var onPreparedListener: OnPreparedListener? = null

    init {
        playbackPosition = 0L
        initializePlayer()
    }

    /**
     * Builds a source that reads the whole URI progressively through a default data source, with a
     * user agent from Util.getUserAgent.
     */
    private fun buildMediaSource(uri: Uri): MediaSource {
        val userAgent = Util.getUserAgent(mContext, "Brinoto")
        val dataSourceFactory = DefaultDataSourceFactory(mContext, userAgent)

        // This is the MediaSource representing the media to be played.
        return ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri))
    }

    private fun initializePlayer() {
        if (player == null) {
            player = ExoPlayer.Builder(mContext).build()
            player?.playWhenReady = false
        }
        player?.addListener(this)
    }

    private fun releaseExoplayer() {
        playbackPosition = player?.currentPosition
        player?.release()

    }

    /**
     * Reflects the requested state, not actual playback, so it stays true after start even while
     * buffering or after the media has ended.
     */
    val isPlaying: Boolean
        get() = player?.playWhenReady == true

    fun pause() {
        player?.playWhenReady = false
    }

    fun start() {
        player?.playWhenReady = true
    }

    fun stop() {
        player?.stop()
    }

    fun release() {
        releaseExoplayer()
    }

    /**
     * Gives 0 only when there is no player; otherwise the player's own value passes through,
     * including its unset marker while the duration is unknown.
     */
    val duration: Long
        get() = player?.duration ?: 0L

    fun setAudioStreamType(streamType: Int) {

    }

    fun setLooping(isLooping: Boolean) {
        this.isLooping = isLooping
    }

    fun setOnCompletionListener(onCompletionListener: OnCompletionListener?) {
        this.onCompletionListener = onCompletionListener
    }

    fun setOnPreparedListener(onPreparedListener: OnPreparedListener?) {
        this.onPreparedListener = onPreparedListener
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            Player.STATE_IDLE -> {
            }
            Player.STATE_ENDED -> {
                // Completion is reported only if playback was started, so media that ends while
                // paused raises no callback.
                if (playWhenReady) {
                    onCompletionListener?.onCompletion()
                }
                Log.e("LOG_STATE", "STATE_END:$playWhenReady")
            }
            Player.STATE_BUFFERING -> {
            }
            Player.STATE_READY -> {
                // Ready while paused means prepared: without looping this can fire again, for
                // example when the player becomes ready after a seek while paused.
                if (!playWhenReady) {
                    onPreparedListener?.onPrepared()
                    // When looping, the prepared callback is delivered only once
                    if (isLooping) {
                        onPreparedListener = null
                    }
                }
                Log.e("LOG_STATE", "STATE_READY:$playWhenReady")
            }
        }
    }


    /**
     * Does nothing until setDataSource has supplied a URI.
     */
    fun prepareAsync() {
        uri?.let {
            val mediaSource = buildMediaSource(it)
            // Repeat mode follows isLooping; isLooping also decides whether onPrepared is dropped
            // after its first call.
            player?.repeatMode = if (isLooping) Player.REPEAT_MODE_ALL else Player.REPEAT_MODE_OFF
            val thread = Thread()
            if (isPlaying) {
                thread.interrupt()
            }
            player?.prepare(mediaSource)
        }
    }

    /**
     * Only the URI is kept, and it takes effect at the next prepareAsync.
     */
    fun setDataSource(context: AppCompatActivity?, audioPath: Uri, texture: Any?) {
        uri = audioPath
    }

    fun setVolume(left: Int, right: Int) {
        // ExoPlayer volume runs from 0 to 1, so left = 1 gives full volume and 0 gives silence.
        player?.setVolume(left.toFloat())
    }

}
