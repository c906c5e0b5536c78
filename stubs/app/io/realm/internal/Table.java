// Stand-in for Realm's Table in the app's on-device database: the rows of one model class, its
// columns taken from the model's fields.
package io.realm.internal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class Table {
    private static final AtomicLong handles = new AtomicLong();

    public final long nativePtr;
    public final NativeContext context;
    public final Class<?> modelClass;
    public final List<Field> fields = new ArrayList<>();
    public final Map<String, Long> columns = new LinkedHashMap<>();
    public final List<Object> rows = new ArrayList<>();

    public Table(Class<?> modelClass) {
        this.nativePtr = handles.incrementAndGet();
        this.context = new NativeContext();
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
