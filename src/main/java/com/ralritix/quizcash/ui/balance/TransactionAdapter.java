/*
 * Supplies RecyclerView rows for a list of payment transactions, each inflated from the balance
 * transaction item layout. The adapter keeps the caller's list by reference, so the row count
 * follows that list. Each holder maps the status and transfer-type codes to fixed labels and
 * splits the created-on text into separate date and time labels.
 */
package com.ralritix.quizcash.ui.balance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ViewIds;

import com.ralritix.quizcash.R;
import com.ralritix.quizcash.model.transaction.TransactionModel;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.android.extensions.LayoutContainer;

public final class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> {
    private Context context;
    /**
     * Held by reference as given. Changes the owner makes to it change what the adapter reports,
     * but nothing here notifies RecyclerView of them.
     */
    private ArrayList<TransactionModel> transactions;

    
    public TransactionAdapter(Context context, ArrayList<TransactionModel> transactions) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(transactions, "list");
        this.context = context;
        this.transactions = transactions;
    }

    @Override
    public int getItemCount() {
        return this.transactions.size();
    }

    @Override
    public void onBindViewHolder(TransactionViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // The position comes from RecyclerView and stays within getItemCount as long as the list
        // is not changed without a notification.
        TransactionModel transactionModel = this.transactions.get(position);
        Intrinsics.checkExpressionValueIsNotNull(transactionModel, "list.get(position)");
        holder.bind(transactionModel);
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself; the parent still
        // supplies the layout params.
        View v = LayoutInflater.from(this.context).inflate(R.layout.list_item_balance_transaction, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(v, "v");
        return new TransactionViewHolder(v);
    }

    /** The same list as getTransactions(), under the name the screen reads. */
    public final ArrayList<TransactionModel> getItems() {
        return this.transactions;
    }

    public final ArrayList<TransactionModel> getTransactions() {
        return this.transactions;
    }

    public final class TransactionViewHolder extends RecyclerView.ViewHolder implements LayoutContainer {
        /**
         * Child views of this row by id, filled lazily by findCachedViewById.
         */
        private HashMap viewCache;
        private final View containerView;

        
        public TransactionViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "containerView");
            this.containerView = view;
        }

        /**
         * A null result is stored but never served from the cache, so an id that is missing is
         * searched again on every call.
         */
        public View findCachedViewById(int id) {
            if (this.viewCache == null) {
                this.viewCache = new HashMap();
            }
            View view = (View) this.viewCache.get(Integer.valueOf(id));
            if (view != null) {
                return view;
            }
            View container = getContainerView();
            if (container == null) {
                return null;
            }
            View found = container.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), found);
            return found;
        }

        @Override
        public View getContainerView() {
            return this.containerView;
        }

        
        public final void bind(TransactionModel transactionModel) {
            Intrinsics.checkParameterIsNotNull(transactionModel, "transaction");
            // Status codes "1", "2" and "3" each select a fixed label. Any other code leaves the
            // status text as it was. getStatus must not return null, or equals throws.
            if (transactionModel.getStatus().equals("1")) {
                TextView txtStatus = (TextView) findCachedViewById(ViewIds.txtStatus);
                Intrinsics.checkExpressionValueIsNotNull(txtStatus, "txtStatus");
                txtStatus.setText("جارية معالجة الطلب");
            } else if (transactionModel.getStatus().equals("2")) {
                TextView txtStatus = (TextView) findCachedViewById(ViewIds.txtStatus);
                Intrinsics.checkExpressionValueIsNotNull(txtStatus, "txtStatus");
                txtStatus.setText("تم الدفع");
            } else if (transactionModel.getStatus().equals("3")) {
                TextView txtStatus = (TextView) findCachedViewById(ViewIds.txtStatus);
                Intrinsics.checkExpressionValueIsNotNull(txtStatus, "txtStatus");
                txtStatus.setText("ملغية");
            }
            // Only "1" selects the first label; every other transfer type, including an empty one,
            // shows the second.
            if (transactionModel.getTransferType().equals("1")) {
                TextView txtTransferType = (TextView) findCachedViewById(ViewIds.txtTransferType);
                Intrinsics.checkExpressionValueIsNotNull(txtTransferType, "txtTransferType");
                txtTransferType.setText("باي بال");
            } else {
                TextView txtTransferType = (TextView) findCachedViewById(ViewIds.txtTransferType);
                Intrinsics.checkExpressionValueIsNotNull(txtTransferType, "txtTransferType");
                txtTransferType.setText("حساب بنكي");
            }
            TextView txtAmount = (TextView) findCachedViewById(ViewIds.txtAmount);
            Intrinsics.checkExpressionValueIsNotNull(txtAmount, "txtAmount");
            // The amount is shown exactly as received, with no rounding, so "12.5" displays as "$
            // 12.5".
            txtAmount.setText("$ " + transactionModel.getAmount());
            // Both labels below split the created-on text on spaces with no limit, so "A B" gives
            // "A" and "B". Text with no space has only one part, and the time lookup then throws
            // IndexOutOfBoundsException.
            TextView txtCreatedOn = (TextView) findCachedViewById(ViewIds.txtCreatedOn);
            Intrinsics.checkExpressionValueIsNotNull(txtCreatedOn, "txtCreatedOn");
            // Date part of "date time"
            txtCreatedOn.setText(StringsKt.split(transactionModel.getCreatedOn(), new String[]{" "}, false, 0).get(0));
            TextView txtCreatedOnTime = (TextView) findCachedViewById(ViewIds.txtCreatedOnTime);
            Intrinsics.checkExpressionValueIsNotNull(txtCreatedOnTime, "txtCreatedOnTime");
            // Time part of "date time"
            txtCreatedOnTime.setText(StringsKt.split(transactionModel.getCreatedOn(), new String[]{" "}, false, 0).get(1));
        }
    }
}
