/*
 * Stores post images as PNG files on external storage, keeps a matching row per post in the
 * uploads table, and reads posts back as Post objects. insert picks a row id, writes the content,
 * sub-content and optional sky bitmaps as files named from that id, then inserts or updates the
 * row. delete removes the files and then the row matched by image path. Metadata is saved as Gson
 * JSON passed through Uri.encode, and getAllPosts reverses that with Uri.decode, so both halves
 * must change together.
 */
package com.brinoto.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brinoto.login.LoginManager;
import com.brinoto.managers.SDCardManager;
import com.brinoto.models.Post;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class BrinotoDBHelper extends BaseDBHelper {

    public BrinotoDBHelper(Context context) {
        super(context);
    }

     /**
      * Writes the bitmap as a lossless PNG into an uploads folder under the external storage path,
      * replacing any file of the same name, and returns its file Uri. It returns null for a null
      * bitmap or when writing throws, and insert treats null as failure for the two required
      * images.
      */
     private Uri getImageUriFromBitmap(Bitmap bitmap, String filename) {

         if (bitmap == null) {
             return null;
         }
         String MEDIA_PATH = SDCardManager.getInstance().getExternalStoragePath();

         File file = new File(MEDIA_PATH + "/" + "uploads");
         file.mkdirs();
         File f = new File(file, filename);
         if (f.exists()) {
             f.delete();
         }
         FileOutputStream out = null;
         try {
             out = new FileOutputStream(f);
             bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
             out.flush();
             out.close();
             return Uri.fromFile(f);
         } catch (Exception e) {
             e.printStackTrace();
             return null;
         } finally {
             if (out != null) {
                 try {
                     out.close();
                 } catch (Exception ignored) {
                 }
             }
         }
    }

    /**
     * Undoes the encoding done by getMetadata(Post.Metadata): it URI-decodes the stored text, then
     * parses the JSON into a Metadata object.
     */
    private Post.Metadata getMetadata(String metaData) {

         Gson gson = new Gson();
         Post.Metadata metadata = gson.fromJson(Uri.decode(metaData), Post.Metadata.class);
         return metadata;
    }

    /**
     * Removes the post's image files first, logging but otherwise ignoring any error there, then
     * deletes rows whose image path equals the content url. It returns true only when the content
     * url is non-empty and the delete ran without throwing. A post with only a sub-content url has
     * that file deleted but no row removed.
     */
    public boolean delete(Post post) {

        SQLiteDatabase db = getDB();
        String imagePath = post.getContentUrl();
        String subImagePath = post.getSubContentUrl();
        try {
            if (!TextUtils.isEmpty(imagePath))
                delete(Uri.parse(imagePath));
            if (!TextUtils.isEmpty(subImagePath))
                delete(Uri.parse(subImagePath));

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(imagePath)) {
            db.beginTransaction();
            try {
                db.delete(Table.Upload.TABLE_NAME, Table.Upload.COL_IMAGE_PATH + "=?", new String[]{imagePath});
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                db.endTransaction();
            }
            return true;
        }
        return false;
    }


      public void delete(Uri uri) {
        File fdelete = new File(uri.getPath());
        if (fdelete.exists()) {
            fdelete.delete();
        }
    }

    /**
     * Returns up to limit posts of one type, newest first; a limit of zero or less means no limit.
     * A row whose comp id is "1" is flagged as preloaded in its metadata. Any exception ends the
     * loop, and the posts read so far are returned.
     */
    public ArrayList<Post> getAllPosts(int type, int limit) {
        SQLiteDatabase db = getDB();
        ArrayList<Post> posts = new ArrayList<>();
        Cursor c = null;
        try {

            // Example: with type 2 and limit 5 the query ends in "WHERE col_post_type = 2 ORDER BY
            // col_timestamp DESC LIMIT 5".
            String sqlQuery = "SELECT * FROM " + Table.Upload.TABLE_NAME + " WHERE " + Table.Upload.COL_POST_TYPE + " = " + type +
                    " ORDER BY " + Table.Upload.COL_TIMESTAMP + " DESC";
            if (limit > 0) {
                sqlQuery = sqlQuery + " LIMIT " + limit;
            }
            c = db.rawQuery(sqlQuery, null);
            if (c != null) {

                while (c.moveToNext()) {

                    Post post = new Post();
                    post.setPostId(c.getString(c.getColumnIndex(Table.Upload.COL_POST_ID)));
                    post.setFeature(c.getString(c.getColumnIndex(Table.Upload.COL_MODULE)));
                    // insert stores System.currentTimeMillis in this column, so it holds epoch
                    // milliseconds and the DESC ordering sorts by save time.
                    post.setUpdatedDate(c.getLong(c.getColumnIndex(Table.Upload.COL_TIMESTAMP)));
                    post.setContentUrl(c.getString(c.getColumnIndex(Table.Upload.COL_IMAGE_PATH)));
                    post.setSubContentUrl(c.getString(c.getColumnIndex(Table.Upload.COL_MASK_IMAGE_PATH)));
                    Post.Metadata metadata = getMetadata(c.getString(c.getColumnIndex(Table.Upload.COL_METADATA)));
                    String isPreloadedService = c.getString(c.getColumnIndex(Table.Upload.COL_COMP_ID));
                    if (!TextUtils.isEmpty(isPreloadedService)) {
                        if (isPreloadedService.equals("1"))
                            metadata.setIsPreloaded(1);
                    }

                    post.setMetadata(metadata);
                    posts.add(post);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return posts;
    }


    /**
     * Saves a post and returns it, or returns null when the content or sub-content image cannot be
     * written or the database write throws. If a non-empty postID matches an existing row, that
     * row keeps its id and is updated. Otherwise the new id is the highest stored id plus one, or
     * 0 in an empty table. The sky bitmap is optional; when it is written, its Uri is set on the
     * given metadata before the metadata is serialized.
     */
    public Post insert(Bitmap contentBitmap, Bitmap subContentBitmap, Bitmap celebSkybitmap,
                       Post.Metadata metadata, int type, String module, String postID, String compId) {
        SQLiteDatabase db = getDB();
        Post post = new Post();
        Cursor c = null;
        int currentID = 0;
        boolean update = false;
        try {
            if (!TextUtils.isEmpty(postID)) {
                c = db.rawQuery("SELECT * FROM " + Table.Upload.TABLE_NAME + " WHERE " + Table.Upload.COL_POST_ID + " = ?", new String[]{postID});
                if (c != null && c.moveToFirst()) {
                    currentID = c.getInt(c.getColumnIndex(Table.Upload.COL_ID));
                    update = true;
                }
            }
            if (!update) {
                if (c != null) {
                    c.close();
                }
                // Example: if the largest col_id is 7, the new post gets id 8 and its files become
                // content8.png, subcontent8.png and skysubcontent8.png. The query spans every post
                // type, so ids rise across all of them.
                c = db.rawQuery("SELECT * FROM " + Table.Upload.TABLE_NAME + " ORDER BY " + Table.Upload.COL_ID + " DESC LIMIT 1", null);

                if (c != null && c.moveToFirst()) {
                    currentID = c.getInt(c.getColumnIndex(Table.Upload.COL_ID)) + 1;
                }
            }
        } finally {
            // The first cursor is closed before the second query replaces it, so only the one
            // still open is closed here.
            if (c != null && c.isClosed() == false) {
                c.close();
            }
        }

        // File names come from the id, so updating an existing post overwrites its old image files
        // in place.
        Uri imageUri = getImageUriFromBitmap(contentBitmap, "content" + currentID + ".png");
        Uri subImageUri = getImageUriFromBitmap(subContentBitmap, "subcontent" + currentID + ".png");
        Uri skySubImageUri = getImageUriFromBitmap(celebSkybitmap, "skysubcontent" + currentID + ".png");

        if (imageUri == null || subImageUri == null) {
            return null;
        }
        if (skySubImageUri != null) {
            metadata.setSkySubContentUrl(skySubImageUri.toString());
        }

        ContentValues values = new ContentValues();
        values.put(Table.Upload.COL_ID, currentID);
        values.put(Table.Upload.COL_METADATA, getMetadata(metadata));
        values.put(Table.Upload.COL_IMAGE_PATH, imageUri.toString());
        values.put(Table.Upload.COL_MASK_IMAGE_PATH, subImageUri.toString());
        values.put(Table.Upload.COL_TIMESTAMP, System.currentTimeMillis());
        values.put(Table.Upload.COL_MODULE, module);
        values.put(Table.Upload.COL_POST_TYPE, type);

        // An empty compId leaves the column unset, so the row reads back as not preloaded.
        if (!TextUtils.isEmpty(compId))
            values.put(Table.Upload.COL_COMP_ID, compId);

        if(LoginManager.getInstance().getUserInfo() != null) {
            values.put(Table.Upload.COL_SYS_REF_KEY, LoginManager.getInstance().getUserInfo().getSystemRefKey());
        }
        if (!TextUtils.isEmpty(postID)) {
            values.put(Table.Upload.COL_POST_ID, postID);
            post.setPostId(postID);
        } else {
            // Without a given post id, the local id is stored as the post id, so later lookups by
            // post id find this row.
            values.put(Table.Upload.COL_POST_ID, currentID);
            post.setPostId(String.valueOf(currentID));
        }
        post.setMetadata(metadata);
        post.setFeature(module);
        post.setUpdatedDate(System.currentTimeMillis());
        post.setContentUrl(imageUri.toString());
        post.setSubContentUrl(subImageUri.toString());
        db.beginTransaction();
        try {
            // The update matches by post id, so every row with that post id gets the new values,
            // including the post type.
            if (update) {
                db.update(Table.Upload.TABLE_NAME, values, Table.Upload.COL_POST_ID + "=?", new String[]{postID});
            } else {
                db.insert(Table.Upload.TABLE_NAME, null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            db.endTransaction();
        }
        return post;
    }

    private String getMetadata(Post.Metadata metadata) {

        Gson gson = new Gson();
        String jsonMetadata = gson.toJson(metadata);
        return Uri.encode(jsonMetadata);
    }
}
