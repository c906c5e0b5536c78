/*
 * Builds a Firebase ComponentRuntime with a Context, two LibraryVersion set members and the
 * user-agent publisher, then checks the header text it produces. The publisher turns the set's
 * versions into a fixed prefix and appends whatever is in the global registrar's set on each call.
 * The test adds an entry there under the set's lock and removes it in finally, so the shared
 * singleton is left as it was found.
 */
package com.telbetra.android.randomword;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.components.Dependency;
import com.google.firebase.platforminfo.AutoValue_LibraryVersion;
import com.google.firebase.platforminfo.GlobalLibraryVersionRegistrar;
import com.google.firebase.platforminfo.LibraryVersion;
import com.google.firebase.platforminfo.LibraryVersionFactory;
import com.google.firebase.platforminfo.UserAgentPublisher;
import com.google.firebase.platforminfo.UserAgentPublisherFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The user agent of the library versions, through Firebase's component runtime. */
@RunWith(RobolectricTestRunner.class)
public class LibraryVersionsTest {

    @Test
    public void userAgentJoinsTheVersionsThenTheRegistrars() {
        Context context = RuntimeEnvironment.getApplication();
        // The app's version comes from the extractor, which gives 2.1 for any non-empty package
        // name, so the result does not depend on the test's package.
        ComponentRuntime runtime = new ComponentRuntime(Runnable::run, Collections.emptyList(),
                Component.of(context, Context.class),
                Component.intoSetBuilder(LibraryVersion.class)
                        .add(Dependency.required(Context.class))
                        .factory(new LibraryVersionFactory("app", ctx -> ctx.getPackageName().length() > 0 ? "2.1" : "?")).build(),
                Component.intoSet(new AutoValue_LibraryVersion("kotlin", "1.4"), LibraryVersion.class),
                Component.builder(UserAgentPublisher.class).add(Dependency.setOf(LibraryVersion.class))
                        .factory(UserAgentPublisherFactory.INSTANCE).build());

        // With the registrar's set still empty, the result is only the prefix, with no trailing
        // space.
        assertEquals("app/2.1 kotlin/1.4", runtime.get(UserAgentPublisher.class).getUserAgent());
        AutoValue_LibraryVersion extra = new AutoValue_LibraryVersion("extra", "3");
        synchronized (GlobalLibraryVersionRegistrar.INSTANCE.versions) {
            GlobalLibraryVersionRegistrar.INSTANCE.versions.add(extra);
        }
        try {
            // The same publisher now returns the prefix, one space and the registrar's entry,
            // because the registrar is read again on every call.
            assertEquals("app/2.1 kotlin/1.4 extra/3", runtime.get(UserAgentPublisher.class).getUserAgent());
        } finally {
            synchronized (GlobalLibraryVersionRegistrar.INSTANCE.versions) {
                GlobalLibraryVersionRegistrar.INSTANCE.versions.remove(extra);
            }
        }
    }
}
