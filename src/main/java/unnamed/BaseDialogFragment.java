package unnamed;

/**
 * Picker dialog built through the styled dialog's Builder. Its buttons also tell the screen, when
 * the screen listens for them.
 */
public abstract class BaseDialogFragment extends eu.inmite.android.lib.dialogs.BaseDialogFragment {

    /**
     * Null when the screen does not listen.
     */
    protected LifecycleCallbacks getDialogListener() {
        if (getActivity() instanceof LifecycleCallbacks) {
            return (LifecycleCallbacks) getActivity();
        }
        return null;
    }
}
