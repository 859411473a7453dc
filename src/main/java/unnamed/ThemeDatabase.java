/*
 * Stores the applied theme in the table theme of the app-private database theme.db, opened through
 * mApp's application instance. open must be called before any other method, because all of them
 * use the db handle it sets, and close releases that handle. The getters share one private read
 * helper that returns a single column of the first matching row, or null.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.seltetra.theme_keyboard.heartlv.mApp;

/**
 * The SQLite record of the applied theme: package name, text colour, hint colour and, once
 * addFontStyleColumn has run, the font's path.
 */
public class ThemeDatabase {

    private static final String TABLE = "theme";

    private SQLiteDatabase db;

    public void open() {
        db = mApp.getInstance().openOrCreateDatabase("theme.db", Context.MODE_PRIVATE, null);
    }

    public void close() {
        db.close();
    }

    public void createTable() {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (package_name TEXT, text_color TEXT, hint_color TEXT)");
    }

    /**
     * Fails with an SQL error if font_style already exists; columnExists can tell beforehand.
     */
    public void addFontStyleColumn() {
        db.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN font_style TEXT");
    }

    public boolean columnExists(String name) {
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + TABLE + ")", null);
        try {
            while (cursor.moveToNext()) {
                if (name.equals(cursor.getString(cursor.getColumnIndex("name")))) {
                    return true;
                }
            }
            return false;
        } finally {
            cursor.close();
        }
    }

    /**
     * Empties the table, so that the theme saved next is its only row.
     */
    public void dropTable() {
        // A null where clause removes every row while the table and its columns stay.
        db.delete(TABLE, null, null);
    }

    public void saveTheme(String packageName, String textColor, String hintColor, String fontPath) {
        ContentValues values = new ContentValues();
        values.put("package_name", packageName);
        values.put("text_color", textColor);
        values.put("hint_color", hintColor);
        // Without the font_style column SQLiteDatabase.insert fails and returns -1, so
        // addFontStyleColumn must have run first.
        values.put("font_style", fontPath);
        db.insert(TABLE, null, values);
    }

    public String getTextColor(String packageName) {
        return read("text_color", "package_name = ?", new String[]{packageName});
    }

    public String getHintColor(String packageName) {
        return read("hint_color", "package_name = ?", new String[]{packageName});
    }

    /**
     * The package of the stored row, or null when there is none.
     */
    public String getPackageName() {
        return read("package_name", null, null);
    }

    private String read(String column, String selection, String[] args) {
        // The limit "1" keeps one row; with no ORDER BY, which of several matching rows comes back
        // is not defined.
        Cursor cursor = db.query(TABLE, new String[]{column}, selection, args, null, null, null, "1");
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
