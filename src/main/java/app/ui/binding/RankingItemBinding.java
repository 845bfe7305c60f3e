/*
 * Binds one ranking entry to a row layout. The constructor finds the row's views in six slots,
 * passes them to RankingRowBinding and marks everything dirty. setRankingModel or setVariable
 * stores a RankingModel and schedules a rebind. executeBindings then takes and clears the dirty
 * bits under the object lock and copies the model's image path, amount, order number and name into
 * the views. Bit 0x1 means the model changed and bit 0x2 means a full refresh, and either one runs
 * the same update.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.ralritix.quizcash.R;
import com.ralritix.quizcash.model.ranking.RankingModel;

import de.hdodenhof.circleimageview.CircleImageView;

public class RankingItemBinding extends RankingRowBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Only the progress bar is looked up by view id, in slot 5; mapBindings finds the other slots
     * through their view tags.
     */
    private static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.progressBar, 5);
    }

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with 0x2 before
     * any bind runs.
     */
    private long dirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    public RankingItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, includes, viewIdMap));
    }
    /**
     * Slot 0 is the root ConstraintLayout, slot 1 the circular image and slot 5 the progress bar,
     * and slots 2 to 4 hold the three text views. The tags of the root, the image and the texts
     * are cleared once each view is held.
     */
    private RankingItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
                , (CircleImageView) bindings[1]
                , (ProgressBar) bindings[5]
                , (AppCompatTextView) bindings[4]
                , (AppCompatTextView) bindings[2]
                , (AppCompatTextView) bindings[3]
        );
        this.userImage.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.amountText.setTag(null);
        this.orderText.setTag(null);
        this.nameText.setTag(null);
        setRootTag(view);
        // Requests the first bind so the views are filled even if no model is ever set; with no
        // model they get null texts and a null image path.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Copy and clear the flags under the lock so that a setter running during this pass sets
        // bits for the next pass instead of losing them.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String rankingModelAmount = null;
        java.lang.String rankingModelName = null;
        java.lang.String rankingModelImagePath = null;
        RankingModel rankingModel = this.rankingModel;
        java.lang.String rankingModelOrderNum = null;

        if ((dirtyFlags & 0x3L) != 0) {



            // A null model leaves all four strings null, so the texts are cleared and ImageLoader
            // receives a null path.
            if (rankingModel != null) {
                // read rankingModel.amount
                rankingModelAmount = rankingModel.getAmount();
                // read rankingModel.name
                rankingModelName = rankingModel.getName();
                // read rankingModel.imagePath
                rankingModelImagePath = rankingModel.getImagePath();
                // read rankingModel.orderNum
                rankingModelOrderNum = rankingModel.getOrderNum();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            app.util.ImageLoader.loadImage(this.userImage, rankingModelImagePath);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.amountText, rankingModelAmount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderText, rankingModelOrderNum);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, rankingModelName);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, because 0x2 alone already passes the 0x3 test in
            // executeBindings.
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }


    @Override
    public void setRankingModel(RankingModel rankingModel) {
        this.rankingModel = rankingModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Listeners are told first, then requestRebind schedules executeBindings, so views are not
        // touched inside the setter.
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // the id is the one the setter notifies with
        if (variableId != 14) {
            // Any other id returns false and leaves the current model in place.
            return false;
        }
        setRankingModel((RankingModel) variable);
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // no observable fields are registered
        return false;
    }
}
