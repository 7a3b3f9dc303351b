/*
 * Called by AndOrAudioMediaPlayer when playback that was started reaches its end.
 */
package com.brinoto.util

interface OnCompletionListener {
    fun onCompletion()
}
