// Stand-in for the field types of the app's on-device database: only the one that the app asks for.
package io.realm;

public enum RealmFieldType {
    STRING
}
