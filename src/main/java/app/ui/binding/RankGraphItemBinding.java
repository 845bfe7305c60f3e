/*
 * Holds the views of the rank graph item, a bindable UserCountByRankModel, and a click handler
 * setter typed to RankListActivity.RankAdapter. Unlike the other item bindings here, it declares
 * no inflate methods. The subclass supplies both setters; only getRankModel is implemented in this
 * class.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ralritix.quizcash.model.ranking.user.UserCountByRankModel;
import com.ralritix.quizcash.ui.ranking.newranks.activity.RankListActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class RankGraphItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout innerParent;

  @NonNull
  public final View dottedView;

  @NonNull
  public final ImageView imgGraph;

  @NonNull
  public final CircleImageView userImage;

  @NonNull
  public final ImageView imgStar;

  @NonNull
  public final LinearLayout linChild;

  @NonNull
  public final RelativeLayout rankContainer;

  @NonNull
  public final AppCompatTextView descriptionText;

  @NonNull
  public final AppCompatTextView countText;

  /**
   * Written by the subclass's setRankModel and returned by getRankModel.
   */
  @Bindable
  protected UserCountByRankModel rankModel;

  /**
   * The subclass passes the views already cast, in this order, which must match its casts.
   */
  protected RankGraphItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout innerParent, View dottedView, Guideline guideLine, ImageView imgGraph,
      CircleImageView userImage, ImageView imgStar, LinearLayout linChild,
      RelativeLayout rankContainer, AppCompatTextView txtGraph, AppCompatTextView descriptionText,
      AppCompatTextView countText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.innerParent = innerParent;
    this.dottedView = dottedView;
    this.imgGraph = imgGraph;
    this.userImage = userImage;
    this.imgStar = imgStar;
    this.linChild = linChild;
    this.rankContainer = rankContainer;
    this.descriptionText = descriptionText;
    this.countText = countText;
  }

  public abstract void setClickHandler(@Nullable RankListActivity.RankAdapter clickHandler);

  public abstract void setRankModel(@Nullable UserCountByRankModel rankModel);

  /**
   * Returns null until a model has been set.
   */
  @Nullable
  public UserCountByRankModel getRankModel() {
    return rankModel;
  }
}
