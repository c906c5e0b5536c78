// Stand-in for Realm's ColumnInfo in the app's on-device database: field name to column index.
package io.realm.internal;

import java.util.Map;

public class ColumnInfo {
    public final Map<String, Long> indicesMap;

    public ColumnInfo(Map<String, Long> columns) {
        this.indicesMap = columns;
    }
}
