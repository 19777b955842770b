/*
 * Stand-in for the device's phone book (the contacts provider, authority com.android.contacts),
 * which does not exist under Robolectric. It is not the platform's provider: it keeps phone and
 * e-mail rows in an in-memory SQLite database and answers the two URIs that addredmess reads,
 * ContactsContract.CommonDataKinds.Phone.CONTENT_URI (.../data/phones) and Email.CONTENT_URI
 * (.../data/emails), with the caller's projection and selection over the columns contact_id,
 * display_name and data1 (the number or the address). insert stores a row given to either URI.
 */
package phonebook;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class PhoneBookProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String table : new String[] {"phones", "emails"}) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, contact_id INTEGER, display_name TEXT, data1 TEXT)");
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(uri.getLastPathSegment(), null, values));
    }

    @Override
    public String getType(Uri uri) {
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
