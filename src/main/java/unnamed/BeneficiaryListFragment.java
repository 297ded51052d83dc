/*
 * Lists beneficiaries sorted by name with letter section headers, a search filter, and toolbar
 * buttons to search or add. The list comes from a web request unless it was restored from saved
 * state, and handleAction with UPDATE_KEY drops it and fetches again. Typing in the main screen's
 * search field rebuilds the adapter over a filtered copy. Tapping a row opens
 * BeneficiaryEditFragment in view mode (0) and the add button opens it in create mode (1). The
 * adapter also switches the empty-state layout each time its count is read.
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
import java.util.regex.Pattern;

import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomEditText;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.responses.beneficiary.BeneficiaryResponseData;

public class BeneficiaryListFragment extends RequestFragment {
    private static final String TAG = BeneficiaryListFragment.class.getSimpleName();

    /**
     * Full list as fetched, sorted by name and saved with instance state; null means "not loaded"
     * and makes loadBeneficiaries fetch.
     */
    private ArrayList<BeneficiaryResponseData> beneficiaries;
    /**
     * Matches for the current query, rebuilt from scratch on each text change.
     */
    private ArrayList<BeneficiaryResponseData> filteredBeneficiaries;
    private ListView listView;
    private BeneficiaryAdapter adapter;
    private CustomEditText searchField;
    
    private LinearLayout emptyLayout;
    private ImageView emptyIcon;
    private CustomTextView titleView;
    private CustomTextView subtitleView;
    private BancoMaisWebRequest request;
    /**
     * Whether the toolbar is in search mode; initViews and onResume reset it to false.
     */
    private boolean searchMode;
    private MainScreen mainScreen;
    private String filterText;

    public static BeneficiaryListFragment newInstance(){
        Bundle args = new Bundle();
        BeneficiaryListFragment result = new BeneficiaryListFragment();
        result.setArguments(args);
        return result;
    }

    @Override
    public void startRequest() {
        request = new BancoMaisWebRequest(getRequestKey(), 1, true, true);
    }

    @Override
    public boolean isRetryEnabled() {
        return true;
    }

    @Override
    public void onRetryClicked() {
        contentView.setVisibility(View.GONE);
        loadBeneficiaries();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainScreen = (MainScreen)getActivity();
        // A restored list lets loadBeneficiaries skip the network fetch.
        if (savedInstanceState != null){
            beneficiaries = savedInstanceState.getParcelableArrayList("LIST_ARG");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("LIST_ARG", beneficiaries);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.beneficiary_list, container, false);
        return view;
    }

    @Override
    protected void bindViews(ViewGroup view) {
        listView = (ListView)view.findViewById(R.id.beneficiary_list_view);
        emptyLayout = (LinearLayout)view.findViewById(R.id.common_list_empty);
        titleView = (CustomTextView)view.findViewById(R.id.common_list_title);
        subtitleView = (CustomTextView)view.findViewById(R.id.common_list_subtitle);
        emptyIcon = (ImageView)view.findViewById(R.id.common_list_icon);
    }

    @Override
    protected void initViews() {
        // The toolbar and empty-state texts are set before loading, since loading may show the
        // empty state at once.
        setupToolbar();
        setupHeader();
        onRetryClicked();

        searchField = mainScreen.getSearchField();

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence query, int start, int before, int count) {
                // Refilters on every keystroke.
                filterBeneficiaries(query.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Starting outside search mode also clears the shared search field and button state left
        // from before.
        searchMode = false;
        updateSearchMode();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Open the beneficiary in view mode
                BeneficiaryEditFragment result = BeneficiaryEditFragment.newInstance((BeneficiaryResponseData) parent.getItemAtPosition(position), 0);
                mainScreen.showPopUpDialog(result);
                mainScreen.hideKeyboard(searchField);
            }
        });
    }

    /**
     * Fetches only when beneficiaries is null, otherwise rebinds the cached list. On success an
     * empty array shows the empty state and hides action button 1; a non-empty one is sorted and
     * bound; a null array changes nothing.
     */
    private void loadBeneficiaries() {
        WebRequests2.EntityHandler handler = new WebRequests2.EntityHandler<BeneficiaryResponseData[]>() {
            @Override
            public void onSuccess(BeneficiaryResponseData[] entities) {
                if (entities != null){
                    // Update data
                    beneficiaries = new ArrayList<>(Arrays.asList(entities));
                    if (beneficiaries.size() == 0){
                        showEmptyState();
                        mainScreen.hideActionButton(1);
                    }else{
                        // Sort the list by name
                        Collections.sort(beneficiaries, new Comparator<BeneficiaryResponseData>() {
                            @Override
                            public int compare(BeneficiaryResponseData left, BeneficiaryResponseData right) {
                                // Case-insensitive, so "ana" and "Ana" sort together; the
                                // adapter's section headers depend on this order.
                                return left.getName().compareToIgnoreCase(right.getName());
                            }
                        });

                        // Setup ListView adapter
                        adapter = new BeneficiaryAdapter(beneficiaries);
                        listView.setAdapter(adapter);
                        hideEmptyState();
                    }
                }
            }
        };

        if (beneficiaries == null){
            WebRequestsContainer.getInstance().getBeneficiaryWebRequests().getBeneficiaryList(mainScreen, request, null, handler);
        }else{
            adapter = new BeneficiaryAdapter(beneficiaries);
            listView.setAdapter(adapter);
            contentView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Fills the empty-state icon and texts once and keeps them hidden until a list turns out
     * empty.
     */
    private void setupHeader() {
        emptyIcon.setImageResource(R.drawable.emptystate_beneficiary);
        subtitleView.setText(getString(R.string.beneficiary_list_empty_subtitle));
        titleView.setText(getString(R.string.beneficiary_list_empty_title));
        hideEmptyState();
    }

    /**
     * Outside search mode an empty list also resets the main screen's buttons and rebuilds the
     * toolbar; during search only the empty layout appears, so the cancel button stays.
     */
    private void showEmptyState() {
        emptyLayout.setVisibility(View.VISIBLE);
        listView.setFastScrollAlwaysVisible(false);
        if (!searchMode) {
            mainScreen.resetActionButtons();
            setupToolbar();
        }
    }

    private void hideEmptyState() {
        emptyLayout.setVisibility(View.GONE);
        listView.setFastScrollAlwaysVisible(true);
    }

    /**
     * An empty field rebinds the full list; otherwise only names containing the query, compared in
     * lower case with Portuguese rules, are kept in their sorted order. Example: "an" keeps "Ana"
     * and "Bruno Santos".
     */
    private void filterBeneficiaries(String query) {
        if (searchField.getText().toString().equals("")) {
            if (beneficiaries != null) {
                adapter = new BeneficiaryAdapter(beneficiaries);
                listView.setAdapter(adapter);
            }
        }else{
            filterText = query;
            filteredBeneficiaries = new ArrayList<>();
            if (beneficiaries != null) {
                Locale locale = new Locale("pt", "PT");
                for (int i = 0; i < beneficiaries.size(); i++) {
                    // Pattern.quote makes the query literal, so "a.b" matches only a real dot. The
                    // (.*) on both sides turn matches() into a substring test on the lower-cased
                    // name and query.
                    if (beneficiaries.get(i).getName().toLowerCase(locale).matches("(.*)" + Pattern.quote(query.toLowerCase(locale)) + "(.*)")) {
                        filteredBeneficiaries.add(beneficiaries.get(i));
                    }
                }
                adapter = new BeneficiaryAdapter(filteredBeneficiaries);
                listView.setAdapter(adapter);
            } else {
                onMessage("Contact List = null");
            }
        }
    }

    /**
     * Row child views looked up once and stored as the row's tag.
     */
    static class ViewHolder{
        RoundedImageView photoView;
        CustomTextView nameView;
        LinearLayout sectionContainer;
        CustomTextView sectionView;

        private ViewHolder() {}
    }

    /**
     * Groups rows under upper-cased first letters so the list can show headers and scroll fast by
     * letter.
     */
    class BeneficiaryAdapter extends BaseAdapter implements SectionIndexer {
        private ArrayList<BeneficiaryResponseData> items;
        private HashMap<String, Integer> sectionIndex;
        private String[] sections;

        @Override
        public Object getItem(int position) {
            return getBeneficiary(position);
        }

        public BeneficiaryAdapter(ArrayList<BeneficiaryResponseData> items){
            this.items = items;

            // Linked map keeps each first letter in order of first appearance, mapped to the first
            // position that starts with it.
            sectionIndex = new LinkedHashMap<>();
            for (int i = 0; i < this.items.size(); i++) {

                String name = this.items.get(i).getName();

                // Null or empty names open no section.
                if (name != null && !name.equals("")) {
                    String ch = name.substring(0, 1);
                    ch = ch.toUpperCase(Locale.getDefault());

                    if (!sectionIndex.containsKey(ch)) {
                        sectionIndex.put(ch, i);
                    }
                }
            }

            Set<String> sectionLetters = sectionIndex.keySet();
            ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
            // Sorted letters; their indices line up with the map's insertion order only while
            // items come in matching sorted order, which the name sort provides.
            Collections.sort(sectionList);
            sections = new String[sectionList.size()];
            sectionList.toArray(sections);
        }

        @Override
        public int getCount(){
            if (items.size() > 0) {
                hideEmptyState();
            }else {
                showEmptyState();
            }

            return items.size();
        }

        public BeneficiaryResponseData getBeneficiary(int position){
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            if(convertView == null){
                // A new row is inflated only when none is recycled; a reused row keeps its holder
                // from this tag.
                convertView = getActivity().getLayoutInflater().inflate(R.layout.beneficiary_list_item, null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.photoView = (RoundedImageView) convertView.findViewById(R.id.beneficiary_list_item_photo);
                viewHolder.nameView = (CustomTextView) convertView.findViewById(R.id.beneficiary_list_item_name);
                viewHolder.sectionContainer = (LinearLayout)convertView.findViewById(R.id.beneficiary_list_item_section_container);
                viewHolder.sectionView = (CustomTextView)convertView.findViewById(R.id.beneficiary_list_item_section);
                convertView.setTag(viewHolder);
            }

            ViewHolder viewHolder = (ViewHolder)convertView.getTag();

            BeneficiaryResponseData item = getBeneficiary(position);

            viewHolder.nameView.setText(item.getName());

            // A letter header is shown only on the first row of its section, when that section's
            // first position equals this position.
            int section = getSectionForPosition(position);
            if (getPositionForSection(section) == position) {
                viewHolder.sectionContainer.setVisibility(View.VISIBLE);
                String letter = sections[section];
                viewHolder.sectionView.setText(letter);
            } else {
                viewHolder.sectionContainer.setVisibility(View.GONE);
            }

            return convertView;
        }
        
        @Override
        public Object[] getSections() {
            return sections;
        }

        @Override
        public int getPositionForSection(int section) {
            // Looks up the first position of the letter at this section index.
            return sectionIndex.get(sections[section]);
        }

        @Override
        public int getSectionForPosition(int position) {
            int i = 0;
            int result = 0;
            for (Map.Entry<String, Integer> entry : sectionIndex.entrySet()) {
                if (entry.getValue() <= position) {
                    result = i;
                }
                i++;
            }
            return result;
        }
    }

    /**
     * Button 1 is search and button 2 is add; onSelectionChanged handles these same ids.
     */
    private void setupToolbar() {
        mainScreen.setTitleByLabel("menu_transfers_beneficiaries");
        mainScreen.showMenuIcon();
        mainScreen.showActionButtonWithIcon(1, R.drawable.bt_search);
        mainScreen.showActionButtonWithIcon(2, R.drawable.bt_add);
    }

    @Override
    public String computeLogTag() {
        return TAG;
    }

    @Override
    public boolean shouldRegister() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        searchMode = false;
        updateSearchMode();
    }

    @Override
    public void handleAction(String key, Bundle result) {
        if (key.equals("UPDATE_KEY")){
            onMessage("Refresh list!");
            // Load clear beneficiary list
            beneficiaries = null;
            loadBeneficiaries();
        }
    }

    /**
     * In search mode button 1 becomes cancel and add is hidden; leaving it restores both and
     * clears the search field, which through the text listener rebinds the full list.
     */
    private void updateSearchMode() {
        mainScreen.setSearchMode(searchMode);
        // Setup screen header
        if (searchMode) {
            mainScreen.showActionButtonWithIcon(1, R.drawable.bt_cancel);
            mainScreen.hideActionButton(2);
        }
        else{
            mainScreen.showActionButtonWithIcon(1, R.drawable.bt_search);
            mainScreen.showActionButton(2);
            searchField.setText("");
            filterText = "";
        }
    }

    /**
     * true forces the soft keyboard open for the search field; false asks the main screen to hide
     * it.
     */
    private void toggleKeyboard(boolean isVisible){
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isVisible){
            imm.toggleSoftInputFromWindow(searchField.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        }else{
            mainScreen.hideKeyboard(searchField);
        }
    }

    @Override
    public void onSelectionChanged(int optionId) {
        switch (optionId) {
            case 1:
                // Toggle search mode
                searchMode = !searchMode;
                toggleKeyboard(searchMode);
                updateSearchMode();
                break;

            case 2:
                // Open an empty beneficiary in create mode
                BeneficiaryEditFragment result = BeneficiaryEditFragment.newInstance(null, 1);
                mainScreen.showPopUpDialog(result);

                break;
        }
    }
}
