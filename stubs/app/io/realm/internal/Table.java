// Stand-in for a table of the app's on-device database: the rows of one model class, its columns
// taken from the model's fields. o and nativePtr are one handle, p and context one context.
package io.realm.internal;

import e.a.z.g_2;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class Table {
    private static final AtomicLong handles = new AtomicLong();

    public final long o;
    public final long nativePtr;
    public final g_2 p;
    public final g_2 context;
    public final Class<?> modelClass;
    public final List<Field> fields = new ArrayList<>();
    public final Map<String, Long> columns = new LinkedHashMap<>();
    public final List<Object> rows = new ArrayList<>();

    public Table(Class<?> modelClass) {
        this.o = this.nativePtr = handles.incrementAndGet();
        this.p = this.context = new g_2();
        this.modelClass = modelClass;
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                columns.put(field.getName(), (long) fields.size());
                fields.add(field);
            }
        }
    }

    /** Starts a query on the table whose handle is given; the query's handle is returned. */
    public long nativeWhere(long tablePtr) {
        if (tablePtr != nativePtr) {
            throw new IllegalArgumentException("Not this table's handle: " + tablePtr);
        }
        return handles.incrementAndGet();
    }

    @SuppressWarnings("unchecked")
    public <E> E newRow() {
        try {
            return (E) modelClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot make a " + modelClass.getName(), e);
        }
    }
}
