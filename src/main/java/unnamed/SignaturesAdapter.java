/*
 * Shows one expandable card per account, and each card lists the child operations awaiting
 * signature. Binding a card works in these steps. It totals the checked children not signed by me.
 * It colours a status badge by comparing that total with the account's available amount. It
 * rebuilds the child rows. Then it sets or animates the body height from the wrapper's expanded
 * and wasExpanded flags. Tapping a header toggles that card, collapses the others and rebinds the
 * whole list. A user checkbox toggle stores the state on the child and rebinds with forceRebind
 * set. Mode 1 shows the selection-count icon and can raise a snackbar. Mode 2 styles the rows as
 * completed and attaches no row listeners.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

import pt.inm.bancomais.entities.local.signatures.SignaturesChildWrapper;
import pt.inm.bancomais.entities.local.signatures.SignaturesListEntityWrapper;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.entities.responses.signatures.SignatureWeightResponseData;

public class SignaturesAdapter extends RecyclerView.Adapter {
    private ArrayList<SignaturesListEntityWrapper> wrappers;
    private BaseScreen context;
    /**
     * Percentage of the available amount at which the badge switches to the yellow "max reached"
     * state. For an available amount of 1000, the threshold is 800.
     */
    private final int maxPercent = 80;
    private final String fractionFormat="%s/%s",dateFormat="dd/MM/yyyy";
    /**
     * Natural body height of each card, indexed by position and measured on the first header tap.
     * A value of 0 means not yet measured. The array is sized in the constructor from the list
     * size at that moment.
     */
    private int[] expandedHeights;
    /**
     * Set by a user checkbox toggle so that the next bind applies body heights directly instead of
     * animating them. bindGroup clears it at its end, so only the first card bound afterwards
     * takes that direct path.
     */
    private boolean forceRebind = false ;
    private View snackAnchor ;
    /**
     * Compared with 1 (selection count icon and snackbar allowed) and 2 (completed rows,
     * checkboxes hidden and no listeners).
     */
    private int mode;
    /**
     * When true, the over-limit snackbar in applyStatusColor is not shown, though the badge still
     * turns orange.
     */
    private boolean snackSuppressed ;

    public SignaturesAdapter(BaseScreen context, ArrayList<SignaturesListEntityWrapper> wrappers, View snackAnchor,int mode) {
        this.wrappers = wrappers;
        this.context = context;
        this.snackAnchor = snackAnchor ;
        expandedHeights = new int[wrappers.size()];
        this.mode=mode;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Only one view type exists, so every holder is a GroupViewHolder created by createGroup.
        bindGroup((GroupViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGroup(parent, viewType);
    }

    public GroupViewHolder createGroup(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.signatures_cards, parent, false);
        GroupViewHolder holder = new GroupViewHolder(view);
        return holder;
    }

    public void bindGroup(final GroupViewHolder holder, final int position) {

        // The listener closures below capture this wrapper and position, so a tap always acts on
        // the card as it was bound.
        final SignaturesListEntityWrapper wrapper = wrappers.get(position);
        holder.accountName.setText(wrapper.getAccountName());
        holder.accountNumber.setText(wrapper.getAccountNumber());
        final ArrayList<SignaturesChildWrapper> children = wrapper.getChildrenList();

        // The pending total is computed before applyStatusColor and bindSummary, because both
        // display or compare it.
        BigDecimal totalAmount = sumPendingAmount(children);
        int checkedCount = countChecked(children);
        applyStatusColor(holder, wrapper, totalAmount, position);
        bindSummary(wrapper,holder, totalAmount, position);
        if(mode==1) {
            setStatusIcon(holder.countIcon, checkedCount, children.size());
        }else{
            holder.countIcon.setVisibility(View.INVISIBLE);
        }


        /* EXPAND BEHAVIOUR */
        holder.headerView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // Measures with unspecified specs to get the body's natural height, and only on
                 // the first tap for this position. Later taps reuse the cached value, even if the
                 // number of child rows has changed since.
                 if (expandedHeights[position] == 0) {
                     holder.expandableBody.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                     expandedHeights[position] = holder.expandableBody.getMeasuredHeight();

                 }
                 // Flips only the model flag and collapses every other card. notifyDataSetChanged
                 // then rebinds all cards so that the branches below turn the flags into heights
                 // and animations.
                 wrapper.setExpanded(!wrapper.isExpanded());
                 collapseOthers(wrapper);

                 notifyDataSetChanged();


             }
         });
        /* EXPAND RECYCLING MAINTAINENCE */
        if (!forceRebind) {
            if (wrapper.isExpanded()) {
                // Already open on a previous bind: sets the cached height directly, so that
                // recycling or an unrelated rebind does not replay the animation.
                if (wrapper.isWasExpanded()) {
                    ViewGroup.LayoutParams layoutParams = holder.expandableBody.getLayoutParams();
                    layoutParams.height = expandedHeights[position];
                    holder.expandableBody.setLayoutParams(layoutParams);
                } else {
                    // Newly opened: grows from 0 to the cached height over 300 ms, rotates the
                    // arrow to -180 and selects both labels. Recording wasExpanded afterwards
                    // makes the next bind take the static branch.
                    ViewResizer.animateHeight(holder.expandableBody, 300, 0, expandedHeights[position], null);
                    if (!wrapper.isWasExpanded()) {
                        holder.arrowIcon.animate().setDuration(300).rotation(-180).start();
                        holder.accountNumber.setSelected(true);
                        holder.accountName.setSelected(true);
                    } else {
                        holder.arrowIcon.animate().setDuration(0).rotation(-180).start();
                    }
                    wrapper.setWasExpanded(true);
                }


            } else if (wrapper.isWasExpanded()) {
                // Newly closed: shrinks from the cached height to 0. The arrow first snaps to
                // -180, so that a recycled view starts its 300 ms rotation back to 0 from the open
                // position.
                ViewResizer.animateHeight(holder.expandableBody, 300, expandedHeights[position], 0, null);
                holder.arrowIcon.animate().setDuration(0).rotation(-180).start();
                holder.arrowIcon.animate().setDuration(300).rotation(0).start();
                wrapper.setWasExpanded(false);
                holder.accountNumber.setSelected(false);
                holder.accountName.setSelected(false);
            } else {

                // Closed on both binds: pins the height to 0 and resets the arrow without
                // animation, clearing any state left on a recycled holder.
                ViewGroup.LayoutParams layoutParams = holder.expandableBody.getLayoutParams();
                layoutParams.height = 0;
                holder.expandableBody.setLayoutParams(layoutParams);
                holder.arrowIcon.animate().setDuration(0).rotation(0).start();
            }
        } else {
            // Rebind after a checkbox toggle: applies the final height at once and leaves
            // wasExpanded untouched, so the next normal bind still sees the correct previous
            // state.
            ViewGroup.LayoutParams layoutParams = holder.expandableBody.getLayoutParams();
            if (!wrapper.isExpanded())
                layoutParams.height = 0;
            else
                layoutParams.height = expandedHeights[position];
            holder.expandableBody.setLayoutParams(layoutParams);
        }

        forceRebind = false ;
    }

    /**
     * Adds only children that are checked and not already signed by me. With a checked unsigned
     * child of 100 and a checked child of 50 signed by me, the total is 100. An empty list returns
     * ZERO.
     */
    private BigDecimal sumPendingAmount(ArrayList<SignaturesChildWrapper> children) {
        BigDecimal total = BigDecimal.ZERO;
        for (SignaturesChildWrapper child : children) {
            if (child.isChecked() && !child.isSignedByMe())
                total = total.add(child.getAmount());
        }
        return total;
    }

    private void bindSummary(SignaturesListEntityWrapper wrapper, GroupViewHolder holder,BigDecimal selectedTotal ,int listPosition ) {


        holder.availableText.setText(AmountFormatter.formatWithCurrency(wrapper.getAvailableAmount(), wrapper.getCurrency()));
        holder.signedAmountText.setText(AmountFormatter.formatWithCurrency(selectedTotal, wrapper.getCurrency()));
        // Shows checked children over all children; 2 checked out of 5 gives "2/5". Children
        // signed by me are included in the checked count here.
        holder.signedCountText.setText(String.format(fractionFormat, countChecked(wrapper.getChildrenList()), wrapper.getChildrenList().size()));
        addChildRows(wrapper.getChildrenList(), holder.childrenContainer,listPosition,mode);

    }

    /**
     * The position parameter is not read; the mode parameter shadows the field with the same
     * value.
     */
    private void addChildRows(final ArrayList<SignaturesChildWrapper> children, LinearLayout container, final int position,int mode) {
        // Every bind rebuilds the rows from scratch, so the old rows must be removed first or they
        // would pile up on a recycled card.
        container.removeAllViews();
        for (final SignaturesChildWrapper wrapper : children) {

            // Inflated with a null root, so the layout parameters declared on the row's root
            // element are not applied when it is added below.
            View rowLayout = LayoutInflater.from(context).inflate(R.layout.signatures_children,null);
            final CardView cardView = (CardView) rowLayout.findViewById(R.id.card_view);
            LinearLayout background = (LinearLayout) rowLayout.findViewById(R.id.background);
            ImageView accountTypeIcon = (ImageView) rowLayout.findViewById(R.id.account_type_icon);
            final ImageView signedIcon = (ImageView) rowLayout.findViewById(R.id.signed_icon);
            final CustomTextView typology = (CustomTextView) rowLayout.findViewById(R.id.typology);
            final CustomTextView originAccountNumber = (CustomTextView) rowLayout.findViewById(R.id.paying_account);
            final CustomTextView destinationAccount = (CustomTextView) rowLayout.findViewById(R.id.destination_account);
            final CustomTextView amount = (CustomTextView) rowLayout.findViewById(R.id.amount_main);
            final CustomTextView amountCurrency = (CustomTextView) rowLayout.findViewById(R.id.amount_currency);
            final View divider = rowLayout.findViewById(R.id.divider);
            final CardView fileCard = (CardView) rowLayout.findViewById(R.id.file_card) ;
            final CheckBox chk = (CheckBox) rowLayout.findViewById(R.id.chk);
            final View  chkHeader = rowLayout.findViewById(R.id.chk_header) ;
            final CustomTextView date = (CustomTextView) rowLayout.findViewById(R.id.date);
            final CustomTextView signatureList = (CustomTextView) rowLayout.findViewById(R.id.signature_list_tag);
            final ImageView jointOrSelf = (ImageView) rowLayout.findViewById(R.id.joint_self_icon) ;
            final CustomTextView batchFileTitle = (CustomTextView) rowLayout.findViewById(R.id.batch_file_title) ;
            if (wrapper.isDependentOnMe())
                accountTypeIcon.setImageResource(R.drawable.ic_troncobachena);
            else
                accountTypeIcon.setImageResource(R.drawable.ic_tronco_bachena_azul);

            typology.setText(wrapper.getTypology());
            originAccountNumber.setText(wrapper.getOriginAccountNumber());
            destinationAccount.setText(wrapper.getDestinationAccount());
            amount.setText(AmountFormatter.formatWithCurrency(wrapper.getAmount(), wrapper.getCurrency()));
            date.setText(DateFormatUtils.formatDate(wrapper.getDate(),dateFormat));
            signatureList.setText(formatSignCount(wrapper.getSignatureList()));
            // For file signatures, the destination text is replaced by the original file name
            // under the batch-file title. Otherwise, the title is hidden when there is no
            // destination account.
            if(wrapper.isFileSignature()){
                fileCard.setVisibility(View.VISIBLE);
                batchFileTitle.setText(context.getString(R.string.batch_file_name)) ;
                destinationAccount.setText(wrapper.getBatchFileSubmissionResponseData().getOriginalFileName()) ;
            }else{
                fileCard.setVisibility(View.INVISIBLE);
                if(TextUtils.isEmpty(wrapper.getDestinationAccount())){
                    batchFileTitle.setVisibility(View.INVISIBLE);
                    destinationAccount.setText("");
                }else{
                    batchFileTitle.setVisibility(View.VISIBLE);
                    destinationAccount.setText(wrapper.getDestinationAccount());
                }

            }
            /* COMPLETED */
          if(mode==2){

                chkHeader.setEnabled(false);
                chk.setVisibility(View.INVISIBLE);
                chk.setEnabled(false);

                cardView.setCardElevation(0);
                fileCard.setCardElevation(0);
                amount.setTextColor(ContextCompat.getColor(context,R.color.agatha_theme_gray_text));
                amountCurrency.setTextColor(ContextCompat.getColor(context,R.color.agatha_theme_gray_text));
                cardView.setCardBackgroundColor(ContextCompat.getColor(context,R.color.white));
                background.setBackground(ContextCompat.getDrawable(context,R.drawable.bottom_rounded_shadowed_gray_background));
                fileCard.setCardBackgroundColor(ContextCompat.getColor(context,R.color.mimosa_yellow_opacity));
                divider.setBackgroundColor(ContextCompat.getColor(context,R.color.messy_translucent_gray));
                signedIcon.setVisibility(View.GONE);
            }else {

                chkHeader.setEnabled(true);

                /* NOT SIGNED */
                if (!wrapper.isSignedByMe()) {
                    // The checked state is restored with the activated flag off, then the flag is
                    // turned on, so later user toggles pass the listener's isActivated test.
                    signedIcon.setVisibility(View.GONE);
                    chk.setVisibility(View.VISIBLE);chk.setActivated(false);
                    chk.setChecked(wrapper.isChecked());chk.setActivated(true);
                } else {
                    /* SIGNED */
                    chk.setVisibility(View.VISIBLE);
                    chk.setActivated(false);
                    chk.setChecked(wrapper.isChecked());
                    chk.setActivated(true);

                    cardView.setCardElevation(0);
                    fileCard.setCardElevation(0);
                    cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white));
                    background.setBackground(ContextCompat.getDrawable(context, R.drawable.bottom_rounded_shadowed_orange_background));
                    fileCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.flamingo_opacity));
                    divider.setBackgroundColor(ContextCompat.getColor(context, R.color.beer_foam));
                    amount.setTextColor(ContextCompat.getColor(context,R.color.signed_amount_text));
                    amountCurrency.setTextColor(ContextCompat.getColor(context,R.color.signed_amount_text));
                    signedIcon.setVisibility(View.VISIBLE);
               }
                // Tapping the row header acts like a tap on the checkbox, so both go through the
                // same listener.
                chkHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chk.performClick();
                    }
                });


                // The listener is attached after the state is restored, so restoring it never
                // fires the listener. A user toggle writes to the model and rebinds, which
                // recomputes totals, colours and counts.
                chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        wrapper.setChecked(isChecked);
                        // only user-driven changes trigger a rebind, not the programmatic setChecked above
                        if(buttonView.isActivated()) {
                            forceRebind = true  ;
                            notifyDataSetChanged();
                        }
                    }
                });
                // The context must be a MainScreen here, or this cast throws ClassCastException
                // when a card is tapped.
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainScreen) context).showPopUpDialog(SignatureDetailsFragment.newInstance(wrapper));
                    }
                });
            }
            if(wrapper.isFileSignature()){
                fileCard.setVisibility(View.VISIBLE);
            }else{
                fileCard.setVisibility(View.INVISIBLE);
            }
            container.addView(rowLayout);
        }
    }


    @Override
    public int getItemCount() {
        return wrappers.size();
    }

    /**
     * Relies on equals to find the tapped wrapper. Every other wrapper is set to collapsed, and a
     * wrapper equal to the tapped one keeps its state.
     */
    private void collapseOthers(SignaturesListEntityWrapper wrapper) {
        for (SignaturesListEntityWrapper innerWrapper : wrappers) {
            if (!innerWrapper.equals(wrapper))
                innerWrapper.setExpanded(false);
        }

    }

    /**
     * Counts every checked child, including ones signed by me, unlike sumPendingAmount.
     */
    private int countChecked(ArrayList<SignaturesChildWrapper> children) {
        int result = 0;
        for (SignaturesChildWrapper child : children) {
            if (child.isChecked())
                result++;
        }
        return result;
    }


    /**
     * The icon depends only on the checked count: 0 gives an empty circle, 1 a half circle, and 2
     * or more a check mark.
     */
    private void setStatusIcon(ImageView countIcon, int checked, int total) {
        if (checked == 0)
            countIcon.setImageResource(R.drawable.small_circle_empty_green);
        else if (checked == 1)
            countIcon.setImageResource(R.drawable.small_circle_half_green);
        else
            countIcon.setImageResource(R.drawable.small_check_green);
    }

    /**
     * Chooses one of four badge states, from no pending total, over the available amount, at or
     * above 80% of it, or below that. Leaving the over-limit state re-arms showSnack, so the
     * snackbar appears once each time a card crosses the limit.
     */
    private void applyStatusColor(GroupViewHolder holder, SignaturesListEntityWrapper wrapper, BigDecimal totalAmount, int listPosition) {
        BigDecimal availableAmount = wrapper.getAvailableAmount();
        if (availableAmount == null)
            availableAmount = BigDecimal.ZERO;
        // Computes 80% of the available amount, divided with rounding mode 0 (ROUND_UP) at the
        // product's scale. 1000.00 gives 800.00, and 10.01 gives 8.008, rounded up to 8.01. A null
        // available amount is treated as 0.
        BigDecimal maxAmount = availableAmount.multiply(new BigDecimal(maxPercent)).divide(new BigDecimal(100),0);
        Drawable background = ContextCompat.getDrawable(context, R.drawable.small_border);
        if (totalAmount.equals(BigDecimal.ZERO)) {
            background.setColorFilter(ContextCompat.getColor(context, R.color.messy_gray), PorterDuff.Mode.MULTIPLY);
            setAmountLabel(holder, null, null);
            holder.statusText.setText(context.getString(R.string.pending_none));
            wrapper.setShowSnack(true);
        } else if (totalAmount.compareTo(availableAmount) == 1) {
            background.setColorFilter(ContextCompat.getColor(context, R.color.pumpkin_orange), PorterDuff.Mode.MULTIPLY);
            BigDecimal amountDifference = totalAmount.subtract(availableAmount);
            setAmountLabel(holder, amountDifference, wrapper.getCurrency());
            holder.statusText.setText(context.getString(R.string.pending_limit_exceeded));
            if (!snackSuppressed && wrapper.isShowSnack() && mode==1) {
                wrapper.setShowSnack(false);
                showSnack(context.getString(R.string.signature_limit_overflow, AmountFormatter.formatAmount(amountDifference), wrapper.getCurrency())) ;
            }
        } else if (totalAmount.compareTo(maxAmount) >= 0) {
            background.setColorFilter(ContextCompat.getColor(context, R.color.mimosa_yellow), PorterDuff.Mode.MULTIPLY);
            setAmountLabel(holder, null, null);
            holder.statusText.setText(context.getString(R.string.signature_max_reached));
            wrapper.setShowSnack(true);

        } else {
            background.setColorFilter(ContextCompat.getColor(context, R.color.agatha_teal), PorterDuff.Mode.MULTIPLY);
            setAmountLabel(holder, null, null);
            holder.statusText.setText(context.getString(R.string.signature_max_reached));
            wrapper.setShowSnack(true);

        }
        holder.statusIcon.setImageDrawable(background);

    }

    /**
     * A non-null amount is shown with the given currency in orange. A null amount shows the "none"
     * text in grey, which resets colours left on a recycled holder.
     */
    private void setAmountLabel(GroupViewHolder holder, BigDecimal amount, String decimalPart) {
        if (amount != null) {
            holder.remainingText.setText(AmountFormatter.formatWithCurrency(amount, decimalPart));
            holder.remainingText.setTextColor(ContextCompat.getColor(context, R.color.pumpkin_orange));
        } else {
            holder.remainingText.setText(context.getString(R.string.pending_none));
            holder.remainingText.setTextColor(ContextCompat.getColor(context, R.color.messy_gray));

        }

    }


    /**
     * Looks up every card view once per holder, so each bind only sets content and listeners.
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder {

        CustomTextView accountName;
        CustomTextView accountNumber;

        ImageView statusIcon;
        ImageView countIcon;
        View expandableBody;
        View headerView;
        ImageView arrowIcon;
        CustomTextView availableText;
        CustomTextView signedAmountText;
        CustomTextView statusText;
        CustomTextView remainingText;
        CustomTextView countText;
        CustomTextView signedCountText;
        LinearLayout childrenContainer;

        public GroupViewHolder(View itemView) {
            super(itemView);

            statusIcon = (ImageView) itemView.findViewById(R.id.status);
            countIcon = (ImageView) itemView.findViewById(R.id.items_signed);
            accountName = (CustomTextView) itemView.findViewById(R.id.description);
            accountNumber = (CustomTextView) itemView.findViewById(R.id.account_number);
            expandableBody = itemView.findViewById(R.id.expandable_body);
            headerView = itemView.findViewById(R.id.expandable_header);
            arrowIcon = (ImageView) itemView.findViewById(R.id.drawing);
            availableText = (CustomTextView) itemView.findViewById(R.id.available_value);
            signedAmountText = (CustomTextView) itemView.findViewById(R.id.selected_amount);
            statusText = (CustomTextView) itemView.findViewById(R.id.status_text);
            remainingText = (CustomTextView) itemView.findViewById(R.id.amount_missing_text);
            countText = (CustomTextView) itemView.findViewById(R.id.items);
            signedCountText = (CustomTextView) itemView.findViewById(R.id.selected_items);
            childrenContainer = (LinearLayout) itemView.findViewById(R.id.children_container);
        }
    }


    /**
     * Anchors a long-duration snackbar to snackAnchor with a red background. It reaches the
     * message view through the design library's snackbar_text id to recolour the text.
     */
    private void showSnack(String message){
        Snackbar snack = Snackbar.make(snackAnchor,message,Snackbar.LENGTH_LONG );
        View snackView =  snack.getView();
        snackView.setBackgroundColor(ContextCompat.getColor(context,R.color.moscatel_red));
        TextView textView = (TextView)snackView.findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(context,R.color.snackbar_text));
        snack.show(); }

    /**
     * Counts only signers with a positive weight, and among those, the ones with a sign date as
     * signed. Weights 50, 50 and 0 with one dated weighted signer give "(1/2)". An empty list
     * gives "(0/0)".
     */
    public static String formatSignCount(ArrayList<SignatureWeightResponseData> list){
        int total=0 ;
        int signed=0 ;
        for(SignatureWeightResponseData signer : list){
            if(signer.getWeight()<=0) continue;
            total++ ;
            if(signer.getSignDate()!=null)signed++ ;
        }
        return String.format(Locale.getDefault(), "(%d/%d)",signed,total);
    }

    public boolean getSnackSuppressed() {
        return snackSuppressed;
    }

    /**
     * Read by applyStatusColor on the next bind; setting it does not itself rebind the list.
     */
    public void setSnackSuppressed(boolean snackSuppressed) {
        this.snackSuppressed = snackSuppressed;
    }


}
