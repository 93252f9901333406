package standin;

/**
 * The wall and chat, notifications and device commands: the endpoints of these jobs.
 */
class Wall {

    static void register(StandInBackend backend) {
    }
}
