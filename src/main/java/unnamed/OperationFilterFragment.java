/*
 * Collects history filter criteria (a date range plus state, channel and operation type) and hands
 * them to the activity as a query object. Its factory sets one of two modes. newOperationInstance
 * supplies operation states, channels and types, while newPaymentInstance supplies payment states
 * and channels. Later code tells the modes apart by whether operationTypes is null. Each row is
 * shown only when its list was supplied. Tapping a row opens a date picker or option picker, whose
 * answer returns through handleAction under the key it was opened with. The dates and the selected
 * operation or payment state are saved across recreation. Apply passes the built query to the
 * activity's ChallengeListener under FILTER_KEY_ARG.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.entities.requests.operation.OperationQueryStringArgs;
import pt.inm.banka.webrequests.entities.requests.payments.HistoricPaymentQueryRequestData;
import pt.inm.banka.webrequests.entities.responses.channel.ChannelResponseData;
import pt.inm.banka.webrequests.entities.responses.operations.OperationStateResponseData;
import pt.inm.banka.webrequests.entities.responses.operations.OperationTypeResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.historic.PaymentStatusResponseData;

public class OperationFilterFragment extends BaseDialogFragment2 {

    private final static String TAG = OperationFilterFragment.class.getSimpleName();

    //FILTER DATE
    private int minDay, minMonth, minYear;
    private int maxDay, maxMonth, maxYear;

    private ArrayList<OperationStateResponseData> operationStates;
    /**
     * Both modes share this array. It is filled in list order from whichever state list is
     * present, so an index from the picker maps back to the same position in that list.
     */
    private String[] stateNames;
    /**
     * Null means no state filter, and the state row shows the "all" label. It is also reset to
     * null when the picked entry has id -1.
     */
    private OperationStateResponseData selectedOperationState;

    private ArrayList<PaymentStatusResponseData> paymentStates;
    /**
     * Null means no payment state filter. It is reset to null when the picked entry's status value
     * is -1.
     */
    private PaymentStatusResponseData selectedPaymentState;

    private ArrayList<ChannelResponseData> channels;
    private String[] channelNames;
    /**
     * Null means no channel filter. onSaveInstanceState does not save it.
     */
    private ChannelResponseData selectedChannel;

    private ArrayList<OperationTypeResponseData> operationTypes;
    private String[] typeNames;
    /**
     * Null means no type filter. Only operation mode sends it.
     */
    private OperationTypeResponseData selectedOperationType;

    /**
     * UI elements
     */
    private CustomTextView minDateText, maxDateText, stateText, channelText;
    private CustomTextView clearButton, applyButton, typeText;
    private ImageView filterCloseButton;

    /**
     * initViews makes each of these rows visible only when its list was supplied.
     */
    private View stateRow;
    private View channelRow;
    private View typeRow;

    private MainScreen activity;

    /**
     * Helper object that provides the current date used as default by the date pickers
     */
    private CalendarDate dateHelper;

    /**
     * Payment mode puts no operation state or type list in the arguments, so operationTypes stays
     * null and the rest of the class takes the payment branches.
     */
    public static OperationFilterFragment newPaymentInstance(
            ArrayList<PaymentStatusResponseData> paymentStateList,
            ArrayList<ChannelResponseData> channels) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("PAYMENT_STATE_LIST_ARG", paymentStateList);
        bundle.putParcelableArrayList("CHANNEL_LIST_ARG", channels);

        OperationFilterFragment operationFilterFragment = new OperationFilterFragment();
        operationFilterFragment.setArguments(bundle);

        return operationFilterFragment;

    }

    /**
     * Operation mode supplies all three lists. A non-null operationTypes is what later code treats
     * as operation mode.
     */
    public static OperationFilterFragment newOperationInstance(
            ArrayList<OperationStateResponseData> operationStateList,
            ArrayList<ChannelResponseData> channels,
            ArrayList<OperationTypeResponseData> operationTypes) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("OPERATION_STATE_ARG", operationStateList);
        bundle.putParcelableArrayList("CHANNEL_LIST_ARG", channels);
        bundle.putParcelableArrayList("OPERATION_TYPE_LIST_ARG", operationTypes);

        OperationFilterFragment operationFilterFragment = new OperationFilterFragment();
        operationFilterFragment.setArguments(bundle);

        return operationFilterFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Activity variable to make code cleaner
        activity = (MainScreen) getActivity();

        //Create objects
        dateHelper = CalendarDate.now();

        Bundle args = getArguments();
        // Lists that the chosen factory did not store come back as null. initViews and applyFilter
        // rely on that null to pick the mode.
        operationStates = args.getParcelableArrayList("OPERATION_STATE_ARG");
        channels = args.getParcelableArrayList("CHANNEL_LIST_ARG");
        operationTypes = args.getParcelableArrayList("OPERATION_TYPE_LIST_ARG");
        paymentStates = args.getParcelableArrayList("PAYMENT_STATE_LIST_ARG");

        // On first creation nothing is restored, so all date parts stay 0, which means unset.
        if(savedInstanceState != null) {
            minDay = savedInstanceState.getInt("MIN_DATE_DAY_ARG");
            minMonth = savedInstanceState.getInt("MIN_DATE_MONTH_ARG");
            minYear = savedInstanceState.getInt("MIN_DATE_YEAR_ARG");
            maxDay = savedInstanceState.getInt("MAX_DATE_DAY_ARG");
            maxMonth = savedInstanceState.getInt("MAX_DATE_MONTH_ARG");
            maxYear = savedInstanceState.getInt("MAX_DATE_YEAR_ARG");

            selectedOperationState = savedInstanceState.getParcelable("OPERATION_SELECTED_STATE_ARG");
            selectedPaymentState = savedInstanceState.getParcelable("PAYMENT_SELECTED_STATE_ARG");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the dates and the two state selections are written, under the same keys onCreate
        // reads back.
        outState.putInt("MIN_DATE_DAY_ARG", minDay);
        outState.putInt("MIN_DATE_MONTH_ARG", minMonth);
        outState.putInt("MIN_DATE_YEAR_ARG", minYear);
        outState.putInt("MAX_DATE_DAY_ARG", maxDay);
        outState.putInt("MAX_DATE_MONTH_ARG", maxMonth);
        outState.putInt("MAX_DATE_YEAR_ARG", maxYear);
        outState.putParcelable("OPERATION_SELECTED_STATE_ARG", selectedOperationState);
        outState.putParcelable("PAYMENT_SELECTED_STATE_ARG", selectedPaymentState);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_operation_filter, container, false);
    }

    @Override
    protected int getAnimationStyle() {
        return 1;
    }

    @Override
    protected void bindViews(ViewGroup container) {
        minDateText = (CustomTextView) container.findViewById(R.id.dialog_history_filter_min_date_text);
        maxDateText = (CustomTextView) container.findViewById(R.id.dialog_history_filter_max_date_text);

        filterCloseButton = (ImageView) container.findViewById(R.id.dialog_header_close_history_filter_small);
        stateText = (CustomTextView) container.findViewById(R.id.dialog_history_filter_state_text);
        channelText = (CustomTextView) container.findViewById(R.id.dialog_history_filter_channel_text);

        clearButton = (CustomTextView) container.findViewById(R.id.dialog_history_filter_clear_button);
        applyButton = (CustomTextView) container.findViewById(R.id.dialog_history_filter_apply_button);

        stateRow = container.findViewById(R.id.dialog_history_filter_state_row);
        channelRow = container.findViewById(R.id.dialog_history_filter_channel_row);

        typeRow = container.findViewById(R.id.dialog_history_filter_type_row);
        typeText = (CustomTextView) container.findViewById(R.id.dialog_history_filter_type_text);

    }

    @Override
    protected void initViews() {

        // A day of 0 means no date is set, since a picked date never has day 0. The start date is
        // shown in the same display format used when a date is picked.
        minDateText.setText(minDay != 0 ? DateFormatUtils.formatDate(minDay, minMonth, minYear) : null);
        // The end date is shown the same way as the start date.
        maxDateText.setText(maxDay != 0 ? DateFormatUtils.formatDate(maxDay, maxMonth, maxYear) : null);

        // In operation mode the state row lists operation states.
        if (operationStates != null) {
            buildStateNames();
            updateStateLabel();
            stateRow.setVisibility(View.VISIBLE);
        }

        // In payment mode the same state row and name array hold payment states. Each factory
        // supplies only one state list, so the two branches do not overwrite each other.
        if (paymentStates != null) {
            buildPaymentStateNames();
            updatePaymentStateLabel();
            stateRow.setVisibility(View.VISIBLE);
        }

        // Both modes supply channels, so this row appears in either mode when the list is present.
        if (channels != null) {
            buildChannelNames();
            updateChannelLabel();
            channelRow.setVisibility(View.VISIBLE);
        }

        if (operationTypes != null) {
            buildTypeNames();
            updateTypeLabel();
            typeRow.setVisibility(View.VISIBLE);
        }

        minDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If no start date is set yet, today's date from dateHelper is stored first, so
                // the picker opens on today.
                if(minDay == 0) {
                    minDay = dateHelper.getDay();
                    minMonth = dateHelper.getMonth();
                    minYear = dateHelper.getYear();
                }

                // The "DATE_KEY_ARG" key sends the picked date back to the start-date branch of
                // handleAction.
                DatePickerDialogFragment.newInstance("DATE_KEY_ARG", minDay, minMonth, minYear).show(getActivity().getSupportFragmentManager(), TAG);
            }
        });

        maxDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same defaulting to today as the start date, for the end date.
                if(maxDay == 0) {
                    maxDay = dateHelper.getDay();
                    maxMonth = dateHelper.getMonth();
                    maxYear = dateHelper.getYear();
                }

                // The "MAX_DATE_KEY_ARG" key sends the picked date to the end-date branch of
                // handleAction.
                DatePickerDialogFragment.newInstance("MAX_DATE_KEY_ARG", maxDay, maxMonth, maxYear).show(getActivity().getSupportFragmentManager(), TAG);
            }
        });

        stateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode decides the result key, so handleAction maps the picked index through
                // the list that built stateNames.
                if(operationTypes != null) {
                    OptionPickerDialog.show(host, stateNames, "OPERATION_SELECTED_STATE_ARG");
                }else {
                    OptionPickerDialog.show(host, stateNames, "PAYMENT_SELECTED_STATE_ARG");
                }
            }
        });

        channelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked index comes back under "SELECTED_CHANNEL_ARG" and is looked up in
                // channels.
                OptionPickerDialog.show(host, channelNames, "SELECTED_CHANNEL_ARG");
            }
        });

        typeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked index comes back under "SELECTED_OPERATION_ARG" and is looked up in
                // operationTypes.
                OptionPickerDialog.show(host, typeNames, "SELECTED_OPERATION_ARG");
            }
        });

        filterCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Reset filter values
                clearFilters();
            }
        });

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The query is sent to the activity before the dialog closes. Closing without
                // Apply sends nothing.
                applyFilter();
                dismiss();
            }
        });
    }

    /**
     * Uses descriptions in list order, so picker entry i corresponds to operationStates.get(i).
     */
    private void buildStateNames() {
        ArrayList<String> names = new ArrayList<>();
        for (OperationStateResponseData state: operationStates) {
            names.add(state.getDescription());
        }

        stateNames = new String[names.size()];
        names.toArray(stateNames);
    }

    /**
     * Uses payment status descriptions in list order, writing into the same stateNames array as
     * operation mode.
     */
    private void buildPaymentStateNames() {
        ArrayList<String> names = new ArrayList<>();
        for (PaymentStatusResponseData state: paymentStates) {
            names.add(state.getPaymentStatusDescription());
        }

        stateNames = new String[names.size()];
        names.toArray(stateNames);
    }

    /**
     * Uses channel descriptions in list order, matching the indexes used in handleAction.
     */
    private void buildChannelNames() {
        ArrayList<String> names = new ArrayList<>();
        for (ChannelResponseData channel: channels) {
            names.add(channel.getDescription());
        }

        channelNames = new String[names.size()];
        names.toArray(channelNames);
    }

    /**
     * Uses each type's getType text, which updateTypeLabel also shows once a type is picked.
     */
    private void buildTypeNames() {
        ArrayList<String> names = new ArrayList<>();
        for (OperationTypeResponseData type: operationTypes) {
            names.add(type.getType());
        }

        typeNames = new String[names.size()];
        names.toArray(typeNames);
    }

    /**
     * Does nothing unless the activity implements ChallengeListener. Both query objects get the
     * dates, but only the one for the current mode goes into the bundle.
     */
    private void applyFilter() {
        if (getActivity() instanceof ChallengeListener) {
            ChallengeListener listener = (ChallengeListener) getActivity();

            Bundle bundle = new Bundle();
            OperationQueryStringArgs operationArgs = new OperationQueryStringArgs();
            HistoricPaymentQueryRequestData paymentArgs = new HistoricPaymentQueryRequestData();

            if (minDay != 0) {
                // A start date is sent only when one is set. It is formatted with the ISO-style
                // pattern the query expects, and no time arguments are given.
                String beginDate = DateFormatUtils.formatDate(minDay, minMonth, minYear, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                operationArgs.setBeginDate(beginDate);
                paymentArgs.setBeginDate(beginDate);
            }

            if (maxDay != 0){
                // The end date is passed 23, 59, 59 and 999 as the time, so it reads as the last
                // millisecond of the chosen day and that whole day falls inside the range.
                String endDate = DateFormatUtils.formatDate(maxDay, maxMonth, maxYear, 23, 59, 59, 999, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                operationArgs.setEndDate(endDate);
                paymentArgs.setEndDate(endDate);
            }

            // Operation mode sends the state id, channel id and type id as strings, and only those
            // that were chosen.
            if (operationTypes != null) {
                if (selectedOperationState!= null) {
                    operationArgs.setStatus(String.valueOf(selectedOperationState.getId()));
                }
                if (selectedChannel != null) {
                    operationArgs.setChannelId(String.valueOf(selectedChannel.getChannelId()));
                }
                if (selectedOperationType != null) {
                    operationArgs.setType(String.valueOf(selectedOperationType.getId()));
                }
            }else {
                // Payment mode sends only the channel id and the payment status value. Operation
                // types are never part of a payment query.
                if (selectedChannel != null) {
                    paymentArgs.setChannelId(String.valueOf(selectedChannel.getChannelId()));
                }
                if (selectedPaymentState != null) {
                    paymentArgs.setStatus(String.valueOf(selectedPaymentState.getPaymentStatusValue()));
                }
            }

            // The mode decides both which query object is sent and its key, so the listener can
            // tell an operation filter from a payment filter.
            if(operationTypes != null) {
                bundle.putParcelable("OPERATION_QUERY_STRING_ARG", operationArgs);
            }else {
                bundle.putParcelable("PAYMENT_QUERY_STRING_ARG", paymentArgs);
            }

            // The listener receives the query under "FILTER_KEY_ARG".
            listener.handleAction("FILTER_KEY_ARG", bundle);
        }


    }

    private void clearFilters() {
        // Zero marks each date as unset, which initViews, the date click handlers and applyFilter
        // all test.
        minDay = minMonth = minYear = 0;
        maxDay = maxMonth = maxYear = 0;
        minDateText.setText(null);
        maxDateText.setText(null);
        // The state and channel labels are emptied here rather than set to the "all" text that
        // updateStateLabel and updateChannelLabel show for a null selection.
        stateText.setText(null);
        channelText.setText(null);

        selectedChannel = null;
        selectedOperationState = null;
        selectedPaymentState = null;
    }

    @Override
    public void onOptionSelected(int optionIndex) {

    }

    @Override
    public void handleAction(String requestKey, Bundle data) {
        // The base class sees every result first. Each branch below then returns after handling
        // its own key.
        super.handleAction(requestKey, data);

        // The start date comes back from the picker as day, month and year ints.
        if (requestKey.equals("DATE_KEY_ARG")) {
            minDay = data.getInt("DAY_ARG");
            minMonth = data.getInt("MONTH_ARG");
            minYear = data.getInt("YEAR_ARG");

            minDateText.setText(DateFormatUtils.formatDate(minDay, minMonth, minYear));
            return;
        }

        if (requestKey.equals("MAX_DATE_KEY_ARG")) {
            maxDay = data.getInt("DAY_ARG");
            maxMonth = data.getInt("MONTH_ARG");
            maxYear = data.getInt("YEAR_ARG");

            maxDateText.setText(DateFormatUtils.formatDate(maxDay, maxMonth, maxYear));
            return;
        }

        if(requestKey.equals("OPERATION_SELECTED_STATE_ARG")) {
            int selectedPosition = data.getInt("SELECTED_POS");

            // A negative index or an empty or absent list clears the selection, so the label falls
            // back to "all".
            if (selectedPosition >= 0 && operationStates != null && !operationStates.isEmpty()) {
                this.selectedOperationState = operationStates.get(selectedPosition);

                // An entry with id -1 counts as the "all" option. Picking it leaves no state
                // filter, and the label shows the "all" text.
                if(selectedOperationState.getId() == -1) {
                    this.selectedOperationState = null;
                }

            } else {
                this.selectedOperationState = null;
            }

            updateStateLabel();
            return;
        }

        if(requestKey.equals("PAYMENT_SELECTED_STATE_ARG")) {
            int selectedPosition = data.getInt("SELECTED_POS");

            if (selectedPosition >= 0 && paymentStates != null && !paymentStates.isEmpty()) {
                this.selectedPaymentState = paymentStates.get(selectedPosition);

                // Same rule as operation states, using a status value of -1 as the "all" entry.
                if(selectedPaymentState.getPaymentStatusValue() == -1) {
                    this.selectedPaymentState = null;
                }

            } else {
                this.selectedPaymentState = null;
            }

            updatePaymentStateLabel();
            return;
        }

        if (requestKey.equals("SELECTED_CHANNEL_ARG")) {
            int selectedPosition = data.getInt("SELECTED_POS");

            // Channels have no -1 entry check. Any non-negative index selects the channel at that
            // position.
            if (selectedPosition >= 0 && channels != null && !channels.isEmpty()) {
                this.selectedChannel = channels.get(selectedPosition);

            } else {
                this.selectedChannel = null;
            }

            updateChannelLabel();
            return;
        }

        if (requestKey.equals("SELECTED_OPERATION_ARG")) {
            int selectedPosition = data.getInt("SELECTED_POS");

            // Types also have no -1 check. A non-negative index selects that type for the
            // operation query.
            if (selectedPosition >= 0 && operationTypes != null && !operationTypes.isEmpty()) {
                this.selectedOperationType = operationTypes.get(selectedPosition);

            } else {
                this.selectedOperationType = null;
            }

            updateTypeLabel();
            return;
        }
    }

    private void updateChannelLabel() {
        // A null selection shows the generic "all" text, the same way the other labels do.
        if(selectedChannel == null) {
            channelText.setText(getString(R.string.generic_label_all));
        }else {
            channelText.setText(selectedChannel.getDescription());
        }
    }

    private void updateStateLabel() {
        if(selectedOperationState == null) {
            stateText.setText(getString(R.string.generic_label_all));
        }else {
            stateText.setText(selectedOperationState.getDescription());
        }
    }

    private void updatePaymentStateLabel() {
        if(selectedPaymentState == null) {
            stateText.setText(getString(R.string.generic_label_all));
        }else {
            stateText.setText(selectedPaymentState.getPaymentStatusDescription());
        }
    }

    private void updateTypeLabel() {
        if(selectedOperationType == null) {
            typeText.setText(getString(R.string.generic_label_all));
        }else {
            typeText.setText(selectedOperationType.getType());
        }
    }

    /**
     * Returns no title, since isHeaderVisible below keeps the header hidden.
     */
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    protected boolean isHeaderVisible() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public String computeLogTag() {
        return TAG;
    }
}
