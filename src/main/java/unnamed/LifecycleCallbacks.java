package unnamed;

/**
 * A screen told which button of a picker dialog was pressed, with the dialog's code.
 */
public interface LifecycleCallbacks {
    void onPositiveClick(int code);

    void onNegativeClick(int code);

    void onNeutralClick(int code);
}
