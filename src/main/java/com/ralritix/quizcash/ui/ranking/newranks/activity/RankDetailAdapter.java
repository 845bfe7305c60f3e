/*
 * Shows a paged grid of ranked users and adds a full-width progress row at the end while the next
 * page loads. The caller passes in the list and the grid manager. The adapter changes that same
 * list in place: it adds or removes the placeholder and appends new pages, then sends the matching
 * change notices. The loading flag and the placeholder entry must stay in step, because the span
 * lookup and getItemViewType both decide loader versus item through isLoaderAt. Tapping a row
 * sends that user to whichever of the two rank-detail activities hosts the adapter.
 */
package com.ralritix.quizcash.ui.ranking.newranks.activity;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ProgressLayoutBinding;
import app.ui.binding.RankDetailItemBinding;

import com.ralritix.quizcash.model.ranking.user.other.UserModel;

import java.util.ArrayList;

public final class RankDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final GridLayoutManager layoutManager;
    /**
     * This is the caller's own list, not a copy, so the caller sees every append and every added
     * or removed placeholder.
     */
    private final ArrayList<UserModel> rankDetailList;
    /**
     * This is true only while a placeholder sits as the last entry of rankDetailList, and
     * removeLoader depends on that.
     */
    private boolean loading;

    // RecyclerView Types
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_LOADING = 2;

    // Data
    private static final int DATA_ID_LOADING = -1;

    public RankDetailAdapter(@NonNull Context context,
        @NonNull GridLayoutManager manager,
        @NonNull ArrayList<UserModel> rankDetailList) {
        this.context = context;
        this.layoutManager = manager;
        this.rankDetailList = rankDetailList;
        // This replaces any lookup the manager already had. A loader row takes 3 spans and every
        // other row takes 1, so the loader can stretch across the grid while users fill single
        // cells.
        this.layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize = 1;
                switch (spanSizeAt(position)) {
                    case VIEW_TYPE_LOADING:
                        spanSize = 3;
                        break;
                    default:
                        break;
                }
                return spanSize;
            }
        });
    }

    /**
     * This assumes the placeholder is the last element. With 10 entries while loading, index 9 is
     * removed, size becomes 9, and notifyItemRemoved(9) reports the row that was just taken out.
     */
    private void removeLoader() {
        // When loading is false the list is left unchanged, so calling this repeatedly or with no
        // placeholder does nothing.
        if (loading) {
            rankDetailList.remove(rankDetailList.size() - 1);
            notifyItemRemoved(rankDetailList.size());
            loading = false;
        }
    }

    private int spanSizeAt(int position) {
        if (isLoaderAt(position)) {
            return VIEW_TYPE_LOADING;
        }
        return VIEW_TYPE_ITEM;
    }

    private boolean isLoaderAt(int position) {
        // The loading check comes first and short-circuits, so while no placeholder exists no
        // entry counts as a loader, whatever its id.
        return loading && rankDetailList.get(position).getId() == DATA_ID_LOADING;
    }

    @Override
    public int getItemCount() {
        return rankDetailList.size();
    }

    /**
     * A method which would open the rank detail for particular user
     *
     * @param rankDetail
     *     data for which rank detail needs to display.
     */
    public void openDetail(@NonNull UserModel rankDetail) {
        Log.e("rank detail >> ", rankDetail.getFirstName());
        // If the context is neither activity, the tap does nothing beyond the log line above.
        if (context instanceof OwnRankDetailActivity) {
            ((OwnRankDetailActivity) context).onUserSelected(rankDetail);
        } else if (context instanceof OthersRankDetailActivity) {
            ((OthersRankDetailActivity) context).selectUser(rankDetail);
        }
    }

    /**
     * Method to append the data in the existing list of data.
     *
     * @param data
     *     List of data (new) which needs to be added to existing list of data.
     */
    public synchronized void appendData(@NonNull ArrayList<UserModel> data) {
        // The placeholder is dropped first so the new page goes after the real users instead of
        // after the progress row. This also leaves loading false.
        removeLoader();
        rankDetailList.addAll(data);
        // A full refresh is used here instead of a range insert, so it covers both the removed
        // placeholder and the added rows.
        notifyDataSetChanged();
    }

    /**
     * A call with true appends the placeholder at the end, in place of one already there. A call
     * with false removes the placeholder.
     */
    public void setLoading(boolean loading) {
        // Any existing placeholder is removed before a new one is added, so two calls with true in
        // a row still leave only one.
        removeLoader();
        this.loading = loading;
        if (this.loading) {
            // isLoaderAt recognizes this entry only if its getId() returns DATA_ID_LOADING.
            rankDetailList.add(new UserModel("", "", -1, "", "", "", "", ""));
            notifyItemInserted(rankDetailList.size() - 1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isLoaderAt(position)) {
            return VIEW_TYPE_LOADING;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        // The int argument here is the view type from getItemViewType, not an adapter position. An
        // unknown type falls back to an ordinary rank row.
        switch (position) {
            case VIEW_TYPE_ITEM:
                // Inflate Rank Detail Layout using DataBinding
                RankDetailItemBinding rankBinding = RankDetailItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
                return new RankDetailViewHolder(rankBinding);
            case VIEW_TYPE_LOADING:
                ProgressLayoutBinding progressLayoutBinding = ProgressLayoutBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
                return new ProgressViewHolder(progressLayoutBinding);
            default:
                // Inflate Rank Detail Layout using DataBinding
                RankDetailItemBinding defaultBinding = RankDetailItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
                return new RankDetailViewHolder(defaultBinding);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Progress rows have nothing to bind and are skipped.
        if(viewHolder instanceof RankDetailViewHolder) {
            // Get data item from list on the basis of position.
            RankDetailViewHolder rankHolder = (RankDetailViewHolder) viewHolder;
            rankHolder.bind(rankDetailList.get(position));
            rankHolder.getBinding().getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener reads the list again when tapped, using the position captured at
                // bind time.
                openDetail(rankDetailList.get(position));
            }
        });
        }
    }

    public final class RankDetailViewHolder extends RecyclerView.ViewHolder {
        private final RankDetailItemBinding binding;

        public final RankDetailItemBinding getBinding() {
            return binding;
        }

        public final void bind(@NonNull UserModel rankDetail) {
            binding.setUserModel(rankDetail);
            binding.executePendingBindings();
        }

        public RankDetailViewHolder(@NonNull RankDetailItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public final class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(@NonNull ProgressLayoutBinding binding) {
            super(binding.getRoot());
        }

    }
}
