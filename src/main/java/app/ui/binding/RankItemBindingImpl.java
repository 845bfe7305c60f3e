/*
 * Fills a rank row from a UserCountByRankModel: the rank image path goes to the circular image,
 * and the getDescriptionAr value goes to the text view. setRankModel marks bit 1 and requests a
 * rebind. executeBindings snapshots and clears the mask, reads both values if bit 1 or the
 * full-refresh bit 2 is set, and writes them to the views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ralritix.quizcash.model.ranking.user.UserCountByRankModel;

import app.util.ImageLoader;
import de.hdodenhof.circleimageview.CircleImageView;

public class RankItemBindingImpl extends RankItemBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    public RankItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings returns three views: the root LinearLayout at 0, the image at 1 and the
        // description at 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, sViewsWithIds));
    }

    private RankItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CircleImageView) bindings[1], (AppCompatTextView) bindings[2]);
        this.dirtyFlags = -1;
        this.rankImage.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.description.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the full-refresh bit; since executeBindings tests mask 3, the first pass after
            // construction always rewrites both views.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The model is read once into a local so both getters in this pass use the same model.
        UserCountByRankModel rankModel = this.rankModel;
        String rankModelRankImagePath = null;
        String rankModelDescriptionAr = null;
        if ((dirtyFlags & 3) != 0) {

            // A null model leaves both values null, and both nulls are still passed on to
            // ImageLoader and setText below.
            if (rankModel != null) {
                // read rankModel.rankImagePath
                rankModelRankImagePath = rankModel.getRankImagePath();
                // read rankModel.descriptionAr
                rankModelDescriptionAr = rankModel.getDescriptionAr();
            }
        }
        if ((dirtyFlags & 3) != 0) {
            ImageLoader.loadImage(this.rankImage, rankModelRankImagePath);
            TextViewBindingAdapter.setText(this.description, rankModelDescriptionAr);
        }
    }

    @Override
    public void setRankModel(UserCountByRankModel rankModel) {
        this.rankModel = rankModel;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        // Uses id 15, the id that setVariable accepts; the rank detail binding's setter notifies
        // with the same id.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // the id is the one the setter notifies with
        if (variableId != 15) {
            return false;
        }
        setRankModel((UserCountByRankModel) variable);
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // no observable fields are registered
        return false;
    }
}
