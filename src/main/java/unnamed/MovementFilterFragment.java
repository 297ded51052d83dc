/*
 * Lets the user set a movement filter in a dialog: a start and end date, a minimum and maximum
 * amount, and a transfer type. Tapping a date or the type field opens a picker keyed by a command
 * string, and handleAction matches those strings to store the picked value in fields and update
 * the text. Apply packs the chosen values into a bundle, sends it to the activity under
 * "CARDS_FILTER_KEY_ARG" and dismisses; clear resets fields and views without closing. The date,
 * amount, account and type fields are saved in onSaveInstanceState and restored in onCreate before
 * initViews shows them.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Calendar;

import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomEditText;
import pt.inm.bancomais.views.CustomTextView;

public class MovementFilterFragment extends BaseDialogFragment2 {

    private static final String TAG = MovementFilterFragment.class.getSimpleName();
    private MainScreen activity;
    private ImageView filterCloseButton;
    private CustomTextView minDateView;
    private CustomTextView maxDateView;
    private CustomTextView transferTypeView;
    private CustomTextView applyButton;
    private CustomTextView clearButton;
    private CustomEditText minValueEdit;
    private CustomEditText maxValueEdit;

    /**
     * Taken once in onCreate, so an unset date defaults to the day the dialog was created, not the
     * day of the click.
     */
    private Calendar calendar;

    /**
     * A day of 0 means the date is unset; every check below tests only the day field.
     */
    private int minDay;
    /**
     * When seeded from Calendar the month is its zero-based value, so March is stored as 2.
     */
    private int minMonth;
    private int minYear;
    private int maxDay;
    private int maxMonth;
    private int maxYear;
    private String minValue;
    private String maxValue;

    private String account;
    private String transferType;

    public static MovementFilterFragment newInstance() {
        return new MovementFilterFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = (MainScreen) getActivity();
        calendar = Calendar.getInstance();

        // On a fresh creation nothing is read, leaving both dates at day 0 and the strings null,
        // so the dialog opens empty.
        if(savedInstanceState != null) {
            minDay = savedInstanceState.getInt("MIN_DATE_DAY_ARG");
            minMonth = savedInstanceState.getInt("MIN_DATE_MONTH_ARG");
            minYear = savedInstanceState.getInt("MIN_DATE_YEAR_ARG");

            maxDay = savedInstanceState.getInt("MAX_DATE_DAY_ARG");
            maxMonth = savedInstanceState.getInt("MAX_DATE_MONTH_ARG");
            maxYear = savedInstanceState.getInt("MAX_DATE_YEAR_ARG");

            minValue = savedInstanceState.getString("MIN_VALUE_ARG");
            maxValue = savedInstanceState.getString("MAX_VALUE_ARG");
            account = savedInstanceState.getString("ACCOUNT_ARG");
            transferType = savedInstanceState.getString("MOVEMENT_TRANSFER_TYPE_ARG");

        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("MIN_DATE_DAY_ARG", minDay);
        outState.putInt("MIN_DATE_MONTH_ARG", minMonth);
        outState.putInt("MIN_DATE_YEAR_ARG", minYear);

        outState.putInt("MAX_DATE_DAY_ARG", maxDay);
        outState.putInt("MAX_DATE_MONTH_ARG", maxMonth);
        outState.putInt("MAX_DATE_YEAR_ARG", maxYear);

        outState.putString("MIN_VALUE_ARG", minValue);
        outState.putString("MAX_VALUE_ARG", maxValue);
        outState.putString("ACCOUNT_ARG", account);
        outState.putString("MOVEMENT_TRANSFER_TYPE_ARG", transferType);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_movement_filter, parent, false);
    }

    @Override
    protected void bindViews(ViewGroup v) {

        minDateView = (CustomTextView) v.findViewById(R.id.card_movement_filter_min_date);
        maxDateView = (CustomTextView) v.findViewById(R.id.card_movement_filter_max_date);
        filterCloseButton = (ImageView) v.findViewById(R.id.cards_filter_close_button);
        minValueEdit = (CustomEditText) v.findViewById(R.id.card_movement_filter_min_value);
        maxValueEdit = (CustomEditText) v.findViewById(R.id.card_movement_filter_max_value);
        transferTypeView = (CustomTextView) v.findViewById(R.id.card_movement_filter_type);

        clearButton = (CustomTextView) v.findViewById(R.id.cards_filter_clear);
        applyButton = (CustomTextView) v.findViewById(R.id.cards_filter_apply);

    }

    @Override
    protected void initViews() {

        // An unset date clears the text rather than formatting day 0.
        minDateView.setText(minDay != 0 ? DateFormatUtils.formatDate(minDay, minMonth, minYear) : null);
        maxDateView.setText(maxDay != 0 ? DateFormatUtils.formatDate(maxDay, maxMonth, maxYear) : null);
        minValueEdit.setText(minValue);
        maxValueEdit.setText(maxValue);
        transferTypeView.setText(transferType);

        minDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap on an unset date seeds all three fields from the calendar, so the
                // picker opens on that day and the date counts as set from then on, even if the
                // picker is cancelled.
                if(minDay == 0) {
                    minDay = calendar.get(Calendar.DAY_OF_MONTH);
                    minMonth = calendar.get(Calendar.MONTH);
                    minYear = calendar.get(Calendar.YEAR);
                }
                // The command key passed here is the one handleAction matches to store the start
                // date.
                DatePickerDialogFragment.newInstance("DATE_KEY_ARG", minDay, minMonth, minYear).show(getActivity().getSupportFragmentManager(), TAG);
            }
        });

        maxDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(maxDay == 0) {
                    maxDay = calendar.get(Calendar.DAY_OF_MONTH);
                    maxMonth = calendar.get(Calendar.MONTH);
                    maxYear = calendar.get(Calendar.YEAR);
                }
                DatePickerDialogFragment.newInstance("MAX_DATE_KEY_ARG", maxDay, maxMonth, maxYear).show(getActivity().getSupportFragmentManager(), TAG);
            }
        });

        transferTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] options = new String[] {"Ambos", "Débito", "Crédito"};
                // The picked option is matched in handleAction under this same key and read from
                // "SELECTED_OPTION".
                OptionPickerDialog.show((BaseScreen) getActivity(), options, "MOVEMENT_TRANSFER_TYPE_ARG");
            }
        });

        filterCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button sends a "CLOSE" message before dismissing, while apply reports
                // through applyFilter instead.
                onMessage("CLOSE");
                dismiss();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFilters();
            }
        });

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyFilter();
                dismiss();
            }
        });

        // The amount watchers are added after the restored text was set above, so that text is set
        // without passing through them.
        maxValueEdit.addTextChangedListener(AmountFormatter.createAmountFormatter(maxValueEdit));
        minValueEdit.addTextChangedListener(AmountFormatter.createAmountFormatter(minValueEdit));

    }

    /**
     * If the activity is not a ChallengeListener, nothing is sent, though the apply button still
     * dismisses the dialog.
     */
    private void applyFilter() {
        if(getActivity() instanceof ChallengeListener) {
            ChallengeListener listener = (ChallengeListener) getActivity();
            Bundle bundle = new Bundle();

            // A date is sent only when its day is non-zero, so an unset bound leaves its key out
            // of the bundle.
            if(minDay != 0) {
                bundle.putString("DATE_KEY_ARG", DateFormatUtils.formatDate(minDay, minMonth, minYear, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
            }

            if(maxDay != 0) {
                bundle.putString("MAX_DATE_KEY_ARG", DateFormatUtils.formatDate(maxDay, maxMonth, maxYear, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
            }

            // Amounts are read from the edit fields at apply time, not from minValue or maxValue,
            // and empty fields leave their key out.
            if(!minValueEdit.getText().toString().equals("")) {
                bundle.putString("MIN_VALUE_ARG", AmountFormatter.parseCents(minValueEdit.getText().toString()).toString());
            }

            if(!maxValueEdit.getText().toString().equals("")) {
                bundle.putString("MAX_VALUE_ARG", AmountFormatter.parseCents(maxValueEdit.getText().toString()).toString());
            }

            // The transfer type is put on every apply, so this key is present even when no type
            // was picked.
            bundle.putString("MOVEMENT_TRANSFER_TYPE_ARG", transferTypeView.getText().toString());

            listener.handleAction("CARDS_FILTER_KEY_ARG", bundle);
        }
    }

    private void clearFilters() {
        // Zeroing the days marks both dates unset again, so the next tap reseeds them from the
        // calendar and apply leaves them out.
        minDay = maxDay = minMonth = maxMonth = minYear = maxYear = 0;
        minValue = maxValue = account = transferType = null;
        minDateView.setText(null);
        maxDateView.setText(null);
        transferTypeView.setText(null);
        minValueEdit.setText(null);
        maxValueEdit.setText(null);
    }

    @Override
    public void handleAction(String command, Bundle data) {
        // The base class sees every command first; commands other than the three below get no
        // further handling here.
        super.handleAction(command, data);

        if(command.equals("DATE_KEY_ARG")) {
            // The picker's result carries the day, month and year under DAY_ARG, MONTH_ARG and
            // YEAR_ARG, and both date commands read the same keys.
            minDay = data.getInt("DAY_ARG");
            minMonth = data.getInt("MONTH_ARG");
            minYear = data.getInt("YEAR_ARG");
            minDateView.setText(DateFormatUtils.formatDate(minDay, minMonth, minYear));
        } else if(command.equals("MAX_DATE_KEY_ARG")) {
            maxDay = data.getInt("DAY_ARG");
            maxMonth = data.getInt("MONTH_ARG");
            maxYear = data.getInt("YEAR_ARG");
            maxDateView.setText(DateFormatUtils.formatDate(maxDay, maxMonth, maxYear));
        } else if(command.equals("MOVEMENT_TRANSFER_TYPE_ARG")) {
            // The chosen label is stored as the type and shown, and applyFilter later reads it
            // back from this view.
            transferType = data.getString("SELECTED_OPTION");
            transferTypeView.setText(transferType);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public String computeLogTag() {
        return TAG;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void onOptionSelected(int option) {

    }

    @Override
    protected boolean isHeaderVisible() {
        return false;
    }

    @Override
    protected int getAnimationStyle() {
        return 1;
    }
}
