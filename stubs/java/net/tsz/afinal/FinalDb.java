// Stand-in for the afinal library (not served): a small SQLite ORM that maps bean fields to columns by reflection.
package net.tsz.afinal;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.db.sqlite.DbModel;
import net.tsz.afinal.exception.DbException;

public class FinalDb {
	/** One instance per database name, so every create(...) of a name shares the same connection. */
	private static final Map<String, FinalDb> instances = new HashMap<>();
	private final SQLiteDatabase db;
	private final Set<String> checkedTables = ConcurrentHashMap.newKeySet();

	public interface DbUpdateListener {
		void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	}

	private FinalDb(Context context, String dbName, int dbVersion, DbUpdateListener listener) {
		db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
		int old = db.getVersion();
		if (old < dbVersion) {
			// A new file has version 0 and gets its tables on first use; only an older file is upgraded.
			if (old > 0 && listener != null) {
				listener.onUpgrade(db, old, dbVersion);
			}
			db.setVersion(dbVersion);
		}
	}

	public static FinalDb create(Context context, String dbName) {
		return create(context, dbName, false, 1, null);
	}

	/**
	 * isDebug is ignored; afinal logs each SQL statement when it is true.
	 */
	public static synchronized FinalDb create(Context context, String dbName, boolean isDebug, int dbVersion, DbUpdateListener listener) {
		FinalDb finalDb = instances.get(dbName);
		if (finalDb == null) {
			finalDb = new FinalDb(context, dbName, dbVersion, listener);
			instances.put(dbName, finalDb);
		}
		return finalDb;
	}

