package standin;

/**
 * Reports: the endpoints of these jobs.
 */
class Reports {

    static void register(StandInBackend backend) {
    }
}
