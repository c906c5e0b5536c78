/*
 * Builds a user-agent string from library versions. The constructor formats the set it receives
 * once into a fixed prefix. On each call, getUserAgent appends whatever versions the shared
 * GlobalLibraryVersionRegistrar holds at that moment. toUserAgent renders a set as name/version
 * tokens separated by single spaces, in the set's iteration order.
 */
package com.google.firebase.platforminfo;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public class DefaultUserAgentPublisher implements UserAgentPublisher {
    public final String libraryVersionsUserAgent;
    public final GlobalLibraryVersionRegistrar registrar;

    @Override // com.google.firebase.platforminfo.UserAgentPublisher
    public String getUserAgent() {
        GlobalLibraryVersionRegistrar store = this.registrar;
        Set<LibraryVersion> registered;
        // Takes the registrar's set under its own lock, which is the rule the registrar's field
        // documents.
        synchronized (store.versions) {
            registered = Collections.unmodifiableSet(store.versions);
        }
        // With nothing registered, the prefix is returned alone, so no trailing space is added.
        if (registered.isEmpty()) {
            return this.libraryVersionsUserAgent;
        }
        StringBuilder builder = new StringBuilder().append(this.libraryVersionsUserAgent).append(' ');
        Set<LibraryVersion> current;
        synchronized (store.versions) {
            current = Collections.unmodifiableSet(store.versions);
        }
        return builder.append(toUserAgent(current)).toString();
    }

    public DefaultUserAgentPublisher(Set<LibraryVersion> set, GlobalLibraryVersionRegistrar store) {
        this.libraryVersionsUserAgent = toUserAgent(set);
        this.registrar = store;
    }

    /**
     * For a set holding name "a" with version "1.0" and name "b" with version "2.3", the result is
     * "a/1.0 b/2.3". An empty set gives an empty string, because the loop never runs.
     */
    public static String toUserAgent(Set<LibraryVersion> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersion> iterator = set.iterator();
        while (iterator.hasNext()) {
            LibraryVersion next = iterator.next();
            sb.append(next.getLibraryName());
            sb.append('/');
            sb.append(next.getVersion());
            if (iterator.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }
}
