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

/**
 * Ranking adapter like the list adapter, but it also hides row fields whose data is empty.
 */
public final class RankingDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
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
        if (viewType != 1) {
            RankingRowBinding binding = RankingRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            Intrinsics.checkExpressionValueIsNotNull(binding, "RankingRowBinding.inflat\u2026  false\n                )");
            return new RankingRowHolder(binding);
        } else {
            HorizontalRankingRowBinding binding2 = HorizontalRankingRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            Intrinsics.checkExpressionValueIsNotNull(binding2, "RankingHorizontalRowBind\u2026  false\n                )");
            return new RankingHorizontalRowHolder(binding2);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Starts true and is cleared only when the checked field has text. Each call takes only
        // one case, so the flag is used once per bind.
        boolean hidden = true;
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        RankingModel model = this.rankings != null ? this.rankings.get(position) : null;
        switch (getItemViewType(position)) {
            case 1:
                RankingHorizontalRowHolder horizontalRowHolder = (RankingHorizontalRowHolder) holder;
                horizontalRowHolder.getBinding().setRankingModel(model);
                horizontalRowHolder.getBinding().setRankingModel(model);
                horizontalRowHolder.getBinding().executePendingBindings();

                    CharSequence orderNum = model != null ? model.getOrderNum() : null;
                    CharSequence name = model != null ? model.getName() : null;
                    // Order and amount are shown only if both the order number and the name are
                    // non-empty. INVISIBLE keeps their layout space so rows stay aligned.
                    if (orderNum == null || orderNum.length() == 0 || name == null || name.length() == 0) {
                        TextView textView = horizontalRowHolder.getBinding().orderText;
                        Intrinsics.checkExpressionValueIsNotNull(textView, "holder.binding.tvOrder");
                        textView.setVisibility(View.INVISIBLE);
                        TextView textView2 = horizontalRowHolder.getBinding().amountText;
                        Intrinsics.checkExpressionValueIsNotNull(textView2, "holder.binding.tvMoney");
                        textView2.setVisibility(View.INVISIBLE);
                    } else {
                        TextView textView3 = horizontalRowHolder.getBinding().orderText;
                        Intrinsics.checkExpressionValueIsNotNull(textView3, "holder.binding.tvOrder");
                        textView3.setVisibility(View.VISIBLE);
                        TextView textView4 = horizontalRowHolder.getBinding().amountText;
                        Intrinsics.checkExpressionValueIsNotNull(textView4, "holder.binding.tvMoney");
                        textView4.setVisibility(View.VISIBLE);
                    }
                    // The user image is shown only when an image path is present. A null model
                    // hides it.
                    CharSequence imagePath = model != null ? model.getImagePath() : null;
                    if (imagePath != null && imagePath.length() != 0) {
                        hidden = false;
                    }
                    ImageView imageView = horizontalRowHolder.getBinding().userImage;
                    Intrinsics.checkExpressionValueIsNotNull(imageView, "holder.binding.ivUser");
                    if (hidden) {
                        imageView.setVisibility(View.INVISIBLE);
                    } else {
                        imageView.setVisibility(View.VISIBLE);
                    }

                return;
            case 2:
                // The top three rows use the regular holder, matching getItemViewType.
                RankingRowHolder rowHolder = (RankingRowHolder) holder;
                rowHolder.getBinding().setRankingModel(model);
                rowHolder.getBinding().setRankingModel(model);
                rowHolder.getBinding().executePendingBindings();
                CharSequence userName = model != null ? model.getName() : null;
                // An empty or missing name hides the name text but keeps its space.
                if (userName == null || userName.length() == 0) {
                    TextView textView5 = rowHolder.getBinding().nameText;
                    Intrinsics.checkExpressionValueIsNotNull(textView5, "holder.binding.tvUsername");
                    textView5.setVisibility(View.INVISIBLE);
                } else {
                    TextView textView6 = rowHolder.getBinding().nameText;
                    Intrinsics.checkExpressionValueIsNotNull(textView6, "holder.binding.tvUsername");
                    textView6.setVisibility(View.VISIBLE);
                }
                // The amount is visible only when it has text, so a null model hides it.
                CharSequence amount = model != null ? model.getAmount() : null;
                if (amount != null && amount.length() != 0) {
                    hidden = false;
                }
                TextView textView7 = rowHolder.getBinding().amountText;
                Intrinsics.checkExpressionValueIsNotNull(textView7, "holder.binding.tvMoney");
                if (hidden) {
                    textView7.setVisibility(View.INVISIBLE);
                } else {
                    textView7.setVisibility(View.VISIBLE);
                }
                return;
            default:
                return;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Same split as the list adapter: positions 0 to 2 are type 2, later positions are type 1.
        return (position == 0 || position == 1 || position == 2) ? 2 : 1;
    }

    @Override
    public long getItemId(int position) {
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
