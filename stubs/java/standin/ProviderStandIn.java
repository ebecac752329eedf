/*
 * Stand-in for the system's and other apps' content providers that Robolectric lacks: contacts
 * (com.android.contacts: contacts, data, phone_lookup), the call log (call_log), the SMS inbox (sms),
 * calendar instances (com.android.calendar), the media store (media) and the separate weather app's
 * provider. A run or test registers one instance per authority
 * (Robolectric.buildContentProvider(ProviderStandIn.class).create(authority)) and fills it with insert().
 *
 * The table comes from the URI path: its segments joined by '_' (content://media/external/audio/media
 * -> external_audio_media); columns are created from the inserted values. What follows the table in a
 * query URI selects rows as the system providers read it: a trailing number is the row's _id,
 * phone_lookup/<number> matches the number column, instances/when/<begin>/<end> the instances that
 * overlap that time range. The caller's projection, selection, selectionArgs and sortOrder run as SQL.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class ProviderStandIn extends ContentProvider {
	/** Paths whose following segments are query arguments, with the rows they select. */
	private static final String[][] FILTERS = {
			{ "phone_lookup", "number = ?" },
			{ "instances/when", "\"end\" >= ? AND \"begin\" <= ?" } };

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		return true;
	}

	/** Splits the path into { table, where, args... }. */
	private static List<String> parse(Uri uri) {
		List<String> segments = new ArrayList<String>(uri.getPathSegments());
		List<String> result = new ArrayList<String>();
		String path = String.join("/", segments);
		for (String[] filter : FILTERS) {
			if (path.startsWith(filter[0] + "/")) {
				result.add(filter[0].replace('/', '_'));
				result.add(filter[1]);
				result.addAll(segments.subList(filter[0].split("/").length, segments.size()));
				return result;
			}
		}
		String last = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
		if (last.matches("\\d+")) {
			segments.remove(segments.size() - 1);
			result.add(String.join("_", segments));
			result.add("_id = ?");
			result.add(last);
		} else {
			result.add(String.join("_", segments));
			result.add(null);
		}
		return result;
	}

	private boolean hasTable(String table) {
		return DatabaseUtils.longForQuery(db, "SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
				new String[] { table }) > 0;
	}

	private List<String> columns(String table) {
		List<String> names = new ArrayList<String>();
		Cursor c = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
		while (c.moveToNext()) {
			names.add(c.getString(1));
		}
		c.close();
		return names;
	}

	/** Adds the plain column names the table lacks, so that they read as NULL. */
	private void addColumns(String table, String[] names, ContentValues values) {
		List<String> have = columns(table);
		for (String name : names) {
			if (name.matches("[A-Za-z_][A-Za-z0-9_]*") && !have.contains(name)) {
				Object v = values == null ? null : values.get(name);
				String type = v instanceof byte[] ? "BLOB" : v instanceof Number
						? (v instanceof Float || v instanceof Double ? "REAL" : "INTEGER") : "TEXT";
				db.execSQL("ALTER TABLE \"" + table + "\" ADD COLUMN \"" + name + "\" " + type);
				have.add(name);
			}
		}
	}

	/** The path's row filter AND the caller's selection; the args in the same order. */
	private static String[] where(List<String> parsed, String selection, String[] selectionArgs, StringBuilder out) {
		List<String> args = new ArrayList<String>(parsed.subList(2, parsed.size()));
		if (parsed.get(1) != null) {
			out.append(parsed.get(1));
		}
		if (selection != null && selection.length() > 0) {
			out.append(out.length() > 0 ? " AND (" + selection + ")" : selection);
			if (selectionArgs != null) {
				for (String a : selectionArgs) {
					args.add(a);
				}
			}
		}
		return args.toArray(new String[args.size()]);
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		List<String> parsed = parse(uri);
		String table = parsed.get(0);
		if (!hasTable(table)) {
			return new MatrixCursor(projection != null ? projection : new String[0]);
		}
		if (projection != null) {
			addColumns(table, projection, null);
		}
		StringBuilder w = new StringBuilder();
		String[] args = where(parsed, selection, selectionArgs, w);
		// The table is also known by the word before its last one (external_audio_media as audio), as the
		// media store's own queries name it ("audio._id AS _id").
		String[] words = table.split("_");
		String from = "\"" + table + "\"" + (words.length > 1 ? " AS \"" + words[words.length - 2] + "\"" : "");
		Cursor c = db.query(from, projection, w.length() > 0 ? w.toString() : null, args, null, null,
				sortOrder);
		c.getCount();
		return c;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		String table = parse(uri).get(0);
		if (!hasTable(table)) {
			db.execSQL("CREATE TABLE \"" + table + "\" (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
		}
		addColumns(table, values.keySet().toArray(new String[0]), values);
		long id = db.insert("\"" + table + "\"", null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		List<String> parsed = parse(uri);
		if (!hasTable(parsed.get(0))) {
			return 0;
		}
		addColumns(parsed.get(0), values.keySet().toArray(new String[0]), values);
		StringBuilder w = new StringBuilder();
		String[] args = where(parsed, selection, selectionArgs, w);
		int n = db.update("\"" + parsed.get(0) + "\"", values, w.length() > 0 ? w.toString() : null, args);
		getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}

	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
		List<String> parsed = parse(uri);
		if (!hasTable(parsed.get(0))) {
			return 0;
		}
		StringBuilder w = new StringBuilder();
		String[] args = where(parsed, selection, selectionArgs, w);
		int n = db.delete("\"" + parsed.get(0) + "\"", w.length() > 0 ? w.toString() : null, args);
		getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
