/*
 * Process-wide entry point over BrinotoDBHelper that maps the UploadType and Module enums to the
 * stored int and string values. delete and insert run the database and file work on a new
 * background thread, then post the listener callback to the main thread; getAllPosts runs on the
 * calling thread. insertDummyDrafts seeds three sample drafts from raw resources once, guarded by
 * a stored preference.
 */
package com.brinoto.dbhelper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.brinoto.R;
import com.brinoto.application.BaseApplication;
import com.brinoto.application.BrinoToApplication;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.managers.DeviceResourceManager;
import com.brinoto.models.Post;
import com.brinoto.models.PostList;
import com.brinoto.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class BrinotoHelper {

    /**
     * The ordinal is stored as the post type (saved 0, uploaded 1, draft 2). Reordering constants
     * or inserting new ones changes which stored rows each value reads back.
     */
    public enum UploadType {saved, uploaded, draft};
    private BrinotoDBHelper dbHelper;
    private static BrinotoHelper mStoreHelper;
    /**
     * name() is stored as the module text, so renaming RIPPLE would stop it matching rows already
     * saved.
     */
    public enum Module{RIPPLE};

    private BrinotoHelper() {
        dbHelper = new BrinotoDBHelper(BaseApplication.getInstance());
    }

    /**
     * Creates the single instance on the first call; it builds its database helper with the
     * application instance as context.
     */
    public static BrinotoHelper getInstance() {
        if(mStoreHelper == null)
            mStoreHelper = new BrinotoHelper();
        return mStoreHelper;
    }

    /**
     * The boolean result of the delete is dropped, so the listener is called on the main thread
     * whether or not a row was removed.
     */
    public void delete(final Post post, final Interfaces.iProcessingCompleteListener processingCompleteListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                dbHelper.delete(post);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if(processingCompleteListener != null)
                            processingCompleteListener.onProcessingCompleted();
                    }
                });
            }
        }).start();
    }

    public ArrayList<Post> getAllPosts(UploadType type, int limit) {
        return  dbHelper.getAllPosts(type.ordinal(), limit);
    }

    /**
     * A limit of -1 falls into the no-limit case of BrinotoDBHelper.getAllPosts.
     */
    public ArrayList<Post> getAllPosts(UploadType type) {
        return  dbHelper.getAllPosts(type.ordinal(), -1);
    }

    public void insert(final Bitmap bitmap, final Bitmap maskBitmap, final Bitmap celebBitmap, final Post.Metadata metadata,
                       final UploadType uploadType, final Module module, final String postId, final Interfaces.IDraftOperationListener processingCompleteListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Passes an empty comp id, so posts saved through here are never flagged as
                // preloaded. The listener receives null when the save failed.
                final Post post = dbHelper.insert(bitmap, maskBitmap,celebBitmap,  metadata, uploadType.ordinal(), module.name(), postId, "");

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if(processingCompleteListener != null)
                            processingCompleteListener.onProcessingCompleted(post);
                    }
                });
            }
        }).start();

    }

    /**
     * Decodes a raw resource into a bitmap and closes the stream even when decoding throws.
     */
    private static Bitmap decodeRaw(int resId) throws IOException {
        InputStream in = BrinoToApplication.getInstance().getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    public void insertDummyDrafts() {
       // The flag is written only after all three inserts return without an exception, so a run
       // that throws is retried on a later call.
       if(!DeviceResourceManager.getBooleanPreference(BrinoToApplication.getInstance(), "PREFF_DUMMY_DRAFT", false)) {
           new Thread(new Runnable() {
               @Override
               public void run() {
                   try {
                       String data = Utils.inputStreamToString(BrinoToApplication.getInstance().getResources().openRawResource(R.raw.draft_config));
                       Gson gson = new Gson();
                       PostList postList = gson.fromJson(data, PostList.class);
                       // The config must hold at least three entries. Entry 2 pairs with draft
                       // image 3, entry 0 with image 1, and entry 1 with image 2.
                       Post.Metadata metadata = postList.getArrayList().get(2).getMetadata();

                       Bitmap bitmap = decodeRaw(R.raw.draft_image_3);
                       Bitmap maskBitmap = decodeRaw(R.raw.draft_mask_3);

                       Post.Metadata metadata1 = postList.getArrayList().get(0).getMetadata();
                       Bitmap bitmap1 = decodeRaw(R.raw.draft_image_1);
                       Bitmap maskBitmap1 = decodeRaw(R.raw.draft_mask_1);

                       Post.Metadata metadata2 = postList.getArrayList().get(1).getMetadata();
                       Bitmap bitmap2 = decodeRaw(R.raw.draft_image_2);
                       Bitmap maskBitmap2 = decodeRaw(R.raw.draft_mask_2);

                       // The drafts are inserted in the order 2, 1, 3, each with comp id "1" so
                       // that getAllPosts marks them preloaded. Their ids rise in this insertion
                       // order.
                       dbHelper.insert(bitmap2, maskBitmap2, null, metadata2, UploadType.draft.ordinal(), Module.RIPPLE.name(), null, "1");
                       dbHelper.insert(bitmap1, maskBitmap1, null, metadata1, UploadType.draft.ordinal(), Module.RIPPLE.name(), null, "1");
                       dbHelper.insert(bitmap, maskBitmap, null, metadata, UploadType.draft.ordinal(), Module.RIPPLE.name(), null,"1");

                       DeviceResourceManager.writeToPreferences(BrinoToApplication.getInstance(), "PREFF_DUMMY_DRAFT", true);
                   } catch(Exception e){
                       e.printStackTrace();
                   }
               }
           }).start();
       }
    }
}
