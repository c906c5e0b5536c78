// Stand-in for Realm's ColumnIndices in the app's on-device database: model class to its column
// info.
package io.realm.internal;

import java.util.HashMap;
import java.util.Map;

public class ColumnIndices {
    public final Map<Class<?>, ColumnInfo> classToColumnInfoMap = new HashMap<>();
}
