package standin;

/**
 * Support tickets (NativeCall.getSupportURL() + "Ticket/..."): the endpoints of these jobs.
 */
class Support {

    static void register(StandInBackend backend) {
    }
}
