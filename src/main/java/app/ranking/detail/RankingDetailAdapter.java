/*
 * Shows ranking models in a RecyclerView with the same position-to-layout mapping as the full
 * ranking list: the first three positions are vertical rows and the rest are horizontal rows. It
 * also hides fields whose data is empty. After binding the model, it sets each affected view to
 * VISIBLE or INVISIBLE in both branches, so a recycled holder never carries over visibility from
 * an earlier row. A null list is treated as empty.
 */
package app.ranking.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralritix.quizcash.model.ranking.RankingModel;

import app.ui.binding.HorizontalRankingRowBinding;
import app.ui.binding.RankingRowBinding;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RankingDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Nullable; a null list yields an item count of 0.
     */
    private final List<RankingModel> rankings;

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
        // Any type other than 1 gets the vertical row; getItemViewType returns 1 only for
        // positions 3 and up.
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
        // One flag serves both switch branches; each call takes only one branch, so it is read
        // once. It starts true and turns false only when the field checked in that branch is
        // non-empty.
        boolean hidden = true;
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        RankingModel model = this.rankings != null ? this.rankings.get(position) : null;
        // The casts below depend on onCreateViewHolder having built the holder for this same type;
        // otherwise they throw ClassCastException.
        switch (getItemViewType(position)) {
            case 1:
                RankingHorizontalRowHolder horizontalRowHolder = (RankingHorizontalRowHolder) holder;
                horizontalRowHolder.getBinding().setRankingModel(model);
                horizontalRowHolder.getBinding().setRankingModel(model);
                // Pushes the model into the views now rather than on the next frame, before the
                // visibility changes below.
                horizontalRowHolder.getBinding().executePendingBindings();

                    CharSequence orderNum = model != null ? model.getOrderNum() : null;
                    CharSequence name = model != null ? model.getName() : null;
                    // Order and amount are shown only when both orderNum and name are non-empty.
                    // Example: orderNum "4" with name "" hides both, and a null model hides both
                    // too.
                    if (orderNum == null || orderNum.length() == 0 || name == null || name.length() == 0) {
                        TextView orderText = horizontalRowHolder.getBinding().orderText;
                        Intrinsics.checkExpressionValueIsNotNull(orderText, "holder.binding.tvOrder");
                        // INVISIBLE keeps the view's space, so the row's layout does not shift.
                        orderText.setVisibility(View.INVISIBLE);
                        TextView amountText = horizontalRowHolder.getBinding().amountText;
                        Intrinsics.checkExpressionValueIsNotNull(amountText, "holder.binding.tvMoney");
                        amountText.setVisibility(View.INVISIBLE);
                    } else {
                        TextView orderText = horizontalRowHolder.getBinding().orderText;
                        Intrinsics.checkExpressionValueIsNotNull(orderText, "holder.binding.tvOrder");
                        orderText.setVisibility(View.VISIBLE);
                        TextView amountText = horizontalRowHolder.getBinding().amountText;
                        Intrinsics.checkExpressionValueIsNotNull(amountText, "holder.binding.tvMoney");
                        amountText.setVisibility(View.VISIBLE);
                    }
                    CharSequence imagePath = model != null ? model.getImagePath() : null;
                    // hidden turns false only for a non-empty imagePath; null or "" leaves the
                    // user image invisible.
                    if (imagePath != null && imagePath.length() != 0) {
                        hidden = false;
                    }
                    ImageView userImage = horizontalRowHolder.getBinding().userImage;
                    Intrinsics.checkExpressionValueIsNotNull(userImage, "holder.binding.ivUser");
                    if (hidden) {
                        userImage.setVisibility(View.INVISIBLE);
                    } else {
                        userImage.setVisibility(View.VISIBLE);
                    }

                return;
            case 2:
                RankingRowHolder rowHolder = (RankingRowHolder) holder;
                rowHolder.getBinding().setRankingModel(model);
                rowHolder.getBinding().setRankingModel(model);
                rowHolder.getBinding().executePendingBindings();
                CharSequence userName = model != null ? model.getName() : null;
                // A null model or an empty name hides the name text; the amount is checked
                // separately below.
                if (userName == null || userName.length() == 0) {
                    TextView nameText = rowHolder.getBinding().nameText;
                    Intrinsics.checkExpressionValueIsNotNull(nameText, "holder.binding.tvUsername");
                    nameText.setVisibility(View.INVISIBLE);
                } else {
                    TextView nameText = rowHolder.getBinding().nameText;
                    Intrinsics.checkExpressionValueIsNotNull(nameText, "holder.binding.tvUsername");
                    nameText.setVisibility(View.VISIBLE);
                }
                CharSequence amount = model != null ? model.getAmount() : null;
                // A non-empty amount shows the amount text; null or "" keeps it invisible.
                if (amount != null && amount.length() != 0) {
                    hidden = false;
                }
                TextView amountText = rowHolder.getBinding().amountText;
                Intrinsics.checkExpressionValueIsNotNull(amountText, "holder.binding.tvMoney");
                if (hidden) {
                    amountText.setVisibility(View.INVISIBLE);
                } else {
                    amountText.setVisibility(View.VISIBLE);
                }
                return;
            default:
                return;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: position 2 gives type 2 (vertical row), and position 3 gives type 1 (horizontal
        // row).
        return (position == 0 || position == 1 || position == 2) ? 2 : 1;
    }

    @Override
    public long getItemId(int position) {
        // Id 1 for position 0 and id 0 for every other position.
        return position == 0 ? 1L : 0L;
    }

    @Override
    public int getItemCount() {
        if (this.rankings != null) {
            return this.rankings.size();
        }
        return 0;
    }

    public RankingDetailAdapter(List<RankingModel> rankings) {
        this.rankings = rankings;
    }
}
