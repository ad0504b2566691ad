// Part of the TedPermission stand-in: a content provider (declared in the manifest) that keeps the application
// context, since TedPermission.create() takes none.
package com.gun0912.tedpermission;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class TedPermissionProvider extends ContentProvider {
    private static Context context;

    public static Context context() {
        if (context == null) {
            throw new IllegalStateException("TedPermissionProvider is not declared in the manifest");
        }
        return context;
    }

    @Override
    public boolean onCreate() {
        context = getContext().getApplicationContext() != null ? getContext().getApplicationContext() : getContext();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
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
