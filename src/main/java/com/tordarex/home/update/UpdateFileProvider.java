/*
 * Lets other apps read downloaded files through content URIs. Each call maps the URI to a file in
 * the public downloads folder by its last path segment. The file can be opened read-only and
 * described by name and size, every file is reported as an Android package, and all writes are
 * rejected.
 */
package com.tordarex.home.update;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Serves a downloaded update file from the public downloads folder, read-only:
 * content://&lt;package&gt;.update.fileProvider/&lt;file name&gt;.
 */
public class UpdateFileProvider extends ContentProvider {

	private static File fileOf(Uri uri) {
		// Only the last segment counts: .../a/b.apk and .../b.apk both map to b.apk in the
		// downloads folder.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
				uri.getLastPathSegment());
	}

	@Override
	public boolean onCreate() {
		// Nothing needs setting up; files are resolved on each call.
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// The requested mode is ignored and the file always opens read-only; a missing file makes
		// open throw FileNotFoundException.
		return ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		File file = fileOf(uri);
		// Projection, selection and sort order are ignored; a missing file still gives one row,
		// with size 0 from File.length.
		MatrixCursor cursor = new MatrixCursor(new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE });
		cursor.addRow(new Object[] { file.getName(), file.length() });
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// Every URI gets the same MIME type, the one for an APK.
		return "application/vnd.android.package-archive";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("read-only");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read-only");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read-only");
	}
}
