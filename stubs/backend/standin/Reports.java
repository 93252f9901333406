package standin;

/**
 * Reports, business, targets and quizzes: the endpoints of these jobs.
 */
class Reports {

    static void register(StandInBackend backend) {
    }
}
