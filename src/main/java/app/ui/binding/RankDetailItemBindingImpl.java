/*
 * Binds a UserModel to the rank detail item: getImagePath40 feeds ImageLoader for the circular
 * image, and getFirstName sets the name text. No view is looked up by id, so sViewsWithIds is null
 * and all three views come from tags. setUserModel and invalidateAll raise dirty bits and request
 * a rebind. executeBindings clears the bits under the lock and writes both views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ralritix.quizcash.model.ranking.user.other.UserModel;

import app.util.ImageLoader;
import de.hdodenhof.circleimageview.CircleImageView;

public class RankDetailItemBindingImpl extends RankDetailItemBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  /**
   * Slot 0, the ConstraintLayout root.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Slot 2. It is kept in this class because the base class exposes only the image.
   */
  @NonNull
  private final AppCompatTextView nameText;

  // 0x1: userModel changed, 0x2: invalidate all
  private long mDirtyFlags = -1L;

  public RankDetailItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: root, image and name text.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private RankDetailItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (CircleImageView) bindings[1]
        );
    this.userImage.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.nameText = (AppCompatTextView) bindings[2];
    this.nameText.setTag(null);
    setRootTag(root);
    // Makes the first pass write both views, with null values if no model is set yet.
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    // Reading and zeroing inside the lock means a setter racing with this pass sets a fresh bit
    // for the next one.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    UserModel userModel = this.userModel;
    java.lang.String userModelGetFirstName = null;
    java.lang.String userModelGetImagePath40 = null;

    // 0x1 is a model change and 0x2 is invalidate all. Either bit triggers both reads.
    if ((dirtyFlags & 0x3L) != 0) {



        // A null model passes a null path to ImageLoader and null to the name text.
        if (userModel != null) {
          // read userModel.getImagePath40()
          userModelGetImagePath40 = userModel.getImagePath40();
          // read userModel.getFirstName()
          userModelGetFirstName = userModel.getFirstName();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      ImageLoader.loadImage(this.userImage, userModelGetImagePath40);
      TextViewBindingAdapter.setText(this.nameText, userModelGetFirstName);
    }
  }

  @Override
  public void setUserModel(@Nullable UserModel userModel) {
    // Assigned before the flag, so the pending pass sees it.
    this.userModel = userModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // binding id of this variable
    notifyPropertyChanged(12);
    super.requestRebind();
  }

  /**
   * Returns true whenever a bit from the setter or from invalidateAll is waiting for
   * executeBindings.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  /**
   * Only id 12 is handled. Any other id returns false and leaves the model unchanged.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    // the id is the one the setter notifies with
    if (variableId != 12) {
      return false;
    }
    setUserModel((UserModel) variable);
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // no observable fields are registered
    return false;
  }
}
