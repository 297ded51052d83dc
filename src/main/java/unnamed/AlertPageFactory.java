/*
 * Builds pager pages that each show a centred "n/3" label, carrying the page's position in
 * fragment arguments.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The pages of the alerts pager (AlertsFragment): page n shows its number among the three.
 */
public class AlertPageFactory {

    private static final String POSITION_ARG = "POSITION_ARG";

    public static Fragment newInstance(int position) {
        // Arguments rather than a constructor parameter, since the framework recreates fragments
        // through the no-argument constructor and restores their arguments.
        Fragment page = new AlertPage();
        Bundle arguments = new Bundle();
        arguments.putInt(POSITION_ARG, position);
        page.setArguments(arguments);
        return page;
    }

    public static class AlertPage extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(getActivity());
            text.setGravity(Gravity.CENTER);
            // Positions count from 0, so position 0 shows "1/3" and position 2 shows "3/3"; the
            // total is fixed at three.
            text.setText((getArguments().getInt(POSITION_ARG) + 1) + "/3");
            return text;
        }
    }
}
