package standin;

/**
 * Orders, stockists and stock: the endpoints of these jobs.
 */
class Orders {

    static void register(StandInBackend backend) {
    }
}