	/** Inserts the bean; a numeric id is left to SQLite and the bean keeps its own (a server id stays as it is). */
	public void save(Object entity) {
		Class<?> c = entity.getClass();
		checkTableExist(c);
		Field id = idField(c);
		StringBuilder cols = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		List<Object> args = new ArrayList<>();
		for (Field f : fields(c)) {
			if (f.equals(id) && isAuto(f)) {
				continue;
			}
			cols.append(",\"").append(f.getName()).append('"');
			marks.append(",?");
			args.add(toDb(read(f, entity)));
		}
		String sql = "INSERT INTO \"" + table(c) + "\""
				+ (args.isEmpty() ? " DEFAULT VALUES" : " (" + cols.substring(1) + ") VALUES (" + marks.substring(1) + ")");
		try {
			SQLiteStatement st = db.compileStatement(sql);
			for (int i = 0; i < args.size(); i++) {
				DatabaseUtils.bindObjectToProgram(st, i + 1, args.get(i));
			}
			st.executeInsert();
			st.close();
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	public void delete(Object entity) {
		Class<?> c = entity.getClass();
		Field id = idField(c);
		exec(c, "DELETE FROM \"" + table(c) + "\" WHERE \"" + id.getName() + "\" = ?", toDb(read(id, entity)));
	}

	public void deleteAll(Class<?> c) {
		exec(c, "DELETE FROM \"" + table(c) + "\"");
	}

	public void deleteByWhere(Class<?> c, String where) {
		exec(c, "DELETE FROM \"" + table(c) + "\" WHERE " + where);
	}

	public <T> List<T> findAll(Class<T> c) {
		return find(c, null, null);
	}

	public <T> List<T> findAll(Class<T> c, String orderBy) {
		return find(c, null, orderBy);
	}

	public <T> List<T> findAllByWhere(Class<T> c, String where) {
		return find(c, where, null);
	}

	/** The first row of the query, or null when it has none. */
	public DbModel findDbModelBySQL(String sql) {
		List<DbModel> list = findDbModelListBySQL(sql);
		return list.isEmpty() ? null : list.get(0);
	}

	public List<DbModel> findDbModelListBySQL(String sql) {
		List<DbModel> list = new ArrayList<>();
		try (Cursor cursor = db.rawQuery(sql, null)) {
			while (cursor.moveToNext()) {
				DbModel model = new DbModel();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					model.getDataMap().put(cursor.getColumnName(i), value(cursor, i));
				}
				list.add(model);
			}
		} catch (SQLException e) {
			throw new DbException(e);
		}
		return list;
	}

	/** Creates the bean's table when it is missing. Reached by reflection from the app. */
	private void checkTableExist(Class<?> c) {
		String table = table(c);
		if (checkedTables.contains(table)) {
			return;
		}
		Field id = idField(c);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table).append("\" (");
		for (Field f : fields(c)) {
			sql.append('"').append(f.getName()).append("\" ").append(sqlType(f.getType()));
			if (f.equals(id)) {
				sql.append(isAuto(f) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
			}
			sql.append(',');
		}
		sql.setCharAt(sql.length() - 1, ')');
		try {
			db.execSQL(sql.toString());
		} catch (SQLException e) {
			throw new DbException(e);
		}
		checkedTables.add(table);
	}

	private <T> List<T> find(Class<T> c, String where, String orderBy) {
		checkTableExist(c);
		String sql = "SELECT * FROM \"" + table(c) + "\"" + (where == null ? "" : " WHERE " + where)
				+ (orderBy == null ? "" : " ORDER BY " + orderBy);
		List<T> list = new ArrayList<>();
		try {
			Constructor<T> ctor = c.getDeclaredConstructor();
			ctor.setAccessible(true);
			for (DbModel model : findDbModelListBySQL(sql)) {
				T bean = ctor.newInstance();
				for (Field f : fields(c)) {
					Object v = model.get(f.getName());
					if (v != null) {
						write(f, bean, fromDb(f.getType(), v));
					}
				}
				list.add(bean);
			}
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		}
		return list;
	}

	private void exec(Class<?> c, String sql, Object... args) {
		checkTableExist(c);
		try {
			db.execSQL(sql, args);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private static String table(Class<?> c) {
		Table t = c.getAnnotation(Table.class);
		return t != null ? t.name() : c.getName().replace('.', '_');
	}

	/** The stored fields: instance fields of the types below, this class's and its superclasses'. */
	private static List<Field> fields(Class<?> c) {
		List<Field> list = new ArrayList<>();
		for (; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int mod = f.getModifiers();
				if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && sqlType(f.getType()) != null) {
					f.setAccessible(true);
					list.add(f);
				}
			}
		}
		return list;
	}

	/** The @Id field, else the field named id or _id. */
	private static Field idField(Class<?> c) {
		Field byName = null;
		for (Field f : fields(c)) {
			if (f.isAnnotationPresent(Id.class)) {
				return f;
			}
			if (byName == null && (f.getName().equals("id") || f.getName().equals("_id"))) {
				byName = f;
			}
		}
		return byName;
	}

	private static boolean isAuto(Field f) {
		return isAutoType(f.getType());
	}

	private static String sqlType(Class<?> t) {
		if (t == String.class) {
			return "TEXT";
		}
		if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
			return "REAL";
		}
		if (isAutoType(t) || t == boolean.class || t == Boolean.class || t == Date.class) {
			return "INTEGER";
		}
		return null;
	}

	private static boolean isAutoType(Class<?> t) {
		return t == int.class || t == Integer.class || t == long.class || t == Long.class;
	}

	private static Object toDb(Object v) {
		return v instanceof Date ? ((Date) v).getTime() : v;
	}

	private static Object fromDb(Class<?> t, Object v) {
		if (t == String.class) {
			return v.toString();
		}
		Number n = v instanceof Number ? (Number) v : new BigDecimal(v.toString());
		if (t == Date.class) {
			return new Date(n.longValue());
		}
		if (t == boolean.class || t == Boolean.class) {
			return n.intValue() != 0;
		}
		if (t == double.class || t == Double.class) {
			return n.doubleValue();
		}
		if (t == float.class || t == Float.class) {
			return n.floatValue();
		}
		if (t == long.class || t == Long.class) {
			return n.longValue();
		}
		return n.intValue();
	}

	private static Object value(Cursor cursor, int i) {
		switch (cursor.getType(i)) {
			case Cursor.FIELD_TYPE_INTEGER:
				return cursor.getLong(i);
			case Cursor.FIELD_TYPE_FLOAT:
				return cursor.getDouble(i);
			case Cursor.FIELD_TYPE_STRING:
				return cursor.getString(i);
			case Cursor.FIELD_TYPE_BLOB:
				return cursor.getBlob(i);
			default:
				return null;
		}
	}

	private static Object read(Field f, Object bean) {
		try {
			return f.get(bean);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	private static void write(Field f, Object bean, Object v) {
		try {
			f.set(bean, v);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}
}
