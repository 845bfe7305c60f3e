/*
 * Holds the single image view of the user list item. The layout binds no variables, so there is no
 * setter. The inflate methods inflate R.layout.listitem_user and cast the result to this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralritix.quizcash.R;

public abstract class UserItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView userImage;

  /**
   * The image arrives from the subclass's bindings array already cast.
   */
  protected UserItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView userImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.userImage = userImage;
  }

  @NonNull
  public static UserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Throws ClassCastException if the layout is bound to another binding type.
   */
  @NonNull
  @Deprecated
  public static UserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (UserItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.listitem_user, root, attachToRoot, component);
  }
}
