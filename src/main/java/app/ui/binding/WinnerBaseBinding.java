/*
 * Abstract base that holds the two circular winner images and the two WinnerModel values a
 * subclass binds to a pair of winner rows.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.ralritix.quizcash.model.winner.WinnerModel;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class WinnerBaseBinding extends ViewDataBinding {

    public final CircleImageView firstImage;
    public final CircleImageView secondImage;

    protected WinnerBaseBinding(Object bindingComponent, View root, int localFieldCount, CircleImageView firstImage
            , CircleImageView secondImage, LinearLayout linOne) {
        super(bindingComponent, root, localFieldCount);
        this.firstImage = firstImage;
        this.secondImage = secondImage;
    }

    /**
     * Nothing in this class writes these; WinnerPairBinding reads them on each rebind.
     */
    protected WinnerModel firstWinner;
    protected WinnerModel secondWinner;
}
