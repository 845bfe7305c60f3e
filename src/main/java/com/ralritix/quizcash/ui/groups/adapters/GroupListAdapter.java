/*
 * Shows a paged list of groups in a RecyclerView, with a progress row at the end while more groups
 * load. The adapter works directly on the caller's list. setLoading appends or drops a placeholder
 * GroupList with ID -1, and addGroups first drops that placeholder and then appends the new
 * groups. getItemViewType turns the placeholder into view type 2, and onCreateViewHolder inflates
 * a progress row for it. onBindViewHolder fills only group rows and hands each row click to the
 * ItemClickListener with the group and its position. The loading flag and the placeholder must
 * change together, so both addGroups and setLoading go through removeLoadingFooter first.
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
import com.ralritix.quizcash.model.group.GroupList;

import app.binding.ViewIds;
import app.ui.binding.ProgressLayoutBinding;
import app.quiz.callback.ItemClickListener;

import java.util.ArrayList;

public final class GroupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * The caller's list, kept by reference rather than copied, so the caller sees every add and
     * remove made by addGroups and setLoading.
     */
    private final ArrayList<GroupList> groupList;
    /**
     * True exactly while a placeholder sits at the end of groupList; removeLoadingFooter relies on
     * this to know the last item may be dropped.
     */
    private boolean loading;
    private final ItemClickListener<GroupList> onItemClick;

    public GroupListAdapter(Context context, ArrayList<GroupList> groupList, ItemClickListener<GroupList> onItemClick) {
        this.context = context;
        this.groupList = groupList;
        this.onItemClick = onItemClick;
    }

    // While loading, the last item is a placeholder whose group ID is -1
    private final boolean isLoadingPosition(int position) {
        return loading && groupList.get(position).getGroupID() == -1;
    }

    /**
     * Drops the last item only when loading is set, so the placeholder must be last whenever the
     * flag is on. Example: with 11 items and the placeholder at index 10, removal leaves size 10,
     * and 10 is the removed index passed to notifyItemRemoved.
     */
    private final void removeLoadingFooter() {
        if (loading) {
            groupList.remove(groupList.size() - 1);
            notifyItemRemoved(groupList.size());
            loading = false;
        }
    }

    @Override
    public int getItemCount() {
        return groupList.size();
    }

    /**
     * Clears the placeholder before appending, so new groups never land after the progress row.
     * notifyDataSetChanged then rebinds every row, including the rank numbers.
     */
    public final synchronized void addGroups(ArrayList<GroupList> data) {
        removeLoadingFooter();
        groupList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Passing true appends the placeholder, in place of one already there. Passing false removes
     * the placeholder.
     */
    public final void setLoading(boolean isLoading) {
        // Clearing first keeps at most one placeholder in the list. Calling with true twice
        // removes the first placeholder and appends a fresh one at the end.
        removeLoadingFooter();
        this.loading = isLoading;
        if (isLoading) {
            // This item is the placeholder that isLoadingPosition matches by its -1 ID.
            groupList.add(new GroupList("", -1, "", "", ""));
            notifyItemInserted(groupList.size() - 1);
        }
    }

    // 1 = group row, 2 = progress row
    @Override
    public int getItemViewType(int position) {
        // The view type depends on both the loading flag and the -1 ID.
        return isLoadingPosition(position) ? 2 : 1;
    }

    /**
     * Type 2 gets a progress row inflated through ProgressLayoutBinding. Type 1 and any unexpected
     * type fall back to the group row layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch(viewType) {
            case 1:
                View view = LayoutInflater.from(this.context).inflate(R.layout.list_item_group_list, parent, false);
                viewHolder = new GroupViewHolder(view);
                break;
            case 2:
                ProgressLayoutBinding binding =  ProgressLayoutBinding.inflate(
                        LayoutInflater.from(parent.getContext()), parent, false);
                viewHolder = new ProgressViewHolder(binding);
                break;
            default:
                View itemView = LayoutInflater.from(this.context).inflate(R.layout.list_item_group_list, parent, false);
                viewHolder = new GroupViewHolder(itemView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Progress rows are skipped here, so a ProgressViewHolder only ever shows its inflated
        // layout.
        if (holder instanceof GroupViewHolder){

            final GroupList group = groupList.get(position);
            GroupViewHolder viewHolder = ((GroupViewHolder)holder);
            // The rank shown is one-based: position 0 shows 1.
            viewHolder.getCountView().setText(String.valueOf(position + 1));
            // With a path, Glide loads it cropped to a circle and shows the placeholder until the
            // image arrives. With no path, the placeholder drawable is set directly, replacing any
            // image left in a recycled row.
            if (!TextUtils.isEmpty(group.getImagePath())) {
                Glide.with(context).load(group.getImagePath())
                        .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.img_group_placeholder))
                        .into(viewHolder.getGroupImage());
            } else {
                viewHolder.getGroupImage().setImageResource(R.drawable.img_group_placeholder);
            }

            viewHolder.getNameView().setText(group.getGroupName());

            // A non-empty amount must parse as a double. For example, "250" becomes 250.0 and is
            // passed as the only argument to the amount_format string.
            if (!TextUtils.isEmpty(group.getAmount())) {
                String amount = group.getAmount();
                Double amountValue = amount != null ? Double.valueOf(Double.parseDouble(amount)) : null;
                viewHolder.getTotalMoneyView()
                        .setText(String.format(context.getString(R.string.amount_format),
                                amountValue));

            }
            // The listener keeps the group and position from this bind and reads the callback
            // through getOnItemClick when the click happens.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ItemClickListener<GroupList> onItemClick = getOnItemClick();
                    onItemClick.onItemClick(view, group, position);
                }
            });
        }

    }

    public final ItemClickListener<GroupList> getOnItemClick() {
        return onItemClick;
    }

    static {
        new Companion();
    }

    /**
     * Wraps the root view of the progress binding; nothing is bound into it after creation.
     */
    public final class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(ProgressLayoutBinding binding) {
            super(binding.getRoot());
        }
    }

    /**
     * Looks up the four row views once through ViewIds, so onBindViewHolder does not search the
     * view tree on each bind.
     */
    public static final class GroupViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final TextView countView;
        private final ImageView groupImage;
        private final TextView totalMoneyView;

        public GroupViewHolder(View view) {
            super(view);
            this.nameView = view.findViewById(ViewIds.txtName);
            this.countView = view.findViewById(ViewIds.txtCount);
            this.groupImage = view.findViewById(ViewIds.imgGroup);
            this.totalMoneyView = view.findViewById(ViewIds.txtTeamTotalMoney);
        }

        public final ImageView getGroupImage() {
            return groupImage;
        }

        public final TextView getCountView() {
            return countView;
        }

        public final TextView getNameView() {
            return nameView;
        }

        public final TextView getTotalMoneyView() {
            return totalMoneyView;
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
