/*
 * Binds the rank detail screen by forwarding its single rankModel to the included header binding,
 * which draws the rank image and text. Setting the model marks bit 2 and requests a rebind.
 * executeBindings passes the model down when bit 2 or the full-refresh bit 4 is set, then runs the
 * header's own pending bindings. invalidateAll and hasPendingBindings also reach into the header,
 * so the two bindings refresh as one unit.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralritix.quizcash.R;
import com.ralritix.quizcash.model.ranking.user.UserCountByRankModel;

public class OthersRankDetailBindingImpl extends OthersRankDetailBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray sViewsWithIds;

    static {
        includedLayouts = new IncludedLayouts(8);
        // The view at position 2 includes item_others_rank_detail_header, whose binding is placed
        // at position 4; that is the object the constructor casts to RankItemBinding.
        includedLayouts.setIncludes(2, new String[]{"item_others_rank_detail_header"}, new int[]{4}, new int[]{R.layout.item_others_rank_detail_header});
        sViewsWithIds = new SparseIntArray();
        // Views without binding expressions are located by id and given positions 3, 5, 6 and 7.
        sViewsWithIds.put(R.id.ilToolbar, 3);
        sViewsWithIds.put(R.id.ivRayRank, 5);
        sViewsWithIds.put(R.id.recyclerView, 6);
        sViewsWithIds.put(R.id.transparentView, 7);
    }

    private final RelativeLayout mainLayout;
    private final RelativeLayout headerLayout;
    private final LinearLayout listLayout;
    private long dirtyFlags;

    public OthersRankDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedLayouts, sViewsWithIds));
    }

    private OthersRankDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (View) bindings[3], (AppCompatImageView) bindings[5], (RankItemBinding) bindings[4], (RecyclerView) bindings[6], (View) bindings[7]);
        this.dirtyFlags = -1;
        this.mainLayout = (RelativeLayout) bindings[0];
        this.mainLayout.setTag(null);
        this.headerLayout = (RelativeLayout) bindings[1];
        this.headerLayout.setTag(null);
        this.listLayout = (LinearLayout) bindings[2];
        this.listLayout.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the full-refresh bit and also invalidates the header, so its views are redrawn
            // on the same pass.
            this.dirtyFlags = 4;
        }
        this.headerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header counts as pending for this binding, even when the mask here
        // is clear.
        if (this.headerBinding.hasPendingBindings()) {
            return true;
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
        UserCountByRankModel rankModel = this.rankModel;
        // Mask 6 is bit 2 plus bit 4. For example, right after construction the mask is 4, so the
        // model, still null, is handed to the header.
        if ((dirtyFlags & 6) != 0) {
            this.headerBinding.setRankModel(rankModel);
        }
        // Runs on every pass, whether or not the model was forwarded, so pending header work is
        // applied here too.
        executeBindingsOn(this.headerBinding);
    }

    @Override
    public void setRankModel(UserCountByRankModel rankModel) {
        this.rankModel = rankModel;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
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
