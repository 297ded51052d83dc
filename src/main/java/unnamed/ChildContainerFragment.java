/*
 * Base for dialogs that show one child fragment at a time inside childContainerLayout, forwarding
 * every handled action to the child placed last.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

public abstract class ChildContainerFragment extends BaseDialogFragment2
{

    private static final String TAG = ChildContainerFragment.class.getSimpleName();

    private BaseFragment childFragment;

    @Override
    public void handleAction(String key, Bundle bundle)
    {
        if (childFragment != null)
        {
            childFragment.handleAction(key, bundle);
        }
    }


    protected void replaceChildFragment(BaseFragment fragment)
    {
        FragmentManager childFragmentManager = getChildFragmentManager();

        // The child's computeLogTag is used as the transaction tag, so the child can later be
        // looked up by that tag.
        childFragmentManager
                .beginTransaction()
                .replace(R.id.childContainerLayout, fragment, fragment.computeLogTag())
                .commit();
        childFragment = fragment;

        onMessage(TAG + " replace Child Fragment:" + fragment.computeLogTag());
    }

    /**
     * Called by child pages such as CardCancelFragment with a bundle of their current values; each
     * subclass decides what to do with it.
     */
    protected abstract void prepareArguments(Bundle bundle);
}
