package com.seltator.zoom.commons;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's single SQLite gateway, shared through Global.getInstance().getDbObj().
 *
 * The database file is the one Context.deleteDatabase(dbName) removes. When the file is new (its
 * user_version is still 0) the schema shipped in assets/zoom_schema.sql is run on it.
 *
 * openDataBase and close are real and not counted: openDataBase does nothing when the connection
 * is open and reopens it when it was closed; close may be called any number of times. The db
 * field keeps the last connection after close, so callers can still ask db.isOpen().
 *
 * Rows are mapped to data objects by name, ignoring case: a column fills the public field of the
 * same name, a field is written to the column of the same name. Columns without a field and
 * fields without a column are skipped.
 */
public class DBConnect {

	public static final String SCHEMA_ASSET = "zoom_schema.sql";
	private static final int SCHEMA_VERSION = 1;

	public SQLiteDatabase db;

	private Context context;
	private String dbName;

	// lower-case table name -> (lower-case column name -> column name)
	private HashMap<String, HashMap<String, String>> tableColumns = new HashMap<String, HashMap<String, String>>();

	public DBConnect(Context context, String dbName) {
		if (context != null && context.getApplicationContext() != null)
			this.context = context.getApplicationContext();
		else
			this.context = context;
		this.dbName = dbName;
		// the folder this device keeps its databases in (BackupRestoreUtility copies from and to it)
		if (this.context != null)
			Constant.DB_PATH = this.context.getDatabasePath(dbName).getParent() + "/";
		try {
			openDataBase();
		} catch (Exception e) {
			errorLog("Database " + dbName + " could not be opened: " + e.getMessage());
			e.printStackTrace();
		}
	}

	private Context getContext() {
		if (context == null)
			context = Global.getInstance().getMainContext();
		return context;
	}

	private File getDataBaseFile() {
		Context ctx = getContext();
		if (ctx != null)
			return ctx.getDatabasePath(dbName);
		return new File(Constant.DB_PATH + dbName);
	}

