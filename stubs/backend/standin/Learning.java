package standin;

/**
 * Quizzes, assessments and company files: the endpoints of these jobs.
 */
class Learning {

    static void register(StandInBackend backend) {
    }
}
