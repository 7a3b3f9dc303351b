/*
 * Volley cache entry that also carries an already-parsed object beside its raw data.
 */
package com.brinoto.view.stickers;

import com.android.volley.Cache;

public class BrinotoEntry extends Cache.Entry {

    private Object parsedObject;

    public Object getParsedObject() {
        return parsedObject;
    }

    public void setParsedObject(Object parsedObject) {
        this.parsedObject = parsedObject;
    }
}
