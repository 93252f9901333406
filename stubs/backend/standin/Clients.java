package standin;

/**
 * Clients, doctors, institutes and their master data: the endpoints of these jobs.
 */
class Clients {

    static void register(StandInBackend backend) {
    }
}
