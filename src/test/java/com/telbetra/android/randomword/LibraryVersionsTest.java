package com.telbetra.android.randomword;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import c.d.b.u.a_2;
import c.d.b.u.b_2;
import c.d.b.u.c_2;
import c.d.b.u.e_2;
import c.d.b.u.f_2;
import c.d.b.u.h_2;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.components.Dependency;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Job 8: the user agent of the library versions, through Firebase's component runtime. */
@RunWith(RobolectricTestRunner.class)
public class LibraryVersionsTest {

    @Test
    public void userAgentJoinsTheVersionsThenTheRegistrars() {
        Context context = RuntimeEnvironment.getApplication();
        ComponentRuntime runtime = new ComponentRuntime(Runnable::run, Collections.emptyList(),
                Component.of(context, Context.class),
                Component.intoSetBuilder(f_2.class)
                        .add(Dependency.required(Context.class))
                        .factory(new b_2("app", ctx -> ctx.getPackageName().length() > 0 ? "2.1" : "?")).build(),
                Component.intoSet(new c_2("kotlin", "1.4"), f_2.class),
                Component.builder(h_2.class).add(Dependency.setOf(f_2.class)).factory(a_2.a).build());

        assertEquals("app/2.1 kotlin/1.4", runtime.get(h_2.class).a());
        c_2 extra = new c_2("extra", "3");
        synchronized (e_2.a.b) {
            e_2.a.b.add(extra);
        }
        try {
            assertEquals("app/2.1 kotlin/1.4 extra/3", runtime.get(h_2.class).a());
        } finally {
            synchronized (e_2.a.b) {
                e_2.a.b.remove(extra);
            }
        }
    }
}
