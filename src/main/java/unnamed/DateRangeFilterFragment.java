/*
 * Collects a movement filter in a pop-up dialog: a date range, an amount range and a movement
 * type. It hands that filter to the host activity as a Bundle. Dates come from date picker dialogs
 * and the type from an option picker, and their results return through handleAction, which stores
 * them in fields and redraws the matching label. The chosen values live in plain fields that go
 * into the saved instance state and are read back in onCreate, and initViews redraws the labels
 * from them, so a recreated dialog shows the same choices. Apply turns the fields and the amount
 * inputs into request-ready strings in submitFilter and then dismisses, while Clear resets the
 * chosen values and their labels.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import pt.inm.bancomais.entities.local.MovementTypeEntity;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomEditText;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.entities.responses.channel.ChannelResponseData;

public class DateRangeFilterFragment extends BaseDialogFragment2 {

    private static final String TAG = DateRangeFilterFragment.class.getSimpleName();

    private CustomTextView minDateText;
    private CustomTextView maxDateText;
    private CustomTextView categoryText;
    private CustomTextView movementTypeText;
    private CustomTextView clearButton;
    private CustomTextView applyButton;
    private CustomTextView currencyTop;
    private CustomTextView currencyBottom;

    private CustomEditText minValueInput;
    private CustomEditText maxValueInput;

    private ImageView filterCloseButton;

    private MainScreen mainScreen;

    private ChannelResponseData channelData;

    /**
     * A day of 0 marks a date as unset. initViews, the click listeners and submitFilter all test
     * only the day, so month and year matter only while the day is non-zero.
     */
    private int minDay;
    private int minMonth;
    private int minYear;
    private int maxDay;
    private int maxMonth;
    private int maxYear;
    /**
     * Shown in the amount inputs by initViews and kept across recreation, but submitFilter reads
     * the inputs themselves, not these fields.
     */
    private String minValue;
    private String maxValue;
    private String category;
    private String currency;

    /**
     * Labels handed to the option picker, parallel to movementTypes: entry i of one matches entry
     * i of the other, which handleAction relies on when it maps SELECTED_POS back to an entity.
     */
    private String[] movementTypeNames;

    private ArrayList<MovementTypeEntity> movementTypes;

    /**
     * Null means no type has been chosen, and submitFilter then leaves the type out of the result.
     */
    private MovementTypeEntity movementType;

    /**
     * Holds the date captured in onCreate and is used only to seed a picker whose date is still
     * unset.
     */
    private CalendarDate sessionManager;

    /**
     * The currency travels in the fragment arguments, so it survives recreation, and showCurrency
     * puts it beside both amount inputs.
     */
    public static DateRangeFilterFragment newInstance(String currency) {

        final Bundle arguments = new Bundle();
        arguments.putString("CURRENCY_ARG", currency);

        final DateRangeFilterFragment fragment = new DateRangeFilterFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Cast without a check, so the host activity must be a MainScreen or this throws
        // ClassCastException.
        this.mainScreen = (MainScreen) getActivity();

        // Captured once per creation, so after a rotation the seed date is the moment of
        // recreation, not of first opening.
        this.sessionManager = CalendarDate.now();

        this.currency = getArguments().getString("CURRENCY_ARG");

        // Built before any result can arrive, so handleAction always has a list to index;
        // getString works here because the fragment is attached by onCreate.
        loadMovementTypes();

        // Only a recreated fragment restores values; a fresh one keeps zero days and null strings,
        // which means no filter at all.
        if (savedInstanceState != null) {

            this.minDay = savedInstanceState.getInt("MIN_DATE_DAY_ARG");
            this.minMonth = savedInstanceState.getInt("MIN_DATE_MONTH_ARG");
            this.minYear = savedInstanceState.getInt("MIN_DATE_YEAR_ARG");

            this.maxDay = savedInstanceState.getInt("MAX_DATE_DAY_ARG");
            this.maxMonth = savedInstanceState.getInt("MAX_DATE_MONTH_ARG");
            this.maxYear = savedInstanceState.getInt("MAX_DATE_YEAR_ARG");

             this.minValue = savedInstanceState.getString("MIN_VALUE_ARG");
             this.maxValue = savedInstanceState.getString("MAX_VALUE_ARG");

             this.category = savedInstanceState.getString("CATEGORY_ARG");

            this.movementType = savedInstanceState.getParcelable("MOVEMENT_TRANSFER_TYPE_ARG");
        }
    }

    /**
     * Builds the three choices in a fixed order; that order defines both the picker rows and the
     * positions handleAction looks up.
     */
    private void loadMovementTypes() {

        this.movementTypes = new ArrayList<>();
        this.movementTypes.add(new MovementTypeEntity(getString(R.string.movement_type_all), 0));
        this.movementTypes.add(new MovementTypeEntity(getString(R.string.movement_type_debit), 1));
        this.movementTypes.add(new MovementTypeEntity(getString(R.string.movement_type_credit), 2));

        // Names are copied into an array because OptionPickerDialog.show takes a String array.
        this.movementTypeNames = new String[this.movementTypes.size()];

        for (int i = 0; i < this.movementTypes.size(); i++) {

            this.movementTypeNames[i] = this.movementTypes.get(i).getName();
        }
    }

    /**
     * Writes the same keys onCreate reads back; a key added on one side only would come back as 0
     * or null after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        outState.putInt("MIN_DATE_DAY_ARG", this.minDay);
        outState.putInt("MIN_DATE_MONTH_ARG", this.minMonth);
        outState.putInt("MIN_DATE_YEAR_ARG", this.minYear);

        outState.putInt("MAX_DATE_DAY_ARG", this.maxDay);
        outState.putInt("MAX_DATE_MONTH_ARG", this.maxMonth);
        outState.putInt("MAX_DATE_YEAR_ARG", this.maxYear);

        outState.putString("MIN_VALUE_ARG", this.minValue);
        outState.putString("MAX_VALUE_ARG", this.maxValue);

        outState.putString("CATEGORY_ARG", this.category);

        outState.putParcelable("MOVEMENT_TRANSFER_TYPE_ARG", this.movementType);
    }

    @Override
    protected int getAnimationStyle() {
        return 1;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_date_range_filter, container, false);
    }

    @Override
    protected void bindViews(ViewGroup contentView) {

        this.minDateText     = (CustomTextView) contentView.findViewById(R.id.filter_min_date_text);
        this.maxDateText     = (CustomTextView) contentView.findViewById(R.id.filter_max_date_text);

        this.filterCloseButton = (ImageView) contentView.findViewById(R.id.close_button2);
        this.minValueInput   = (CustomEditText) contentView.findViewById(R.id.filter_min_amount_text);
        this.maxValueInput   = (CustomEditText) contentView.findViewById(R.id.filter_max_amount_text);
        this.categoryText    = (CustomTextView) contentView.findViewById(R.id.filter_category_text);
        this.movementTypeText = (CustomTextView) contentView.findViewById(R.id.filter_movement_type_text);
        this.clearButton     = (CustomTextView) contentView.findViewById(R.id.clear_button);
        this.applyButton     = (CustomTextView) contentView.findViewById(R.id.apply_button);
        this.currencyTop     = (CustomTextView) contentView.findViewById(R.id.filter_min_amount_currency);
        this.currencyBottom  = (CustomTextView) contentView.findViewById(R.id.filter_max_amount_currency);
    }

    @Override
    protected void initViews() {

        // A zero day gives a null label, so an unset date shows as an empty field.
        this.minDateText.setText(this.minDay != 0 ? DateFormatUtils.formatDate(this.minDay, this.minMonth, this.minYear) : null);
        // The labels use the same display format as after picking a date.
        this.maxDateText.setText(this.maxDay != 0 ? DateFormatUtils.formatDate(this.maxDay, this.maxMonth, this.maxYear) : null);

        // These are null unless restored, which leaves the inputs blank on a fresh dialog.
        this.minValueInput.setText(this.minValue);
        this.maxValueInput.setText(this.maxValue);

        this.categoryText.setText(this.category);

        // Runs after the fields were restored, so a kept movement type is shown again.
        updateMovementTypeText();
        showCurrency();

        this.minDateText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // If no minimum date is set yet, the picker is seeded with the date from
                // sessionManager. The fields stay unset until a date is actually picked.
                int day = DateRangeFilterFragment.this.minDay;
                int month = DateRangeFilterFragment.this.minMonth;
                int year = DateRangeFilterFragment.this.minYear;
                if (day == 0) {

                    day = DateRangeFilterFragment.this.sessionManager.getDay();
                    month = DateRangeFilterFragment.this.sessionManager.getMonth();
                    year = DateRangeFilterFragment.this.sessionManager.getYear();
                }

                // The key passed here is the action key that handleAction later matches to store
                // the picked minimum date.
                DatePickerDialogFragment.newInstance("DATE_KEY_ARG", day, month, year)
                    .show(getActivity().getSupportFragmentManager(), TAG);
            }
        });

        this.maxDateText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same seeding as the minimum picker; the result comes back under
                // MAX_DATE_KEY_ARG, which handleAction routes to the max fields.
                int day = DateRangeFilterFragment.this.maxDay;
                int month = DateRangeFilterFragment.this.maxMonth;
                int year = DateRangeFilterFragment.this.maxYear;
                if (day == 0) {

                    day = DateRangeFilterFragment.this.sessionManager.getDay();
                    month = DateRangeFilterFragment.this.sessionManager.getMonth();
                    year = DateRangeFilterFragment.this.sessionManager.getYear();
                }

                DatePickerDialogFragment.newInstance("MAX_DATE_KEY_ARG", day, month, year)
                    .show(getActivity().getSupportFragmentManager(), TAG);
            }
        });

        this.movementTypeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // handleAction expects the picker's result under this key, with the chosen row
                // index in SELECTED_POS.
                OptionPickerDialog.show((BaseScreen) getActivity(), DateRangeFilterFragment.this.movementTypeNames, "MOVEMENT_TRANSFER_TYPE_ARG");
            }
        });

        this.filterCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Clearing only resets this dialog; nothing reaches the activity until Apply is
                // pressed.
                clearFilters();
            }
        });

        this.applyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // submitFilter reads getActivity, so it runs before dismiss starts tearing the
                // dialog down.
                submitFilter();
                dismiss();
            }
        });

        // The formatters are attached after the setText calls above, so restored values are set
        // without passing through them.
        this.maxValueInput.addTextChangedListener(AmountFormatter.createAmountFormatter(maxValueInput));
        this.minValueInput.addTextChangedListener(AmountFormatter.createAmountFormatter(minValueInput));
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    protected boolean isHeaderVisible() {
        return false;
    }

    /**
     * Builds the result Bundle with only the parts the user set. An unset date, blank amount input
     * or null type leaves its key out entirely, so an untouched dialog sends an empty Bundle.
     */
    private void submitFilter() {

        // The filter only reaches the activity if it implements ChallengeListener. Otherwise applying
        // does nothing but dismiss.
        if (getActivity() instanceof ChallengeListener) {

            final ChallengeListener actionListener = (ChallengeListener) getActivity();

            final Bundle arguments = new Bundle();

            if (this.minDay != 0) {

                // The keys reuse the picker action keys, and the receiver reads the values under
                // these same names.
                arguments.putString("DATE_KEY_ARG", DateFormatUtils.formatDate(this.minDay, this.minMonth, this.minYear, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
            }

            if (this.maxDay != 0) {

                // The end date is given 23:59:59.999, so a range whose minimum and maximum are the
                // same day spans that whole day rather than a single instant.
                arguments.putString("MAX_DATE_KEY_ARG", DateFormatUtils.formatDate(this.maxDay, this.maxMonth, this.maxYear, 23, 59, 59, 999, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
            }

            final String minAmountText = this.minValueInput.getText().toString();

            // The check is an exact comparison with the empty string, so any other text, spaces
            // included, goes on to parsing.
            if (!minAmountText.equals("")) {

                // The text goes through AmountFormatter.parseCents so the bundle carries a plain
                // decimal string, not the displayed format.
                arguments.putString("MIN_VALUE_ARG", AmountFormatter.parseCents(minAmountText).toString());
            }

            final String maxAmountText = this.maxValueInput.getText().toString();

            if (!maxAmountText.equals("")) {

                // Same conversion as the minimum amount, under its own key.
                arguments.putString("MAX_VALUE_ARG", AmountFormatter.parseCents(maxAmountText).toString());
            }

            if (this.movementType != null) {

                // The entity id is sent as text, so choosing the first row still sends a value
                // rather than leaving the key out.
                arguments.putString("MOVEMENT_TRANSFER_TYPE_ARG", String.valueOf(this.movementType.getId()));
            }

            // Sent under FILTER_KEY_ARG; an empty Bundle here means a filter with no constraints.
            actionListener.handleAction("FILTER_KEY_ARG", arguments);
        }
    }

    @Override
    public void onOptionSelected(int viewId) {

    }

    private void showCurrency() {

        this.currencyTop.setText(this.currency);
        this.currencyBottom.setText(this.currency);
    }

    /**
     * Resets the values to the same unset markers a fresh dialog starts with: zero days, null
     * strings and a null type.
     */
    private void clearFilters() {

        this.minDay = 0;
        this.minMonth = 0;
        this.minYear = 0;

        this.maxDay = 0;
        this.maxMonth = 0;
        this.maxYear = 0;

        this.minValue = null;
        this.maxValue = null;

        this.category = null;

        this.movementType = null;

        // The labels are blanked directly because initViews does not run again while the dialog is
        // open.
        this.minDateText.setText(null);
        this.maxDateText.setText(null);

        this.categoryText.setText(null);
        this.movementTypeText.setText(null);

        // Setting the text also fires the amount formatters attached in initViews.
        this.minValueInput.setText(null);
        this.maxValueInput.setText(null);

        this.channelData = null;
    }

    @Override
    public String computeLogTag() {

        return TAG;
    }

    /**
     * Routes picker results by action key after the superclass has handled them; each branch
     * stores the picked values and redraws only its own label.
     */
    @Override
    public void handleAction(String actionKey, Bundle arguments) {
        super.handleAction(actionKey, arguments);

        if (actionKey.equals("DATE_KEY_ARG")) {

            // Day, month and year are stored exactly as the picker returns them, so whatever month
            // convention the picker uses is what formatDate and submitFilter receive.
            this.minDay = arguments.getInt("DAY_ARG");
            this.minMonth = arguments.getInt("MONTH_ARG");
            this.minYear = arguments.getInt("YEAR_ARG");

            this.minDateText.setText(DateFormatUtils.formatDate(this.minDay, this.minMonth, this.minYear));
        }
        else if (actionKey.equals("MAX_DATE_KEY_ARG")) {

            this.maxDay = arguments.getInt("DAY_ARG");
            this.maxMonth = arguments.getInt("MONTH_ARG");
            this.maxYear = arguments.getInt("YEAR_ARG");

            this.maxDateText.setText(DateFormatUtils.formatDate(this.maxDay, this.maxMonth, this.maxYear));
        }
        else if (actionKey.equals("CATEGORY_ARG")) {

            this.category = arguments.getString("SELECTED_OPTION");
            categoryText.setText(this.category);
        }
        else if (actionKey.equals("MOVEMENT_TRANSFER_TYPE_ARG")) {

            // SELECTED_POS indexes movementTypes directly, so it must be 0, 1 or 2; a missing key
            // reads as 0, the first entry.
            final int selectedPos = arguments.getInt("SELECTED_POS");
            this.movementType = this.movementTypes.get(selectedPos);
            updateMovementTypeText();
        }
    }

    /**
     * Called both from initViews and after a pick, so the label always follows movementType, and
     * an empty string blanks it when no type is chosen.
     */
    private void updateMovementTypeText() {

        if (this.movementType == null) {

            this.movementTypeText.setText("");
        }
        else {

            this.movementTypeText.setText(this.movementType.getName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
