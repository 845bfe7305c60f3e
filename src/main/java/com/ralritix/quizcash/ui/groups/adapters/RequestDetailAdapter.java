/*
 * Lists incoming requests to join a group; each row shows the requesting user's avatar and first
 * name with accept and cancel controls. onCreateViewHolder inflates the same layout for every row,
 * and onBindViewHolder fills it from the RequestList at that position. Both controls call the same
 * ItemClickListener with that request and position, so the view passed to the listener is the only
 * thing that tells accept from cancel.
 */
package com.ralritix.quizcash.ui.groups.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralritix.quizcash.R;
import com.ralritix.quizcash.model.group.GroupRequestListModel.RequestList;

import app.binding.ViewIds;
import app.quiz.callback.ItemClickListener;

import java.util.List;

public final class RequestDetailAdapter extends RecyclerView.Adapter<RequestDetailAdapter.RequestDetailViewHolder> {
    private final Context context;
    /**
     * The caller's list, read by position and never changed here.
     */
    private final List<RequestList> requestList;
    private final ItemClickListener<RequestList> onItemClick;

    public RequestDetailAdapter(Context context, List<RequestList> requestList, ItemClickListener<RequestList> onItemClick) {
        this.context = context;
        this.requestList = requestList;
        this.onItemClick = onItemClick;
    }

    @Override
    public int getItemCount() {
        return requestList.size();
    }

    @Override
    public  void onBindViewHolder(RequestDetailViewHolder holder, int position) {

        // Each entry must be non-null, because getUser is called on it directly.
        final RequestList request = requestList.get(position);

        // Without a user, the avatar and name keep what the row already showed, but both click
        // listeners are still attached below.
        if (request.getUser()!=null) {

            // A non-empty image path is loaded by Glide as a circle, with the placeholder shown
            // until it loads. An empty path sets the placeholder directly.
            if (!TextUtils.isEmpty(request.getUser().getImagePath())) {
                Glide.with(context).load(request.getUser().getImagePath())
                        .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_member_placeholder))
                        .into(holder.getGroupImage());
            } else {
                holder.getGroupImage().setImageResource(R.drawable.ic_member_placeholder);
            }

            // Only the first name is shown; an empty one leaves the earlier text.
            if (!TextUtils.isEmpty(request.getUser().getFirstName()))
                holder.getRequestedUserName().setText(request.getUser().getFirstName());
        }

        // Both listeners pass the request and the bind-time position; the clicked view is what
        // differs.
        holder.getAcceptView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ItemClickListener<RequestList> onItemClick = getOnItemClick();
                onItemClick.onItemClick(view, request, position);
            }
        });
        holder.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ItemClickListener<RequestList> onItemClick = getOnItemClick();
                onItemClick.onItemClick(view, request, position);
            }
        });
    }

    public final ItemClickListener<RequestList> getOnItemClick() {
        return onItemClick;
    }

    @Override
    public  RequestDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(this.context).inflate(R.layout.list_item_group_join_request_detail_page, parent, false);
        return new RequestDetailViewHolder(view);
    }

    /**
     * Caches the four row views, found once through ViewIds when the row is created.
     */
    public static final class RequestDetailViewHolder extends RecyclerView.ViewHolder {


        private final TextView requestedUserName;
        private final View acceptView;
        private final View cancelView;
        private final ImageView groupImage;

        public RequestDetailViewHolder(View view) {
            super(view);
            this.requestedUserName = view.findViewById(ViewIds.txtRequestedUserName);
            this.acceptView = view.findViewById(ViewIds.viewAccept);
            this.cancelView = view.findViewById(ViewIds.viewCancel);
            this.groupImage = view.findViewById(ViewIds.imgGroup);
        }

        public final ImageView getGroupImage() {
            return groupImage;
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
