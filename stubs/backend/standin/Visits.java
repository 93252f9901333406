package standin;

/**
 * Visits and tour plans: the endpoints of these jobs.
 */
class Visits {

    static void register(StandInBackend backend) {
    }
}
