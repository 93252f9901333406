package standin;

/**
 * Expenses (TA/DA): the endpoints of these jobs.
 */
class Expenses {

    static void register(StandInBackend backend) {
    }
}
