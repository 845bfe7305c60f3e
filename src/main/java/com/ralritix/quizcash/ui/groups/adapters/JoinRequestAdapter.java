/*
 * Lists pending join requests, each row showing a group image and name with accept and cancel
 * controls. onCreateViewHolder inflates the same layout for every row, and onBindViewHolder fills
 * it from the PendingListModel at that position. The request's is_request_by_admin value decides
 * whether the accept group or the content text is shown. Both controls report to the same
 * ItemClickListener with the same request and position, so only the view passed along separates
 * them.
 */
package com.ralritix.quizcash.ui.groups.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralritix.quizcash.R;
import com.ralritix.quizcash.model.group.PendingListModel;

import app.binding.ViewIds;
import app.quiz.callback.ItemClickListener;

import java.util.List;

public final class JoinRequestAdapter extends RecyclerView.Adapter<JoinRequestAdapter.JoinRequestViewHolder> {

    private final Context context;
    /**
     * The caller's list, read by position; the adapter never changes it.
     */
    private final List<PendingListModel> requestList;
    private final ItemClickListener<PendingListModel> onItemClick;

    public JoinRequestAdapter(Context context, List<PendingListModel> requestList, ItemClickListener<PendingListModel> onItemClick) {
        this.context = context;
        this.requestList = requestList;
        this.onItemClick = onItemClick;
    }

    @Override
    public int getItemCount() {
        return requestList.size();
    }

    @Override
    public void onBindViewHolder(JoinRequestViewHolder holder, int position) {

        final PendingListModel request = requestList.get(position);

        // A null request, or one without a group, leaves the row's image, name and visibilities as
        // they were. The click listeners below are still attached.
        if (request!=null && request.getGroup() != null) {

            if (!TextUtils.isEmpty(request.getGroup().getGroupImagePath())) {
                Glide.with(context).load(request.getGroup().getGroupImagePath())
                        .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_member_placeholder))
                        .into(holder.getGroupImage());
            } else {
                holder.getGroupImage().setImageResource(R.drawable.ic_member_placeholder);
            }

            // An empty name leaves whatever text the row already had.
            if (!TextUtils.isEmpty(request.getGroup().getName())) {
                holder.getRequestedUserName().setText(request.getGroup().getName());
            }

            // Only the exact string "1" counts: then the accept group shows and the content text
            // is gone. Any other value, null included, does the reverse. Comparing from the
            // literal side keeps a null value from throwing.
            if ("1".equals(request.is_request_by_admin())) {
                holder.getAcceptGroup().setVisibility(View.VISIBLE);
                holder.getContentText().setVisibility(View.GONE);
            } else {
                holder.getAcceptGroup().setVisibility(View.GONE);
                holder.getContentText().setVisibility(View.VISIBLE);
            }
        }
        // Accept and cancel hand the same request and bind-time position to the callback; only the
        // clicked view differs.
        holder.getAcceptView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ItemClickListener<PendingListModel> onItemClick = getOnItemClick();
                onItemClick.onItemClick(view, request, position);
            }
        });
        holder.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ItemClickListener<PendingListModel> onItemClick = getOnItemClick();
                onItemClick.onItemClick(view, request, position);
            }
        });
    }

    public final ItemClickListener<PendingListModel> getOnItemClick() {
        return onItemClick;
    }

    @Override
    public JoinRequestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(this.context).inflate(R.layout.list_item_group_join_request, parent, false);
        return new JoinRequestViewHolder(view);
    }

    /**
     * Caches the row views by their ViewIds. acceptGroup is a ConstraintLayout Group, so its
     * visibility applies to every view it references.
     */
    public static final class JoinRequestViewHolder extends RecyclerView.ViewHolder {

        private final TextView requestedUserName;
        private final View acceptView;
        private final Group acceptGroup;
        private final View cancelView;
        private final ImageView groupImage;
        private final TextView contentText;

        public JoinRequestViewHolder(View view) {
            super(view);
            this.requestedUserName = view.findViewById(ViewIds.txtRequestedUserName);
            this.acceptView = view.findViewById(ViewIds.viewAccept);
            this.acceptGroup = view.findViewById(ViewIds.groupAccept);
            this.cancelView = view.findViewById(ViewIds.viewCancel);
            this.groupImage = view.findViewById(ViewIds.imgGroup);
            this.contentText = view.findViewById(ViewIds.txtContent);
        }

        public final Group getAcceptGroup() {
            return acceptGroup;
        }

        public final ImageView getGroupImage() {
            return groupImage;
        }

        public final TextView getContentText() {
            return contentText;
        }

        public final TextView getRequestedUserName() {
            return requestedUserName;
        }

        public final View getAcceptView() {
            return acceptView;
        }

        public final View getCancelView() {
            return cancelView;
        }
    }
}
