/* Part of the backend replacement (see Server). */
package backend;

class Home {
    static void register(final Server server) {
    }
}
