/*
 * Opens one chooser that offers picking from the gallery, plus taking a camera photo into a new
 * file in the FileUtils temp folder. It returns that file's path. The camera gets the file as a
 * FileProvider content URI, so the caller keeps the returned path to read the photo when the
 * result for requestCode arrives.
 */
package app.util

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.provider.MediaStore

import androidx.core.content.FileProvider

import com.ralritix.quizcash.R

import java.io.File
import java.util.ArrayList
import java.util.Date

class ImageUtils {

    companion object {
        private val instanceLazy: Lazy<ImageUtils> = lazy { ImageUtils() }
        val instance: ImageUtils get() = instanceLazy.value

        /** instance, for callers that ask getInstance(). */
        @JvmName("instanceOf") fun getInstance() = instance
    }

    /** pickImage under the names other callers use. */
    fun selectImage(activity: Activity, requestCode: Int) = pickImage(activity, requestCode)

    fun capture(activity: Activity, requestCode: Int) = pickImage(activity, requestCode)

    fun startCapture(activity: Activity, requestCode: Int) = pickImage(activity, requestCode)

    fun pickImage(activity: Activity, requestCode: Int): String {
        // Determine Uri of camera image to  save.
        val intents = ArrayList<Parcelable>()

        val takePhotoIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The file name is a string resource formatted with the current time in milliseconds, so
        // each call gets a new name. Calls in the same millisecond would share it.
        val path = File(FileUtils.INSTANCE.getTempPath(), activity.getString(R.string.temp_photo_name, Date().getTime()))
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, "com.ralritix.quizcash.provider", path))
        intents.add(takePhotoIntent)

        val pickPhotoIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)

        val chooserIntent = Intent.createChooser(pickPhotoIntent, activity.getString(R.string.image_picker_title))
        // The camera intent rides in as an extra initial choice beside the gallery picker.
        // Whichever the user takes, the result comes back under the same requestCode.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toTypedArray<Parcelable>())
        activity.startActivityForResult(chooserIntent, requestCode)

        return path.absolutePath
    }
}
