package standin;

/**
 * HR self-service: personal profile, assets, options: the endpoints of these jobs.
 */
class Ehs {

    static void register(StandInBackend backend) {
    }
}
