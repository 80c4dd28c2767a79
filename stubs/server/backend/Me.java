/* Part of the backend replacement (see Server). */
package backend;

class Me {
    static void register(final Server server) {
    }
}
