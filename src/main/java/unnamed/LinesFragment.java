/*
 * Shows one pager page of generic details. newInstance puts the lines into the fragment's argument
 * Bundle. onCreateView reads them back, wraps a new GenericDetailsView in a ScrollView and hands
 * the view and the lines to a DetailsPopulator, with the host activity as its BaseScreen.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;

import pt.inm.bancomais.views.GenericDetailsView;
import pt.inm.banka.webrequests.entities.responses.generic.LineResponseData;

/**
 * One pager page of generic details: its lines, one under the other, in a scrolling view.
 */
public class LinesFragment extends Fragment {

    private static final String LINES_ARG = "LINES_ARG";

    public static LinesFragment newInstance(ArrayList<LineResponseData> lines) {
        Bundle arguments = new Bundle();
        // The lines go in the arguments Bundle so the framework restores them if it recreates the
        // fragment.
        arguments.putParcelableArrayList(LINES_ARG, lines);
        LinesFragment fragment = new LinesFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Relies on the fragment having been made through newInstance; without arguments
        // getArguments returns null.
        ArrayList<LineResponseData> lines = getArguments().getParcelableArrayList(LINES_ARG);

        GenericDetailsView detailsView = new GenericDetailsView(getActivity());
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.addView(detailsView);

        // The host activity must be a BaseScreen, or the cast throws ClassCastException; the
        // populator object itself is not kept.
        new DetailsPopulator((BaseScreen) getActivity(), detailsView, lines);
        return scrollView;
    }
}
