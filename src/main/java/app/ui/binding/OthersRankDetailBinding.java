/*
 * Declares the rank detail screen's binding, with one variable, rankModel, and a reference to the
 * included header row's binding; of the views passed to the constructor, only that header binding
 * is kept.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralritix.quizcash.model.ranking.user.UserCountByRankModel;

public abstract class OthersRankDetailBinding extends ViewDataBinding {
    protected UserCountByRankModel rankModel;
    public final RankItemBinding headerBinding;

    protected OthersRankDetailBinding(Object _bindingComponent, View root, int localFieldCount, View ilToolbar, AppCompatImageView ivRayRank, RankItemBinding headerBinding, RecyclerView recyclerView, View transparentView) {
        super(_bindingComponent, root, localFieldCount);
        this.headerBinding = headerBinding;
        setContainedBinding(this.headerBinding);
    }

    public abstract void setRankModel(UserCountByRankModel rankModel);

}
