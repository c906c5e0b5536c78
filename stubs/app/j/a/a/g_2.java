// Stand-in for the callback of a Phoenix-channels client (not served): called with each message.
package j.a.a;

public interface g_2 {
    void a(e_2 message);
}
