/*
 * Shows loan record status entries in a RecyclerView. setItems replaces the list and redraws.
 * onCreateViewHolder inflates one row layout per holder, and onBindViewHolder hands the entry at
 * each position to the holder's bind, which fills the status, time and amount text. There is a
 * single view type, so every holder is a LoanRecordViewHolder.
 */
package com.evrilin.android.loan.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrilin.android.loan.R;
import com.evrilin.android.loan.logic.model.LoanRecordDetailModel;

import java.util.ArrayList;

public class LoanRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied; it is null until setItems runs, and getItemCount reports that
     * as zero rows.
     */
    private ArrayList<LoanRecordDetailModel.LoanRecordStatusDetailModel> items;

    private LayoutInflater inflater;
    private Context context;

    public LoanRecordAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Rebinds every row. Changing the passed list afterwards without calling this again leaves the
     * view out of step with the data.
     */
    public void setItems(ArrayList<LoanRecordDetailModel.LoanRecordStatusDetailModel> modelArrayList) {
        this.items = modelArrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns LoanRecordViewHolder.
        LoanRecordViewHolder h = ((LoanRecordViewHolder) holder);
        h.bind(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the RecyclerView's layout params
        // without adding it, since the RecyclerView attaches rows itself.
        return new LoanRecordViewHolder(inflater.inflate(R.layout.loan_record_detail_content, parent, false));
    }

    // ----------------------------------------------------------------
    // For ViewHolder
    // ----------------------------------------------------------------
    public class LoanRecordViewHolder extends RecyclerView.ViewHolder {
        TextView statusText;
        TextView timeText;
        TextView amountText;

        public LoanRecordViewHolder(View itemView) {
            super(itemView);
            statusText = (TextView) itemView.findViewById(R.id.paystatus);
            timeText = (TextView) itemView.findViewById(R.id.paytime);
            amountText = (TextView) itemView.findViewById(R.id.paymoney);
        }

        public void bind(LoanRecordDetailModel.LoanRecordStatusDetailModel statusDetailModel) {
            // A null entry leaves a recycled row showing the text it was last bound with.
            if (statusDetailModel != null) {
                // Appends the yuan sign, so a trade_amount of 500 shows as "500元".
                amountText.setText(statusDetailModel.trade_amount + "元");
                timeText.setText(statusDetailModel.trade_time);
                statusText.setText(statusDetailModel.status_desc);
            }
        }
    }
}
