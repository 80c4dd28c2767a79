/* Part of the backend replacement (see Server). */
package backend;

class Tbk {
    static void register(final Server server) {
    }
}
