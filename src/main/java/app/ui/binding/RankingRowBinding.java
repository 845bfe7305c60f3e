/*
 * Holds the image and three text views of a ranking row, plus one bindable RankingModel. It has
 * the same set of views as the horizontal row but is inflated from R.layout.ranking_row. The
 * inflate methods cast the inflated binding to this type, and a subclass implements
 * setRankingModel.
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

public abstract class RankingRowBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView userImage;

  @NonNull
  public final AppCompatTextView amountText;

  @NonNull
  public final AppCompatTextView orderText;

  @NonNull
  public final AppCompatTextView nameText;

  /**
   * Set by the subclass's setter and not read back in this class.
   */
  @Bindable
  protected RankingModel rankingModel;

  /**
   * A subclass passes the views already cast, in this order: image, progress bar, amount, order,
   * name.
   */
  protected RankingRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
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
   * Uses the default binding component. With attachToRoot false, root only provides layout
   * parameters.
   */
  @NonNull
  public static RankingRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * If the inflated layout is bound to another type, the cast throws ClassCastException.
   */
  @NonNull
  @Deprecated
  public static RankingRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (RankingRowBinding)ViewDataBinding.inflateInternal(inflater, R.layout.ranking_row, root, attachToRoot, component);
  }
}
