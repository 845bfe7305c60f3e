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

/**
 * Lists the user's cash-out transactions. The adapter keeps the given list reference, so outside
 * changes need a notify call.
 */
public final class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> {
    private Context context;
    private ArrayList<TransactionModel> transactions;

    
    public TransactionAdapter(Context context2, ArrayList<TransactionModel> arrayList) {
        Intrinsics.checkParameterIsNotNull(context2, "context");
        Intrinsics.checkParameterIsNotNull(arrayList, "list");
        this.context = context2;
        this.transactions = arrayList;
    }

    @Override
    public int getItemCount() {
        return this.transactions.size();
    }

    @Override
    public void onBindViewHolder(TransactionViewHolder transactionViewHolder, int i) {
        Intrinsics.checkParameterIsNotNull(transactionViewHolder, "holder");
        TransactionModel transactionModel = this.transactions.get(i);
        Intrinsics.checkExpressionValueIsNotNull(transactionModel, "list.get(position)");
        transactionViewHolder.bind(transactionModel);
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.list_item_balance_transaction, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "v");
        return new TransactionViewHolder(inflate);
    }

    /** The same list as getTransactions(), under the name the screen reads. */
    public final ArrayList<TransactionModel> getItems() {
        return this.transactions;
    }

    public final ArrayList<TransactionModel> getTransactions() {
        return this.transactions;
    }

    public final class TransactionViewHolder extends RecyclerView.ViewHolder implements LayoutContainer {
        private HashMap _$_findViewCache;
        private final View containerView;

        
        public TransactionViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "containerView");
            this.containerView = view;
        }

        public View _$_findCachedViewById(int i) {
            if (this._$_findViewCache == null) {
                this._$_findViewCache = new HashMap();
            }
            View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
            if (view != null) {
                return view;
            }
            View containerView2 = getContainerView();
            if (containerView2 == null) {
                return null;
            }
            View findViewById = containerView2.findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }

        @Override
        public View getContainerView() {
            return this.containerView;
        }

        
        /**
         * Status codes "1", "2" and "3" map to fixed labels. Any other status leaves the previous
         * text, which a recycled holder may still show.
         */
        public final void bind(TransactionModel transactionModel) {
            Intrinsics.checkParameterIsNotNull(transactionModel, "transaction");
            if (transactionModel.getStatus().equals("1")) {
                TextView textView = (TextView) _$_findCachedViewById(ViewIds.txtStatus);
                Intrinsics.checkExpressionValueIsNotNull(textView, "txtStatus");
                textView.setText("جارية معالجة الطلب");
            } else if (transactionModel.getStatus().equals("2")) {
                TextView textView2 = (TextView) _$_findCachedViewById(ViewIds.txtStatus);
                Intrinsics.checkExpressionValueIsNotNull(textView2, "txtStatus");
                textView2.setText("تم الدفع");
            } else if (transactionModel.getStatus().equals("3")) {
                TextView textView3 = (TextView) _$_findCachedViewById(ViewIds.txtStatus);
                Intrinsics.checkExpressionValueIsNotNull(textView3, "txtStatus");
                textView3.setText("ملغية");
            }
            // Transfer type "1" gets one label. Every other value, including unknown ones, gets
            // the bank account label.
            if (transactionModel.getTransferType().equals("1")) {
                TextView textView4 = (TextView) _$_findCachedViewById(ViewIds.txtTransferType);
                Intrinsics.checkExpressionValueIsNotNull(textView4, "txtTransferType");
                textView4.setText("باي بال");
            } else {
                TextView textView5 = (TextView) _$_findCachedViewById(ViewIds.txtTransferType);
                Intrinsics.checkExpressionValueIsNotNull(textView5, "txtTransferType");
                textView5.setText("حساب بنكي");
            }
            TextView textView6 = (TextView) _$_findCachedViewById(ViewIds.txtAmount);
            Intrinsics.checkExpressionValueIsNotNull(textView6, "txtAmount");
            textView6.setText("$ " + transactionModel.getAmount());
            TextView textView7 = (TextView) _$_findCachedViewById(ViewIds.txtCreatedOn);
            Intrinsics.checkExpressionValueIsNotNull(textView7, "txtCreatedOn");
            // Date part of "date time"
            textView7.setText(StringsKt.split(transactionModel.getCreatedOn(), new String[]{" "}, false, 0).get(0));
            // Expects a space-separated date and time. Without a space, get(1) throws
            // IndexOutOfBoundsException.
            TextView textView8 = (TextView) _$_findCachedViewById(ViewIds.txtCreatedOnTime);
            Intrinsics.checkExpressionValueIsNotNull(textView8, "txtCreatedOnTime");
            // Time part of "date time"
            textView8.setText(StringsKt.split(transactionModel.getCreatedOn(), new String[]{" "}, false, 0).get(1));
        }
    }
}
