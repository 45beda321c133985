package com.lanridor.guardian.revamp

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File
import java.io.FileOutputStream

object ImageUtil {
    private const val MAX_SIDE = 1024

    /**
     * Writes a JPEG copy of the image at the URI, scaled down to at most MAX_SIDE pixels a side,
     * beside the original, and returns the copy's path.
     */
    fun compressImage(contentResolver: ContentResolver, imageUri: String): String {
        val uri = Uri.parse(imageUri)
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2
        val bitmap = contentResolver.openInputStream(uri).use {
            BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample })
        }
        val source = File(uri.path)
        val copy = File(source.parentFile, source.nameWithoutExtension + "_compressed.jpg")
        FileOutputStream(copy).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
        return copy.absolutePath
    }
}
