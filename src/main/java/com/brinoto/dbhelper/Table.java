/*
 * Names every table and column used by the SQL in BaseDBHelper and BrinotoDBHelper, with one
 * nested class per table.
 */
package com.brinoto.dbhelper;

public class Table {
    public static class Upload {
        public static final String TABLE_NAME = "uploads";
        public static final String COL_ID = "col_id";
        public static final String COL_POST_ID = "col_post_id";
        public static final String COL_COMP_ID = "col_comp_id";
        public static final String COL_MODULE = "col_module";
        public static final String COL_METADATA = "col_metadata";
        /**
         * Holds the content image file Uri string, and BrinotoDBHelper.delete matches rows on this
         * value.
         */
        public static final String COL_IMAGE_PATH = "col_image";
        public static final String COL_MASK_IMAGE_PATH = "col_mask_image";
        /**
         * Filled with epoch milliseconds by BrinotoDBHelper.insert rather than left to the
         * CURRENT_TIMESTAMP default.
         */
        public static final String COL_TIMESTAMP = "col_timestamp";
        public static final String COL_SYS_REF_KEY = "col_sys_ref_key";
        public static final String COL_POST_TYPE = "col_post_type";
    }

    public static class Like {
        public static final String TABLE_NAME = "tb_like";
        public static final String COL_ID = "col_id";
        public static final String COL_POST_ID = "col_post_id";
        public static final String COL_TIMESTAMP = "col_timestamp";
        public static final String COL_LIKE_STATUS = "col_like_status";
        public static final String COL_SYNC_STATUS = "col_sync_status";
    }

    public static class Following {
        public static final String TABLE_NAME = "tb_following";
        public static final String COL_ID = "col_id";
        public static final String COL_USER_ID = "col_user_id";
        public static final String COL_TIMESTAMP = "col_timestamp";
        /**
         * Has the same column name as Like.COL_LIKE_STATUS, which SQLite allows because they are
         * columns of different tables.
         */
        public static final String COL_FOLLOW_STATUS = "col_like_status";
        public static final String COL_SYNC_STATUS = "col_sync_status";
    }

    public static class Download {
        public static final String TABLE_NAME = "downloads";
        public static final String COL_ID = "col_id";
        public static final String COL_STICKER_ID = "col_sticker_id";
        public static final String COL_TIMESTAMP = "col_timestamp";
        public static final String COL_DATA = "col_data";
        /**
         * Declared INTEGER DEFAULT 0 by createDownloadTable, so a row starts at status 0 until a
         * value is set.
         */
        public static final String COL_DOWNLOAD_STATUS = "col_status";
    }
}
