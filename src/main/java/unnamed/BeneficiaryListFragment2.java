/*
 * Shows a searchable list of beneficiaries in a dialog. On first creation it fetches them through
 * the beneficiary web requests, and it keeps the loaded list in the saved instance state so a
 * recreated dialog rebuilds the adapter without a new request. The fetched list is sorted by name
 * ignoring case and wrapped in BeneficiaryAdapter, which groups rows under first-letter headers.
 * Typing in the input field rebuilds the adapter over a filtered copy, and option 1 toggles the
 * search field and keyboard. Tapping a row hands the chosen beneficiary to the host screen when it
 * is a ChallengeListener, and an "UPDATE_KEY" action forces a reload.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomEditText;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.responses.beneficiary.BeneficiaryResponseData;

/**
 * Relies on onCreate running first, so mainScreen and any restored list are set. It also relies on
 * bindViews running before initViews, since initViews fills the empty-state views and the list
 * that bindViews looks up.
 */
public class BeneficiaryListFragment2 extends RequestDialogFragment
{

    private static final String TAG= BeneficiaryListFragment2.class.getSimpleName();

    /**
     * Host activity, cast in onCreate; an activity that is not a MainScreen fails that cast.
     */
    private MainScreen mainScreen;

    /**
     * Full list sorted by name; null means not loaded yet, which loadBeneficiaries takes as the
     * cue to request it from the server.
     */
    private ArrayList<BeneficiaryResponseData> beneficiaries;
    /**
     * Rebuilt from scratch on each filter call, so it holds only the matches of the latest filter
     * text.
     */
    private ArrayList<BeneficiaryResponseData> filteredBeneficiaries;
    private BeneficiaryAdapter adapter;

    private ListView listView;
    private LinearLayout emptyLayout;

    private CustomEditText searchEditText;
    private ImageView emptyIcon;
    private CustomTextView titleText2;
    private CustomTextView subtitleText;
    private BancoMaisWebRequest webRequest;

    /**
     * Caches the child views of one list row and is stored as the row's tag, so a recycled row
     * skips the findViewById lookups.
     */
    static class ViewHolder
    {
        RoundedImageView avatarView;
        CustomTextView titleView;
        CustomTextView subtitleView;
        LinearLayout sectionLayout;

        private ViewHolder()
        {
        }
    }

    /**
     * The argument bundle is empty; all data comes from the web request or from saved state.
     */
    public static BeneficiaryListFragment2 newInstance()
    {
        BeneficiaryListFragment2 beneficiaryListFragment2 = new BeneficiaryListFragment2();

        Bundle args = new Bundle();
        beneficiaryListFragment2.setArguments(args);

        return beneficiaryListFragment2;
    }

    @Override
    public void initRequest()
    {
        webRequest = new BancoMaisWebRequest(getRequestKey(), 1, false, true);
    }

    @Override
    public boolean isRetryEnabled()
    {
        return false;
    }

    @Override
    public void onRetryClicked()
    {

    }

