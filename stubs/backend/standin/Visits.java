package standin;

/**
 * Visits, tour plans and clients: the endpoints of these jobs.
 */
class Visits {

    static void register(StandInBackend backend) {
    }
}
