/*
 * Creates an app folder and a temp subfolder under external storage on first use, and turns image
 * URIs into file paths. Both folder paths are cached after the first lookup.
 */
package app.util

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore

import java.io.File

class FileUtils {

    companion object {
        private val instanceLazy: Lazy<FileUtils> = lazy { FileUtils() }
        val INSTANCE: FileUtils get() = instanceLazy.value

        /** INSTANCE, under the names other callers use. */
        val instance: FileUtils get() = INSTANCE

        /**
         * This is named instanceOf on the JVM because the getter of the instance property already
         * takes the JVM name getInstance. Kotlin callers still write getInstance().
         */
        @JvmName("instanceOf") fun getInstance() = INSTANCE
    }

    private var rootPath: String? = null
    private var tempPath: String? = null

    /**
     * The constructor creates the folders, so the first read of INSTANCE makes both directories.
     * The results of mkdirs are not checked.
     */
    init {
        createDirectories()
    }

    private fun getRootPath(): String {
        if (rootPath == null) {
            rootPath = Environment.getExternalStorageDirectory().absolutePath + "/quizcash"
        }
        return rootPath!!
    }

    private fun createDirectories() {
        File(getRootPath()).mkdirs()
        File(getTempPath()).mkdirs()
    }

    fun getTempPath(): String {
        if (tempPath == null) {
            tempPath = getRootPath() + "/temp"
        }
        return tempPath!!
    }

    /** getPathFromUri under the names other callers use. */
    fun getImageRealPath(context: Context, uri: Uri?) = getPathFromUri(context, uri)

    fun getPath(context: Context, uri: Uri?) = getPathFromUri(context, uri)

    fun resolvePath(context: Context, uri: Uri?) = getPathFromUri(context, uri)

    fun getPathFromUri(context: Context, uri: Uri?): String? {
        if (uri == null) {
            return null
        }

        // The check ignores case, so both file: and FILE: URIs skip the content resolver and
        // return their own path.
        if (uri.toString().lowercase().startsWith("file:")) {
            return uri.path
        }

        val column_index: Int
        val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)

        // Get the cursor
        val cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null)

        // A null cursor means the resolver gave no answer, so the URI's own path is returned.
        // Otherwise the data column of the first row is read, and the cursor is closed before
        // returning.
        if (cursor != null) {
            column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            cursor.moveToFirst()
            val imgDecodableString = cursor.getString(column_index)
            cursor.close()
            return imgDecodableString
        } else {
            return uri.path
        }
    }
}
