/*
 * Called by AndOrAudioMediaPlayer when the player becomes ready while it is not playing.
 */
package com.brinoto.util

interface OnPreparedListener {
    fun onPrepared()
}
