/*
 * Holds the image and three text views of the horizontal ranking row, plus one bindable
 * RankingModel. The inflate methods inflate R.layout.ranking_horizontal_row and cast the result to
 * this type. The subclass implements setRankingModel, which loads the image and the texts.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralritix.quizcash.R;
import com.ralritix.quizcash.model.ranking.RankingModel;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class HorizontalRankingRowBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView userImage;

  @NonNull
  public final AppCompatTextView amountText;

  @NonNull
  public final AppCompatTextView orderText;

  @NonNull
  public final AppCompatTextView nameText;

  /**
   * Set by the subclass setter. This class has no getter for it.
   */
  @Bindable
  protected RankingModel rankingModel;

  /**
   * Arguments come from the subclass's bindings array in this order: image, progress bar, amount,
   * order, name.
   */
  protected HorizontalRankingRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView userImage, ProgressBar progressBar, AppCompatTextView amountText,
      AppCompatTextView orderText, AppCompatTextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.userImage = userImage;
    this.amountText = amountText;
    this.orderText = orderText;
    this.nameText = nameText;
  }

  public abstract void setRankingModel(@Nullable RankingModel rankingModel);

  /**
   * Passes the library's default binding component to the four-argument overload.
   */
  @NonNull
  public static HorizontalRankingRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Throws ClassCastException if the layout is bound to a type that is not a
   * HorizontalRankingRowBinding.
   */
  @NonNull
  @Deprecated
  public static HorizontalRankingRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (HorizontalRankingRowBinding)ViewDataBinding.inflateInternal(inflater, R.layout.ranking_horizontal_row, root, attachToRoot, component);
  }
}
