/*
 * Feeds a RecyclerView from a list of signature items, where each item reports its own row type:
 * type 1 is a header row and type 2 is a signer row. onCreateViewHolder inflates the layout and
 * holder for that type. onBindViewHolder switches on the holder's type. It fills either the
 * header's tinted pencil and label, or the signer's name, sign date and weight. Type-2 items are
 * cast to SignatureItem to reach their signature data.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.entities.responses.signatures.SignatureWeightResponseData;

public class SignatureWeightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private BaseScreen context ;
    /**
     * The constructor overwrites this with the list it is given, keeping that same reference, so
     * the initial empty list is never read.
     */
    private List<SignatureDetailsFragment.SignatureListItem> items= new ArrayList<>();


    public SignatureWeightAdapter(BaseScreen context,ArrayList<SignatureDetailsFragment.SignatureListItem> items){
        this.items = items ;
        this.context=context ;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder  = null ;
        switch (viewType){
            // title row
            case 1:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.signatures_information_header, parent, false);
                holder = new HeaderViewHolder(view);
                break ;
            // signature weight row
            case 2:
                 // Reuses the view variable declared under case 1, because all cases of a switch
                 // share one scope.
                 view = LayoutInflater.from(parent.getContext()).inflate(R.layout.signatures_information_list, parent, false);
                 holder = new WeightViewHolder(view);
                 break;
        }
        return holder ;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 1:
                bindHeaderRow((HeaderViewHolder) holder,position);
                 break;

            case 2:
                // Positions that report type 2 must hold SignatureItem instances, or this cast
                // throws ClassCastException.
                SignatureDetailsFragment.SignatureItem signatureItem = (SignatureDetailsFragment.SignatureItem) getItem(position);
                bindWeightRow((WeightViewHolder)holder,signatureItem.getSignature());
            break;
        }
    }

    private SignatureDetailsFragment.SignatureListItem getItem(int position){
        return items.get(position);
    }

    /**
     * Only the header at position 0 reads as completed, with a gray-tinted pencil. Every other
     * header reads as pending with a flamingo tint. With headers at positions 0 and 3, position 3
     * shows pending.
     */
    private void bindHeaderRow(HeaderViewHolder holder,int position){
        if(position==0) {
            Drawable drawable = ContextCompat.getDrawable(context,R.drawable.big_pencil_green) ;
            // SRC_ATOP paints the tint colour over the drawable's own pixels and keeps its
            // transparent areas, so the pencil shape stays and only its colour changes.
            drawable.setColorFilter(ContextCompat.getColor(context,R.color.agatha_theme_gray_text), PorterDuff.Mode.SRC_ATOP);
            holder.iconView.setImageDrawable(drawable);
            holder.labelView.setText(context.getString(R.string.signatures_completed));
        } else{
            Drawable drawable = ContextCompat.getDrawable(context,R.drawable.big_pencil_flamingo) ;
            drawable.setColorFilter(ContextCompat.getColor(context,R.color.flamingo), PorterDuff.Mode.SRC_ATOP);
            holder.iconView.setImageDrawable(drawable);
            holder.labelView.setText(context.getString(R.string.signatures_pending));
        }


    }

    private void bindWeightRow(WeightViewHolder holder, SignatureWeightResponseData signature){
        Date date = signature.getSignDate() ;
        // Date text is filled only for signers that have a sign date; it is empty otherwise.
        if(date!=null) holder.dateView.setText(DateFormatUtils.formatDate(date,"d MMM yyyy"));
        else holder.dateView.setText("");
        holder.nameView.setText(signature.getName());
        // The doubled percent sign emits a literal %, so a weight of 50 is shown as 50%.
        holder.weightView.setText(String.format("%s%%",signature.getWeight()));

    }


    @Override
    public int getItemViewType(int position) {
        // The type returned here drives both onCreateViewHolder and onBindViewHolder, so it must
        // be 1 or 2 for every item.
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Looks up the three signer text views once per holder, so binding only sets their text.
     */
    class WeightViewHolder extends RecyclerView.ViewHolder{
        CustomTextView weightView ;
        CustomTextView dateView ;
        CustomTextView nameView ;

        public WeightViewHolder(View itemView) {
            super(itemView);
            weightView = (CustomTextView) itemView.findViewById(R.id.weight);
            dateView = (CustomTextView) itemView.findViewById(R.id.sign_date);
            nameView = (CustomTextView) itemView.findViewById(R.id.name);


        }
    }
    /**
     * Holds the header's icon and label views, looked up once when the holder is created.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder{

        ImageView iconView ;
        CustomTextView labelView ;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            iconView =(ImageView)itemView.findViewById(R.id.icon);
            labelView = (CustomTextView) itemView.findViewById(R.id.label);
        }
    }
}
