/*
 * Fits work to the device by scaling a bitmap down to a pixel budget and comparing total RAM with
 * a gigabyte threshold, both as companion functions that need no instance.
 */
package com.talrefen.onnx

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import kotlin.math.sqrt

abstract class DeviceUtils {

    companion object {

        private fun getMemoryInfo2(context: Context): ActivityManager.MemoryInfo {
            val memoryInfo = ActivityManager.MemoryInfo()
            val activityManager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            activityManager.getMemoryInfo(memoryInfo)
            return memoryInfo
        }

        fun scaleBitmap(bitmap: Bitmap?, maxPixels: Int): Bitmap? {
            if (bitmap == null) {
                return null
            }
            val original_size = (bitmap.width * bitmap.height).toFloat()
            // Per-side shrink factor: 4000x3000 with maxPixels 3,000,000 gives sqrt(4) = 2, so
            // 2000x1500; at or under budget, ratio <= 1 keeps the size.
            val ratio = sqrt((original_size / maxPixels).toDouble())
            var width = bitmap.width
            var height = bitmap.height
            if (ratio > 1) {
                width = (width / ratio).toInt()
                height = (height / ratio).toInt()
                // Odd sides round up to even, so the area may slightly exceed maxPixels.
                if (width % 2 == 1) width++
                if (height % 2 == 1) height++
            }
            return Bitmap.createScaledBitmap(bitmap, width, height, true)
        }

        fun isMemoryAvailable(context: Context, minMemoryGb: Float): Boolean {
            val totalMem = getMemoryInfo2(context).totalMem
            // Decimal units: bytes / 1,000,000 gives megabytes, so 4 GB requires at least 4000 MB.
            val memoryGb = totalMem.toFloat() / 1000000
            return (memoryGb >= minMemoryGb * 1000)
        }
    }
}
