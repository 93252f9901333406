package standin;

/**
 * Business, targets, incentives and campaigns: the endpoints of these jobs.
 */
class Business {

    static void register(StandInBackend backend) {
    }
}
