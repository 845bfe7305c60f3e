/*
 * Binds a list of ranking models into a RecyclerView using two row layouts, chosen by position.
 * getItemViewType picks the type. onCreateViewHolder inflates the matching binding into its
 * holder. onBindViewHolder casts the holder back by the same type and hands it the model. The
 * first three positions get the vertical row and every later position the horizontal row. A null
 * list behaves as an empty one.
 */
package app.ranking.all;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralritix.quizcash.model.ranking.RankingModel;

import app.ui.binding.HorizontalRankingRowBinding;
import app.ui.binding.RankingRowBinding;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RankingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Nullable; getItemCount reports 0 for null, so no row is bound and the null branch in
     * onBindViewHolder only yields a null model.
     */
    private final List<RankingModel> rankings;

    /**
     * Holder for the vertical row layout, which getItemViewType gives to positions 0 through 2.
     */
    public final class RankingRowHolder extends RecyclerView.ViewHolder {
        private final RankingRowBinding binding;

        public final RankingRowBinding getBinding() {
            return this.binding;
        }

        public RankingRowHolder(RankingRowBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkParameterIsNotNull(binding, "binding");
            this.binding = binding;
        }
    }

    public final class RankingHorizontalRowHolder extends RecyclerView.ViewHolder {
        private final HorizontalRankingRowBinding binding;

        public final HorizontalRankingRowBinding getBinding() {
            return this.binding;
        }

        public RankingHorizontalRowHolder(HorizontalRankingRowBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkParameterIsNotNull(binding, "binding");
            this.binding = binding;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        new Companion(null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Type 1 gets the horizontal layout and any other type the vertical one; getItemViewType
        // only yields 1 or 2. attachToRoot is false because RecyclerView adds the row view itself.
        if (viewType != 1) {
            RankingRowBinding binding = RankingRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            Intrinsics.checkExpressionValueIsNotNull(binding, "RankingRowBinding.inflat\u2026  false\n                )");
            return new RankingRowHolder(binding);
        } else {
            HorizontalRankingRowBinding binding = HorizontalRankingRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            Intrinsics.checkExpressionValueIsNotNull(binding, "RankingHorizontalRowBind\u2026  false\n                )");
            return new RankingHorizontalRowHolder(binding);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        RankingModel model = this.rankings != null ? this.rankings.get(position) : null;

        // The casts below hold only while this switch and onCreateViewHolder map types to holders
        // the same way; a mismatch throws ClassCastException.
        switch (getItemViewType(position)) {
            case 1:
                RankingHorizontalRowHolder horizontalRowHolder = (RankingHorizontalRowHolder) holder;
                horizontalRowHolder.getBinding().setRankingModel(model);
                horizontalRowHolder.getBinding().setRankingModel(model);
                // Applies the bound model right away instead of on the next frame, so a recycled
                // row doesn't briefly show its old data.
                horizontalRowHolder.getBinding().executePendingBindings();

                return;
            case 2:
                RankingRowHolder rowHolder = (RankingRowHolder) holder;
                rowHolder.getBinding().setRankingModel(model);
                rowHolder.getBinding().setRankingModel(model);
                rowHolder.getBinding().executePendingBindings();

                return;
            default:
                return;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: positions 0, 1 and 2 give 2 (vertical row); position 3 and beyond give 1
        // (horizontal row).
        return (position == 0 || position == 1 || position == 2) ? 2 : 1;
    }

    @Override
    public long getItemId(int position) {
        // Position 0 gets id 1 and every other position gets id 0.
        return position == 0 ? 1L : 0L;
    }

    @Override
    public int getItemCount() {
        if (this.rankings != null) {
            return this.rankings.size();
        }
        return 0;
    }

    public RankingListAdapter(List<RankingModel> rankings) {
        this.rankings = rankings;
    }
}
