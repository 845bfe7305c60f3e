/*
 * Holds the circular user image of the rank detail list item, plus one bindable UserModel. The
 * inflate methods inflate R.layout.list_item_rank_detail and cast the result to this type. The
 * subclass implements setUserModel and also owns the name text.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralritix.quizcash.R;
import com.ralritix.quizcash.model.ranking.user.other.UserModel;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class RankDetailItemBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView userImage;

  /**
   * Stored by the subclass setter. There is no getter here.
   */
  @Bindable
  protected UserModel userModel;

  /**
   * Only the image is passed up; the name text stays private to the subclass.
   */
  protected RankDetailItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView userImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.userImage = userImage;
  }

  public abstract void setUserModel(@Nullable UserModel userModel);

  @NonNull
  public static RankDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast fails with ClassCastException if the layout maps to another binding type.
   */
  @NonNull
  @Deprecated
  public static RankDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (RankDetailItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.list_item_rank_detail, root, attachToRoot, component);
  }
}
