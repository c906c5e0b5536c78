// Stand-in for the shrunk native context of the app's on-device database; this store keeps no
// native objects, so it holds nothing.
package e.a.z;

public class g_2 {
}
