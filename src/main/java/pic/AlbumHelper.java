/*
 * Builds a list of picture folders from the external media store. A first query maps each image id
 * to its thumbnail path; a second walks the image rows, gives each its thumbnail (or its own path)
 * and groups the rows by folder name. The result stays in the one shared instance and is handed
 * back on later calls until a refresh is asked for. init must run before the first getBuckets,
 * because the resolver is only set there.
 */
package pic;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures from the media store, grouped by folder.
 */
public class AlbumHelper {
    /**
     * Created on the first getInstance call; all callers share it and its cached list.
     */
    private static AlbumHelper instance;
    private ContentResolver resolver;
    private List<ImageBucket> buckets;

    public static AlbumHelper getInstance() {
        if (instance == null) instance = new AlbumHelper();
        return instance;
    }

    public void init(Context context) {
        resolver = context.getContentResolver();
    }

    /**
     * The folders with their pictures, read again when refresh is set or on the first call. A
     * picture without a thumbnail in the store uses its own path as thumbPath.
     */
    public List<ImageBucket> getBuckets(boolean refresh) {
        // A cached list is handed back as the same object, so callers share one list until a
        // refresh replaces it.
        if (!refresh && buckets != null) return buckets;
        Map<String, String> thumbs = new HashMap<>();
        // Keys are image ids read as strings, matched below against the _ID column also read with
        // getString, so both sides compare as text.
        Cursor c = resolver.query(Thumbnails.EXTERNAL_CONTENT_URI, new String[]{Thumbnails.IMAGE_ID, Thumbnails.DATA}, null, null, null);
        if (c != null) {
            while (c.moveToNext()) thumbs.put(c.getString(0), c.getString(1));
            c.close();
        }
        // LinkedHashMap keeps the folders in the order their first image comes out of the cursor.
        Map<String, ImageBucket> folders = new LinkedHashMap<>();
        c = resolver.query(Media.EXTERNAL_CONTENT_URI,
                new String[]{Media._ID, Media.DATA, Media.TITLE, Media.DATE_ADDED, Media.BUCKET_DISPLAY_NAME}, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                ImageItem item = new ImageItem();
                item.originalPath = c.getString(1);
                item.thumbPath = thumbs.containsKey(c.getString(0)) ? thumbs.get(c.getString(0)) : item.originalPath;
                item.title = c.getString(2);
                item.dateAdded = c.getLong(3);
                // Rows with no folder name all go into one bucket keyed by the empty string.
                String name = c.getString(4) == null ? "" : c.getString(4);
                ImageBucket bucket = folders.get(name);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.folderName = name;
                    folders.put(name, bucket);
                }
                bucket.images.add(item);
                bucket.imageCount++;
            }
            c.close();
        }
        // Only this assignment replaces the cache; a null cursor leaves the map empty, so an empty
        // list is cached.
        buckets = new ArrayList<>(folders.values());
        return buckets;
    }
}
