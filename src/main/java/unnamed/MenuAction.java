package unnamed;

/**
 * What a drawer menu entry does when it is chosen.
 */
public interface MenuAction {
    void execute();
}
