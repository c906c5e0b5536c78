// Stand-in for Realm's NativeContext in the app's on-device database; this store keeps no native
// objects, so it holds nothing.
package io.realm.internal;

public class NativeContext {
}
