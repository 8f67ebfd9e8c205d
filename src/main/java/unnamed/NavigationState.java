package unnamed;

/** The neighbouring states of the main menu; nothing sets them. */
final class NavigationState {

    static Object nextState, prevState;
}
