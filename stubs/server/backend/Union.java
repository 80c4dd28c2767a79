/* Part of the backend replacement (see Server). */
package backend;

class Union {
    static void register(final Server server) {
    }
}