    /**
     * Called to do initial creation of a fragment.
     * @param savedInstanceState If the fragment is being re-created from a previous saved state, this is the state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Cast here, before initViews runs, so loadBeneficiaries and the item click handler can
        // reach the host screen.
        mainScreen = (MainScreen) getActivity();
        if (null != savedInstanceState)
        {
            // A restored list makes loadBeneficiaries reuse it instead of sending the request
            // again.
            beneficiaries = savedInstanceState.getParcelableArrayList(LIST_ARGS);
        }
    }

    /**
     * Called to ask the fragment to save its current dynamic state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Saves the unfiltered list; a null list is saved as null, so the next creation requests
        // it again.
        outState.putParcelableArrayList(LIST_ARGS, beneficiaries);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_beneficiary_list, container, false);

        return view;
    }

    @Override
    protected void bindViews(ViewGroup view)
    {
        listView = (ListView) view.findViewById(R.id.listView);
        emptyLayout = (LinearLayout) view.findViewById(R.id.emptyLayout);
        titleText2 = (CustomTextView) view.findViewById(R.id.titleText2);
        subtitleText = (CustomTextView) view.findViewById(R.id.subtitleText);
        emptyIcon = (ImageView) view.findViewById(R.id.emptyLayoutImageView);
    }

    @Override
    protected void initViews()
    {
        // The empty-state texts are set and the layout hidden before loading, so nothing empty is
        // shown while the request is pending.
        setEmptyStateText();
        loadBeneficiaries();

        searchEditText = getInputField();
        // Every text change reruns the filter, including the programmatic clear done in
        // refreshSearchState.
        searchEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                filterBeneficiaries(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
        // The dialog starts with search closed; refreshSearchState then sets the search icon and
        // clears the field.
        isSearchVisible = false;
        refreshSearchState();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Only a ChallengeListener screen gets the selection, but the dialog is always
                // dismissed and the keyboard hidden.
                if ((mainScreen instanceof ChallengeListener))
                {
                    Bundle bundle = new Bundle();
                    // The item comes from the current adapter, so with a filter applied the tapped
                    // beneficiary is passed, not the one at that index in the full list.
                    bundle.putParcelable("BENEFICIARY_INFO_KEY", (BeneficiaryResponseData) parent.getItemAtPosition(position));

                    mainScreen.handleAction("FROM_BENEFICIARY_KEY", bundle);
                    onMessage("send beneficiary...");
                }

                dismiss();
                mainScreen.hideKeyboard(searchEditText);
            }
        });

    }

    /**
     * Either sends the list request and fills the adapter in its callback, or, when a list is
     * already held, builds the adapter straight from it.
     */
    private void loadBeneficiaries()
    {
        WebRequests2.EntityHandler<BeneficiaryResponseData[]> requestCallback = new WebRequests2.EntityHandler<BeneficiaryResponseData[]>()
        {
            @Override
            public void onSuccess(BeneficiaryResponseData[] result)
            {
                // The loader is hidden before the result is checked, so a null result leaves the
                // dialog with no rows and no empty message.
                hideLoader();
                if (null != result)
                {
                    // Copied into an ArrayList so it can be sorted and later saved with
                    // putParcelableArrayList.
                    beneficiaries = new ArrayList<BeneficiaryResponseData>(Arrays.asList(result));

                    if (beneficiaries == null || beneficiaries.size() == 0)
                    {
                        showEmptyState();
                    }
                    else
                    {
                        // Sorting before the adapter is built keeps names with the same first
                        // letter next to each other, which the adapter's first-letter sections
                        // depend on.
                        Collections.sort(beneficiaries, new Comparator<BeneficiaryResponseData>()
                        {
                            @Override
                            public int compare(BeneficiaryResponseData lhs, BeneficiaryResponseData rhs)
                            {
                                return compareByName(lhs, rhs);
                            }

                            public int compareByName(BeneficiaryResponseData lhs, BeneficiaryResponseData rhs)
                            {
                                // Compares character by character ignoring case, so "ana" sorts
                                // before "Bruno", and "Bia" before "Bruno" because 'i' comes
                                // before 'r'.
                                return lhs.getName().compareToIgnoreCase(rhs.getName());
                            }
                        });

                        adapter = new BeneficiaryAdapter(beneficiaries);
                        listView.setAdapter(adapter);
                        hideEmptyState();
                        // Option 1 is the search toggle handled in onOptionSelected.
                        setOptionIcon(1, R.drawable.ic_action_search);
                    }
                }
            }
        };

        if (beneficiaries == null) //load contacts only if created for the first time
        {
            showLoader();
            WebRequestsContainer.getInstance().getBeneficiaryWebRequests().getBeneficiaryList(mainScreen, webRequest, null, requestCallback);
        }
        else
        {
            adapter = new BeneficiaryAdapter(beneficiaries);
            listView.setAdapter(adapter);
            mainScreen.showActionButtonWithIcon(1, R.drawable.ic_action_search);
        }
    }

    /**
     * Fills the empty-state icon and texts once, then leaves the layout hidden until a load or an
     * adapter count of zero shows it.
     */
    private void setEmptyStateText()
    {
        emptyIcon.setImageResource(R.drawable.ic_smiley_icon);
        subtitleText.setText(getString(R.string.beneficiary_empty));
        titleText2.setText(getString(R.string.no_beneficiary));

        hideEmptyState();
    }

    private void showEmptyState()
    {
        emptyLayout.setVisibility(View.VISIBLE);
    }

