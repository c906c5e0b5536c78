// Stand-in for Realm's TableQuery in the app's on-device database: equality conditions on string
// columns. queryValidated is written by the app and read by nothing, since this store needs no
// validation.
package io.realm.internal;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TableQuery {
    public final long nativePtr;
    public boolean queryValidated;
    public final Table table;
    private final List<Equal> conditions = new ArrayList<>();

    private static final class Equal {
        final Field field;
        final String value;
        final boolean caseSensitive;

        Equal(Field field, String value, boolean caseSensitive) {
            this.field = field;
            this.value = value;
            this.caseSensitive = caseSensitive;
        }

        boolean test(Object row) throws IllegalAccessException {
            String actual = (String) field.get(row);
            if (actual == null || value == null) {
                return actual == value;
            }
            return caseSensitive ? actual.equals(value) : actual.equalsIgnoreCase(value);
        }
    }

    public TableQuery(NativeContext context, Table table, long nativeQueryPtr) {
        this.nativePtr = nativeQueryPtr;
        this.table = table;
    }

    /** Adds the condition: the string column at the end of the path equals the value. */
    public void nativeEqual(long queryPtr, long[] columnPath, String value, boolean caseSensitive) {
        if (queryPtr != nativePtr) {
            throw new IllegalArgumentException("Not this query's handle: " + queryPtr);
        }
        conditions.add(new Equal(table.fields.get((int) columnPath[columnPath.length - 1]), value, caseSensitive));
    }

    public boolean matches(Object row) {
        try {
            for (Equal condition : conditions) {
                if (!condition.test(row)) {
                    return false;
                }
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
