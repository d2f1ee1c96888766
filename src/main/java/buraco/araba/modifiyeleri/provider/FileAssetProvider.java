/*
 * Maps a content URI to an asset file descriptor and rejects every query and write.
 */
package buraco.araba.modifiyeleri.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves the app's photo assets to the apps that a photo is shared with. The URI's path is the
 * asset's path; the photos are stored uncompressed, so they can be handed over as descriptors.
 */
public class FileAssetProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Nothing to set up; returning true marks the provider as loaded.
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String path = uri.getPath();
        if (path == null) {
            throw new FileNotFoundException("No asset named by " + uri);
        }
        try {
            // Asset paths are relative, so a URI path of /Gallery76902/x.jpg opens
            // Gallery76902/x.jpg; openFd fails with IOException for a compressed asset.
            return getContext().getAssets().openFd(path.startsWith("/") ? path.substring(1) : path);
        } catch (IOException e) {
            // openAssetFile may only throw FileNotFoundException, so the IOException is wrapped
            // and kept as its cause.
            FileNotFoundException notFound = new FileNotFoundException("No asset at " + path);
            notFound.initCause(e);
            throw notFound;
        }
    }

    @Override
    public String getType(Uri uri) {
        // The same type for every URI, whatever the asset's extension.
        return "image/jpeg";
    }

    // The assets are read-only and have no rows to list.
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
