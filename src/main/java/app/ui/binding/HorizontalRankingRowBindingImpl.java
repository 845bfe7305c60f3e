/*
 * Shows a RankingModel in the horizontal ranking row. Its image path goes to ImageLoader.loadImage
 * for the circular image, and its amount, order number and name go to three text views.
 * setRankingModel and invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings
 * takes and clears the bits under the lock and rewrites all four views when either bit is set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ralritix.quizcash.R;
import com.ralritix.quizcash.model.ranking.RankingModel;

import app.util.ImageLoader;
import de.hdodenhof.circleimageview.CircleImageView;

public class HorizontalRankingRowBindingImpl extends HorizontalRankingRowBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Only progressBar is located by id, into slot 5. The other five slots hold tagged views.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.progressBar, 5);
  }

  /**
   * Slot 0 of the bindings array, the ConstraintLayout root.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  // 0x1: rankingModel changed, 0x2: invalidate all
  private long mDirtyFlags = -1L;

  public HorizontalRankingRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: root, order text, image, name text, amount text and the progress bar.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private HorizontalRankingRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (CircleImageView) bindings[2]
        , (ProgressBar) bindings[5]
        , (AppCompatTextView) bindings[4]
        , (AppCompatTextView) bindings[1]
        , (AppCompatTextView) bindings[3]
        );
    // Clears the tags used to map these views. The progress bar, found by id, is not in this list.
    this.userImage.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.amountText.setTag(null);
    this.orderText.setTag(null);
    this.nameText.setTag(null);
    setRootTag(root);
    // The first pass then writes every view, passing null values when no model is set.
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    // Taking and clearing the flags inside the lock keeps any bit set by a concurrent setter for
    // the next pass.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    RankingModel rankingModel = this.rankingModel;
    java.lang.String rankingModelGetImagePath = null;
    java.lang.String rankingModelGetOrderNum = null;
    java.lang.String rankingModelGetName = null;
    java.lang.String rankingModelGetAmount = null;

    // Enters when 0x1 (model set) or 0x2 (invalidate all) is raised.
    if ((dirtyFlags & 0x3L) != 0) {




        // A null model leaves all four values null, so the image loader gets a null path and the
        // three texts are set to null.
        if (rankingModel != null) {
          // read rankingModel.getImagePath()
          rankingModelGetImagePath = rankingModel.getImagePath();
          // read rankingModel.getOrderNum()
          rankingModelGetOrderNum = rankingModel.getOrderNum();
          // read rankingModel.getName()
          rankingModelGetName = rankingModel.getName();
          // read rankingModel.getAmount()
          rankingModelGetAmount = rankingModel.getAmount();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // Image loading is left entirely to ImageLoader; this class does not check the path.
      ImageLoader.loadImage(this.userImage, rankingModelGetImagePath);
      TextViewBindingAdapter.setText(this.amountText, rankingModelGetAmount);
      TextViewBindingAdapter.setText(this.orderText, rankingModelGetOrderNum);
      TextViewBindingAdapter.setText(this.nameText, rankingModelGetName);
    }
  }

  @Override
  public void setRankingModel(@Nullable RankingModel rankingModel) {
    // The field is updated before the flag, so the scheduled pass reads the new model.
    this.rankingModel = rankingModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // binding id of this variable
    notifyPropertyChanged(11);
    // Several setter calls made before the pass runs lead to a single executeBindings.
    super.requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  /**
   * Setting 0x2 alone is enough, since executeBindings handles it the same way as a model change.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  /**
   * Id 11 is the only one accepted. A value that is not a RankingModel throws ClassCastException
   * on the cast.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    // the id is the one the setter notifies with
    if (variableId != 11) {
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
