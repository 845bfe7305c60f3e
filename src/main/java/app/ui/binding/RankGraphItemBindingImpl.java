/*
 * Binds a UserCountByRankModel to the rank graph item. The rank image path goes to ImageLoader,
 * getDescriptionAr goes to descriptionText, and the user count, converted to a string, goes to
 * countText. setRankModel and invalidateAll raise bits in mDirtyFlags and request a rebind;
 * executeBindings takes and clears them under the lock and rewrites the three views. Here
 * invalidate all is bit 0x4, so the masks are 0x5.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ralritix.quizcash.R;
import com.ralritix.quizcash.model.ranking.user.UserCountByRankModel;
import com.ralritix.quizcash.ui.ranking.newranks.activity.RankListActivity;

import app.util.ImageLoader;
import de.hdodenhof.circleimageview.CircleImageView;

public class RankGraphItemBindingImpl extends RankGraphItemBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Seven views without bound expressions are found by id into slots 4 to 10. Slots 0 to 3 hold
   * the tagged container, user image, description and count.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.constraintInnerParent, 4);
    sViewsWithIds.put(R.id.guideLine, 5);
    sViewsWithIds.put(R.id.dottedView, 6);
    sViewsWithIds.put(R.id.linChild, 7);
    sViewsWithIds.put(R.id.imgGraph, 8);
    sViewsWithIds.put(R.id.txtGraph, 9);
    sViewsWithIds.put(R.id.imgStar, 10);
  }

  // 0x1: rankModel changed, 0x4: invalidate all
  private long mDirtyFlags = -1L;

  public RankGraphItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Eleven slots in total: four tagged views and seven found by id.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private RankGraphItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 0 is the RelativeLayout root, passed up as rankContainer, so no separate root field is
    // needed.
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[4]
        , (View) bindings[6]
        , (Guideline) bindings[5]
        , (ImageView) bindings[8]
        , (CircleImageView) bindings[1]
        , (ImageView) bindings[10]
        , (LinearLayout) bindings[7]
        , (RelativeLayout) bindings[0]
        , (AppCompatTextView) bindings[9]
        , (AppCompatTextView) bindings[2]
        , (AppCompatTextView) bindings[3]
        );
    // Clears the tags on the four tagged views once mapping is done.
    this.userImage.setTag(null);
    this.rankContainer.setTag(null);
    this.descriptionText.setTag(null);
    this.countText.setTag(null);
    setRootTag(root);
    // Sets bit 0x4 so the first pass writes all three views.
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    // Copies and resets the flags under the lock, so a concurrent setRankModel keeps its bit for
    // the next pass.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    UserCountByRankModel rankModel = this.rankModel;
    java.lang.String descriptionArRankModelGetRankImagePath = null;
    java.lang.String descriptionArRankModelGetDescriptionAr = null;
    java.lang.String descriptionArRankModelGetUserCount = null;
    java.lang.Integer rankModelGetUserCount = null;

    // 0x5 is 0x1 (model set) plus 0x4 (invalidate all).
    if ((dirtyFlags & 0x5L) != 0) {


        // A null model leaves the path and the description null, so the image loader gets null and
        // descriptionText is set to null.
        if (rankModel != null) {
          // read rankModel.getUserCount()
          rankModelGetUserCount = rankModel.getUserCount();
          // read rankModel.getRankImagePath()
          descriptionArRankModelGetRankImagePath = rankModel.getRankImagePath();
          // read rankModel.getDescriptionAr()
          descriptionArRankModelGetDescriptionAr = rankModel.getDescriptionAr();
        }


        // read "" + rankModel.getUserCount()
        descriptionArRankModelGetUserCount = "" + rankModelGetUserCount;
    }
    // Example: a model whose getUserCount is 42 gives countText the string "42", built by string
    // concatenation on the Integer.
    if ((dirtyFlags & 0x5L) != 0) {
      // All three views are written together whenever either bit is set.
      ImageLoader.loadImage(this.userImage, descriptionArRankModelGetRankImagePath);
      TextViewBindingAdapter.setText(this.descriptionText, descriptionArRankModelGetDescriptionAr);
      TextViewBindingAdapter.setText(this.countText, descriptionArRankModelGetUserCount);
    }
  }

  @Override
  public void setRankModel(@Nullable UserCountByRankModel rankModel) {
    // Stored before the flag and the rebind, so the scheduled pass reads this model.
    this.rankModel = rankModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // binding id of this variable
    notifyPropertyChanged(6);
    super.requestRebind();
  }
  @Override
  public void setClickHandler(@Nullable RankListActivity.RankAdapter clickHandler) {
    // the click handler is not bound in this layout
  }

  /**
   * Returns true from construction until the first pass, and again after each setter or
   * invalidateAll call until the next pass.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  /**
   * Assigns 0x4 outright, which already makes executeBindings rewrite every bound view.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  /**
   * Only id 6, the rank model, is handled here; every other id returns false.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    // the id is the one the setter notifies with
    if (variableId != 6) {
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
