/* Part of the backend replacement (see Server). */
package backend;

class WebPay {
    static void register(final Server server) {
    }
}
