/*
 * Creates the UserAgentPublisher component. It gathers every LibraryVersion the container provides
 * and pairs them with the process-wide GlobalLibraryVersionRegistrar, creating that registrar on
 * first use.
 */
package com.google.firebase.platforminfo;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import java.util.Set;

public final class UserAgentPublisherFactory implements ComponentFactory<UserAgentPublisher> {
    public static final UserAgentPublisherFactory INSTANCE = new UserAgentPublisherFactory();

    @Override // com.google.firebase.components.ComponentFactory
    public final UserAgentPublisher create(ComponentContainer container) {
        Set<LibraryVersion> versions = container.setOf(LibraryVersion.class);
        // Lazily create the shared store with double-checked locking
        GlobalLibraryVersionRegistrar store = GlobalLibraryVersionRegistrar.INSTANCE;
        if (store == null) {
            synchronized (GlobalLibraryVersionRegistrar.class) {
                // Read again inside the lock, because another thread may have stored an instance
                // after the first null check. Because the field is volatile, a thread that skips
                // the lock still sees the fully built instance.
                store = GlobalLibraryVersionRegistrar.INSTANCE;
                if (store == null) {
                    store = new GlobalLibraryVersionRegistrar();
                    GlobalLibraryVersionRegistrar.INSTANCE = store;
                }
            }
        }
        return new DefaultUserAgentPublisher(versions, store);
    }
}
