// Stand-in for the shared core of the app's on-device database (its native core does not load on
// the JVM). The rows live in a JSON file in the app's files dir: read on open, read again when
// another instance of the same file has committed since, and written on each commit.
package io.realm.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class SharedRealm {
    /** Commits made in this process, by file. */
    private static final Map<String, Integer> commits = new HashMap<>();

    public final File file;
    public final Map<Class<?>, Table> tables = new HashMap<>();
    private JSONObject stored;
    private int seen;
    private boolean inTransaction;

    public SharedRealm(File file) {
        this.file = file;
        read();
    }

    public Table table(Class<?> modelClass) {
        Table table = tables.get(modelClass);
        if (table == null) {
            table = new Table(modelClass);
            tables.put(modelClass, table);
            fill(table);
        }
        return table;
    }

    /** Reads the file again if another instance committed to it since this one last read it. */
    public void refresh() {
        if (!inTransaction && seen != commitCount()) {
            read();
            for (Table table : tables.values()) {
                fill(table);
            }
        }
    }

    public void beginTransaction() {
        refresh();
        inTransaction = true;
    }

    public void commitTransaction() {
        try {
            for (Table table : tables.values()) {
                JSONArray rows = new JSONArray();
                for (Object row : table.rows) {
                    JSONObject json = new JSONObject();
                    for (Field field : table.fields) {
                        json.put(field.getName(), field.get(row));
                    }
                    rows.put(json);
                }
                stored.put(table.modelClass.getName(), rows);
            }
            Files.write(file.toPath(), stored.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException | IllegalAccessException | IOException e) {
            throw new IllegalStateException("Could not write " + file, e);
        }
        inTransaction = false;
        synchronized (commits) {
            seen = commitCount() + 1;
            commits.put(file.getAbsolutePath(), seen);
        }
    }

    private int commitCount() {
        synchronized (commits) {
            Integer count = commits.get(file.getAbsolutePath());
            return count == null ? 0 : count;
        }
    }

    private void read() {
        seen = commitCount();
        try {
            stored = file.exists()
                    ? new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                    : new JSONObject();
        } catch (JSONException | IOException e) {
            throw new IllegalStateException("Could not read " + file, e);
        }
    }

    private void fill(Table table) {
        table.rows.clear();
        JSONArray rows = stored.optJSONArray(table.modelClass.getName());
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject json = rows.optJSONObject(i);
            Object row = table.newRow();
            try {
                for (Field field : table.fields) {
                    field.set(row, json.isNull(field.getName()) ? null : json.get(field.getName()));
                }
            } catch (JSONException | IllegalAccessException e) {
                throw new IllegalStateException("Could not read a row of " + file, e);
            }
            table.rows.add(row);
        }
    }
}