	/**
	 * Opens the connection unless it is already open. A missing file is created and gets the
	 * bundled schema.
	 */
	public synchronized void openDataBase() {
		if (db != null && db.isOpen())
			return;

		File file = getDataBaseFile();
		File dir = file.getParentFile();
		if (dir != null && !dir.exists())
			dir.mkdirs();

		SQLiteDatabase newDb = SQLiteDatabase.openDatabase(file.getPath(), null,
				SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY
						| SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		try {
			if (newDb.getVersion() == 0)
				createSchema(newDb);
		} catch (RuntimeException e) {
			newDb.close();
			throw e;
		}
		tableColumns.clear();
		db = newDb;
	}

	/** Runs assets/zoom_schema.sql on a new database in one transaction. */
	private void createSchema(SQLiteDatabase newDb) {
		log("Creating schema of " + dbName);
		String script = readSchema();
		newDb.beginTransaction();
		try {
			for (String statement : script.split(";")) {
				if (statement.trim().length() > 0)
					newDb.execSQL(statement);
			}
			newDb.setVersion(SCHEMA_VERSION);
			newDb.setTransactionSuccessful();
		} finally {
			newDb.endTransaction();
		}
	}

	/** The schema text without "--" comments (the script holds no quoted "--" and no ";" inside a statement). */
	private String readSchema() {
		Context ctx = getContext();
		if (ctx == null)
			throw new IllegalStateException("No context to read " + SCHEMA_ASSET);
		StringBuilder sb = new StringBuilder();
		InputStream in = null;
		try {
			in = ctx.getAssets().open(SCHEMA_ASSET);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				int comment = line.indexOf("--");
				if (comment >= 0)
					line = line.substring(0, comment);
				sb.append(line).append('\n');
			}
		} catch (java.io.IOException e) {
			throw new IllegalStateException("Cannot read " + SCHEMA_ASSET, e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (java.io.IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

	/** Closes the connection if it is open; safe to repeat. db keeps the closed connection. */
	public synchronized void close() {
		if (db != null && db.isOpen())
			db.close();
	}

	public synchronized SQLiteDatabase getDB() {
		openDataBase();
		return db;
	}

	/** Runs a query on the open connection; null when the SQL fails. */
	public synchronized Cursor execQuery(String sql) {
		return execQuery(sql, null);
	}

	public synchronized Cursor execQuery(String sql, String[] selectionArgs) {
		try {
			openDataBase();
			Cursor cursor = db.rawQuery(sql, selectionArgs);
			// fill the first window now, while the connection is certainly open
			cursor.getCount();
			return cursor;
		} catch (Exception e) {
			errorLog("execQuery failed: " + sql + " : " + e.getMessage());
			return null;
		}
	}

	/** Runs a statement that returns no rows. SQL errors reach the caller. */
	public synchronized void execNonQuery(String sql) {
		openDataBase();
		db.execSQL(sql);
	}

	/** One new object of template's class per row, its public fields filled from the columns of the same name (text only). */
	public synchronized ArrayList<Object> fetchAllRows(String sql, Object template) {
		return fetchRows(sql, template, false);
	}

	/** Like fetchAllRows. */
	public synchronized ArrayList<Object> fetchAllData(String sql, Object template) {
		return fetchRows(sql, template, false);
	}

	/** Like fetchAllRows, and byte[] fields (the custSignature blob) are filled too. */
	public synchronized ArrayList<Object> fetchOrderOrInvoiceRows(String sql, Object template) {
		return fetchRows(sql, template, true);
	}

	private ArrayList<Object> fetchRows(String sql, Object template, boolean withBlobs) {
		openDataBase();
		ArrayList<Object> rows = new ArrayList<Object>();
		Class<?> cls = template.getClass();
		HashMap<String, ArrayList<Field>> fields = getFieldsByName(cls);
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, null);
			int columnCount = cursor.getColumnCount();
			ArrayList<Field>[] columnFields = new ArrayList[columnCount];
			for (int i = 0; i < columnCount; i++)
				columnFields[i] = fields.get(cursor.getColumnName(i).toLowerCase());

			while (cursor.moveToNext()) {
				Object row = cls.newInstance();
				for (int i = 0; i < columnCount; i++) {
					if (columnFields[i] == null)
						continue;
					for (Field field : columnFields[i])
						setField(row, field, cursor, i, withBlobs);
				}
				rows.add(row);
			}
		} catch (InstantiationException e) {
			throw new IllegalArgumentException("Cannot create " + cls.getName(), e);
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException("Cannot fill " + cls.getName(), e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return rows;
	}

	private void setField(Object row, Field field, Cursor cursor, int i, boolean withBlobs) throws IllegalAccessException {
		int type = cursor.getType(i);
		Class<?> t = field.getType();
		if (t == byte[].class) {
			if (withBlobs && type == Cursor.FIELD_TYPE_BLOB)
				field.set(row, cursor.getBlob(i));
			return;
		}
		if (type == Cursor.FIELD_TYPE_BLOB)
			return;
		if (t == String.class) {
			field.set(row, cursor.getString(i));
			return;
		}
		if (type == Cursor.FIELD_TYPE_NULL)
			return;
		String text = cursor.getString(i).trim();
		try {
			if (t == int.class || t == Integer.class)
				field.set(row, (int) Double.parseDouble(text));
			else if (t == long.class || t == Long.class)
				field.set(row, (long) Double.parseDouble(text));
			else if (t == short.class || t == Short.class)
				field.set(row, (short) Double.parseDouble(text));
			else if (t == double.class || t == Double.class)
				field.set(row, Double.parseDouble(text));
			else if (t == float.class || t == Float.class)
				field.set(row, Float.parseFloat(text));
			else if (t == boolean.class || t == Boolean.class)
				field.set(row, text.equals("1") || text.equalsIgnoreCase("true"));
		} catch (NumberFormatException e) {
			// a non-numeric value leaves the field at its default
		}
	}

	/** Public instance fields of cls (inherited ones included), by lower-case name. */
	private HashMap<String, ArrayList<Field>> getFieldsByName(Class<?> cls) {
		HashMap<String, ArrayList<Field>> fields = new HashMap<String, ArrayList<Field>>();
		for (Field field : cls.getFields()) {
			if (Modifier.isStatic(field.getModifiers()))
				continue;
			String key = field.getName().toLowerCase();
			ArrayList<Field> list = fields.get(key);
			if (list == null) {
				list = new ArrayList<Field>();
				fields.put(key, list);
			}
			list.add(field);
		}
		return fields;
	}

	/**
	 * Inserts row's non-null fields (images included) into the columns of the same name; the new
	 * rowid, -1 on failure.
	 */
	public synchronized long insert(String table, Object row) {
		openDataBase();
		return db.insert(table, null, toContentValues(table, row, true));
	}

	/** Like insert, without the byte[] fields: callers write images by a separate update. */
	public synchronized long insertNew(String table, Object row) {
		openDataBase();
		return db.insert(table, null, toContentValues(table, row, false));
	}

	/**
	 * Writes row's non-null fields, images excepted, to the rows whereClause selects (raw SQL,
	 * already quoted by the caller). The number of rows changed, -1 on failure.
	 */
	public synchronized long update(String table, Object row, String whereClause) {
		try {
			openDataBase();
			ContentValues values = toContentValues(table, row, false);
			if (values.size() == 0)
				return 0;
			return db.update(table, values, whereClause, null);
		} catch (Exception e) {
			errorLog("update of " + table + " failed: " + e.getMessage());
			return -1;
		}
	}

	private ContentValues toContentValues(String table, Object row, boolean withBlobs) {
		HashMap<String, String> columns = getColumns(table);
		ContentValues values = new ContentValues();
		for (Field field : row.getClass().getFields()) {
			int mod = field.getModifiers();
			if (Modifier.isStatic(mod) || Modifier.isFinal(mod))
				continue;
			String column = columns.get(field.getName().toLowerCase());
			if (column == null)
				continue;
			Object value;
			try {
				value = field.get(row);
			} catch (IllegalAccessException e) {
				continue;
			}
			// a null field is not written: an insert leaves the column's default, an update
			// keeps the stored value (an image the caller did not load, for example)
			if (value == null)
				continue;
			Class<?> t = field.getType();
			if (t == String.class)
				values.put(column, (String) value);
			else if (t == byte[].class) {
				if (withBlobs)
					values.put(column, (byte[]) value);
			} else if (t == int.class || t == Integer.class || t == long.class || t == Long.class
					|| t == short.class || t == Short.class)
				values.put(column, ((Number) value).longValue());
			else if (t == double.class || t == Double.class || t == float.class || t == Float.class)
				values.put(column, ((Number) value).doubleValue());
			else if (t == boolean.class || t == Boolean.class)
				values.put(column, ((Boolean) value) ? 1 : 0);
		}
		return values;
	}

	/** The columns of table (lower-case name -> name), read once per connection. */
	private HashMap<String, String> getColumns(String table) {
		String key = table.toLowerCase();
		HashMap<String, String> columns = tableColumns.get(key);
		if (columns != null)
			return columns;
		columns = new HashMap<String, String>();
		Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
		try {
			int nameIndex = cursor.getColumnIndex("name");
			while (cursor.moveToNext()) {
				String name = cursor.getString(nameIndex);
				columns.put(name.toLowerCase(), name);
			}
		} finally {
			cursor.close();
		}
		tableColumns.put(key, columns);
		return columns;
	}

	private void log(String msg) {
		Log.d("DBConnect", msg);
	}

	private void errorLog(String msg) {
		Log.e("DBConnect", msg);
	}
}
