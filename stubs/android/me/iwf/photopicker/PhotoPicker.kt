/*
 * Stand-in for the PhotoPicker library, which is not served: a screen listing the image files in
 * the device's Pictures and DCIM folders; tapping one returns its path. Only the members the app
 * calls.
 */
package me.iwf.photopicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.support.v4.app.Fragment
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import java.io.File

object PhotoPicker {
    const val REQUEST_CODE = 4040
    const val KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS"
    internal const val EXTRA_MAX_COUNT = "MAX_COUNT"
    internal const val EXTRA_SHOW_GIF = "SHOW_GIF"

    fun builder() = PhotoPickerBuilder()

    class PhotoPickerBuilder {
        private val extras = Bundle()

        fun setPhotoCount(count: Int) = apply { extras.putInt(EXTRA_MAX_COUNT, count) }
        // Ignored here; the library shows a camera tile in its grid when this is set.
        fun setShowCamera(show: Boolean) = apply { }
        fun setShowGif(show: Boolean) = apply { extras.putBoolean(EXTRA_SHOW_GIF, show) }
        fun setPreviewEnabled(enabled: Boolean) = apply { }

        fun start(context: Context, fragment: Fragment, requestCode: Int) =
                fragment.startActivityForResult(Intent(context, PhotoPickerActivity::class.java).putExtras(extras), requestCode)
    }
}

class PhotoPickerActivity : Activity() {
    private val picked = arrayListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Pick a photo"
        val kinds = if (intent.getBooleanExtra(PhotoPicker.EXTRA_SHOW_GIF, false)) IMAGES + "gif" else IMAGES
        val photos = listOf(Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM)
                .flatMap { Environment.getExternalStoragePublicDirectory(it).walk().toList() }
                .filter { it.isFile && it.extension.toLowerCase() in kinds }
        if (photos.isEmpty()) {
            setContentView(TextView(this).apply { text = "No photos on this device" })
            return
        }
        val list = ListView(this)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, photos.map { it.name })
        list.setOnItemClickListener { _, _, position, _ -> pick(photos[position]) }
        setContentView(list)
    }

    private fun pick(photo: File) {
        picked.add(photo.absolutePath)
        // Unlike the library, which offers a done action, this returns only once the count is
        // reached; backing out sooner gives RESULT_CANCELED.
        if (picked.size >= intent.getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 1)) {
            setResult(RESULT_OK, Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, picked))
            finish()
        }
    }

    private companion object {
        val IMAGES = listOf("jpg", "jpeg", "png", "webp", "bmp")
    }
}
