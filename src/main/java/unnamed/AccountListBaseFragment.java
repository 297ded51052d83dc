/*
 * Base for account-list steps of a wizard: on creation it registers itself as child of the
 * ScheduleWizardFragment found under its simple class name, returns false from shouldRegister, and
 * makes subclasses supply navigation, state restore, loading and list-ready hooks.
 */
package unnamed;

import android.os.Bundle;

public abstract class AccountListBaseFragment extends RequestFragment {

    protected ScheduleWizardFragment getListFragment() {
        return ((ScheduleWizardFragment) this.host.getSupportFragmentManager().findFragmentByTag(ScheduleWizardFragment.class.getSimpleName()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getListFragment().setChildFragment(this);
    }

    @Override
    public boolean shouldRegister() {
        return false;
    }

    // protected methods
    protected abstract void navigateWithSelection(Bundle args);

    protected abstract void restoreState(Bundle savedState);

    protected abstract void hideLoading();

    protected abstract void onListReady();
}
