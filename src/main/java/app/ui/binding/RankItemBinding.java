/*
 * Declares the rank row binding: one rankModel variable plus the image and description views it
 * fills, both fixed at construction. Subclasses implement setRankModel to store the model and
 * refresh both views.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.ralritix.quizcash.model.ranking.user.UserCountByRankModel;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class RankItemBinding extends ViewDataBinding {
    protected UserCountByRankModel rankModel;
    public final CircleImageView rankImage;
    public final AppCompatTextView description;

    protected RankItemBinding(Object _bindingComponent, View root, int localFieldCount, CircleImageView rankImage, AppCompatTextView description) {
        super(_bindingComponent, root, localFieldCount);
        this.rankImage = rankImage;
        this.description = description;
    }

    public abstract void setRankModel(UserCountByRankModel rankModel);

}
