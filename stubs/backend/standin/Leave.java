package standin;

/**
 * Leave and attendance: the endpoints of these jobs.
 */
class Leave {

    static void register(StandInBackend backend) {
    }
}
