package standin;

/**
 * Support tickets (NativeCall.getSupportURL() + "Ticket/..."): endpoints to come with the support jobs.
 */
class Support {

    static void register(StandInBackend backend) {
    }
}