    private void hideEmptyState()
    {
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Keeps the names that contain the cleaned filter text, both sides lower-cased under the
     * Portuguese locale; for example, "an" keeps "Ana" and "Joana" but drops "Bruno".
     */
    private void filterBeneficiaries(String filter)
    {
        if (!searchEditText.equals(""))
        {
            // Stripping characters other than letters, digits, underscores and spaces also keeps
            // regex metacharacters out of the pattern built below. For example, "a.b" becomes "ab".
            String filterString = filter.replaceAll("[^\\p{L}\\p{M}\\p{N}_ ]", ""); //this is used to replace any comma ect from input field
            filterText = filterString;
            // A fresh list on every call, so no earlier match carries over.
            filteredBeneficiaries = new ArrayList<BeneficiaryResponseData>();

            if (beneficiaries != null)
            {
                Locale pt_PT = new Locale("pt", "PT"); //This is used to make sure we are using the correct language

                for (int i = 0; i < beneficiaries.size(); i++)
                {
                    // matches() must cover the whole name, and the filter is wrapped in (.*) on
                    // both sides, so this is a contains test. An empty filter gives (.*)(.*),
                    // which matches any single-line name.
                    if (beneficiaries.get(i).getName().toLowerCase(pt_PT).matches("(.*)" + filterString.toLowerCase(pt_PT) + "(.*)")) //this is the compare the string with regex patters
                    {
                        filteredBeneficiaries.add(beneficiaries.get(i)); //update new filteredcontacts list
                    }
                }
                // A new adapter also recomputes the letter sections for the matches and, through
                // getCount, shows the empty layout when nothing matches.
                adapter = new BeneficiaryAdapter(filteredBeneficiaries);
                listView.setAdapter(adapter);
            }
            else
            {
                onMessage("Contact List = null");
            }
        }
        else
        {
            adapter = new BeneficiaryAdapter(beneficiaries);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Applies isSearchVisible to the input mode and the option-1 icon. Closing search also clears
     * the field, which reaches filterBeneficiaries through the text watcher with an empty string.
     */
    private void refreshSearchState()
    {
        setInputMode(isSearchVisible);

        if (isSearchVisible)
        {
            setOptionIcon(1, R.drawable.ic_action_cancel);
        }
        else
        {
            setOptionIcon(1, R.drawable.ic_action_search);

            searchEditText.setText(filterText = "");
        }
    }

    /**
     * Toggles the soft input with SHOW_FORCED when search opens, and asks the host screen to hide
     * the keyboard when it closes.
     */
    private void toggleKeyboard(boolean search)
    {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (search)
        {
            imm.toggleSoftInputFromWindow(searchEditText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        }
        else
        {
            mainScreen.hideKeyboard(searchEditText);
        }
    }

    /**
     * Only option 1, the icon set through setOptionIcon, is handled; it flips search visibility,
     * then moves the keyboard and icon to match. Any other option is ignored.
     */
    @Override
    public void onOptionSelected(int option)
    {
        switch (option)
        {
            case 1:
                isSearchVisible = !isSearchVisible;
                toggleKeyboard(isSearchVisible);
                refreshSearchState();

                break;
        }
    }

    @Override
    protected boolean isHeaderVisible()
    {
        return true;
    }


    @Override
    protected int getAnimationStyle() {
        return 1;
    }


    @Override
    public String computeLogTag()
    {
        return TAG;
    }

    @Override
    public String getTitle()
    {
        return getString(R.string.dashboard_beneficiary_list);
    }

    /**
     * Wraps one list that should already be sorted by name. It maps each upper-cased first letter
     * to the index of its first row, so the list can show letter headers and fast-scroll sections.
     */
    class BeneficiaryAdapter extends BaseAdapter implements SectionIndexer
    {
        private ArrayList<BeneficiaryResponseData> beneficiaries;
        /**
         * Maps an upper-cased first letter to the position of the first row that starts with it.
         * Insertion follows row order, which getSectionForPosition relies on.
         */
        private HashMap<String, Integer> sectionIndex;
        /**
         * The keys of sectionIndex in sorted order; a section number is an index into this array.
         */
        private String[] sections;

        @Override
        public Object getItem(int position)
        {
            return getBeneficiaryAt(position);
        }

        public BeneficiaryAdapter(ArrayList<BeneficiaryResponseData> beneficiaries)
        {
            this.beneficiaries = beneficiaries;

            sectionIndex = new LinkedHashMap<String, Integer>();

            // Example: the sorted names Ana, Bia and Bruno give {A=0, B=1}; Bruno adds nothing
            // because B is already present.
            for (int i = 0; i < this.beneficiaries.size(); i++)
            {
                String beneficiary = this.beneficiaries.get(i).getName();

                // Null or empty names get no section and never add a header.
                if (beneficiary != null &&  !beneficiary.equals(""))
                {
                    String ch = beneficiary.substring(0, 1);
                    ch = ch.toUpperCase(Locale.getDefault());

                    if (!sectionIndex.containsKey(ch))
                    {
                        sectionIndex.put(ch, i);
                    }
                }
            }

            Set<String> keySet = sectionIndex.keySet();

            ArrayList<String> keyList = new ArrayList<String>(keySet);
            Collections.sort(keyList);

            sections = new String[keyList.size()];

            keyList.toArray(sections);
        }

        @Override
        public int getCount()
        {
            // Every count query shows or hides the empty layout, so the empty message follows
            // whichever list the adapter holds, including a filter with no matches.
            if (beneficiaries.size() > 0)
            {
                hideEmptyState();
            }
            else
            {
                showEmptyState();
            }

            return beneficiaries.size();
        }

        public BeneficiaryResponseData getBeneficiaryAt(int position)
        {

            return beneficiaries.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Rows are inflated only when the ListView has none to recycle; a recycled row brings
            // its ViewHolder back in its tag.
            if (null == convertView)
            {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.fragment_beneficiary_item, parent, false);

                ViewHolder holder = new ViewHolder();
                holder.avatarView = (RoundedImageView) convertView.findViewById(R.id.avatarImageView);
                holder.titleView = (CustomTextView) convertView.findViewById(R.id.titleText);
                holder.sectionLayout = (LinearLayout) convertView.findViewById(R.id.sectionLayout);
                holder.subtitleView = (CustomTextView) convertView.findViewById(R.id.sectionText);

                convertView.setTag(holder);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();

            BeneficiaryResponseData beneficiary = getBeneficiaryAt(position);
            holder.titleView.setText(beneficiary.getName());

            int section = getSectionForPosition(position);

            // A header shows only on the first row of its letter. For Ana, Bia and Bruno, row 1 is
            // in section 1 and starts it, so it shows "B"; row 2 is also in section 1 but its
            // start is 1, so its header is hidden. The GONE branch matters because a recycled row
            // may still show a header from its previous position.
            if (getPositionForSection(section) == position)
            {
                holder.sectionLayout.setVisibility(View.VISIBLE);
                holder.subtitleView.setText(sections[section]);
            }
            else
            {
                holder.sectionLayout.setVisibility(View.GONE);
            }

            return convertView;
        }

        @Override
        public Object[] getSections()
        {
            return sections;
        }

        @Override
        public int getPositionForSection(int sectionIndexPosition)
        {
            // Returns the first row of the letter at that section number; with sections [A, B] and
            // {A=0, B=1}, section 1 gives row 1.
            return sectionIndex.get(sections[sectionIndexPosition]);
        }

        @Override
        public int getSectionForPosition(int position)
        {
            // Walks the entries in row order and keeps the last one whose first row is at or
            // before position. For position 2 with {A=0, B=1}, both qualify and B wins, giving
            // index 1. It returns 0 when no entry starts at or before position.
            String sectionName = null;

            for (Map.Entry<String, Integer> entry : sectionIndex.entrySet())
            {
                if (entry.getValue() <= position)
                {
                    sectionName = entry.getKey();
                }
            }

            return sectionName == null ? 0 : Arrays.asList(sections).indexOf(sectionName);
        }
    }

    /**
     * True while the search field is open; option 1 flips it, and it is reset to false in
     * initViews and on every resume.
     */
    private boolean isSearchVisible;
    /**
     * Cleaned filter text; reset to an empty string when search closes.
     */
    private String filterText;
    private static final String LIST_ARGS = "LIST_ARG";

    @Override
    public void onResume()
    {
        // Each resume closes search and clears the filter, so the dialog comes back showing the
        // full list.
        super.onResume();
        isSearchVisible = false;
        refreshSearchState();
    }

    @Override
    public void handleAction(String key, Bundle bundle)
    {
        // A refresh drops the held list so loadBeneficiaries takes the request path and fetches it
        // again; any other key is ignored.
        if (key.equals("UPDATE_KEY"))
        {
            onMessage("Refresh list!");
            beneficiaries = null;
            loadBeneficiaries();
            mainScreen.hideActionButtons();
        }
    }
}
