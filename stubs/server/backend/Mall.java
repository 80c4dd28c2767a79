/* Part of the backend replacement (see Server). */
package backend;

class Mall {
    static void register(final Server server) {
    }
}
