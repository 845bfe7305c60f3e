/*
 * Maps the user list item's views and keeps the usual dirty-flag bookkeeping even though no value
 * is bound. The image is found by its id into slot 1, and the RelativeLayout root sits in slot 0.
 * invalidateAll sets the only flag and executeBindings just clears it, so hasPendingBindings turns
 * false after each pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralritix.quizcash.R;

public class UserItemBindingImpl extends UserItemBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.imgTeamUser, 1);
  }

  /**
   * Slot 0, kept only so its tag can be cleared.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  // 0x1: invalidate all
  private long mDirtyFlags = -1L;

  public UserItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Two slots: the root and the image found by id.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private UserItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        );
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets the flag, so hasPendingBindings stays true until the first pass clears it.
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    // this layout has no bound expressions
    synchronized(this) {
      // Cleared under the lock, so hasPendingBindings, which reads under the same lock, sees a
      // consistent value.
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  /**
   * Example: after invalidateAll, mDirtyFlags is 0x1 and hasPendingBindings returns true; the next
   * executeBindings sets it back to 0.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // this layout has no variables
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // no observable fields are registered
    return false;
  }
}
