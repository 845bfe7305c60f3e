/*
 * Declares the five-row winner binding. It inflates the winner_row layout and exposes the five
 * circular images, five names, five amounts and the fourth row's layout as final fields. It keeps
 * five WinnerModel values behind abstract setters and plain getters. WinnerRowBindingImpl fills
 * these fields from its view slots and implements the setters so that each one marks its row dirty
 * and schedules a rebind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.ralritix.quizcash.R;
import com.ralritix.quizcash.model.winner.WinnerModel;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class WinnerRowBinding extends ViewDataBinding {
    /**
     * Uses the default binding component; attachToRoot decides whether the inflated view is added
     * to root.
     */
    public static WinnerRowBinding inflate(LayoutInflater inflater
            , ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static WinnerRowBinding inflate(LayoutInflater inflater
            , ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast assumes the binding made for winner_row is a WinnerRowBinding; any other type
        // would throw ClassCastException.
        return (WinnerRowBinding)ViewDataBinding.inflateInternal(inflater, R.layout.winner_row, root, attachToRoot, bindingComponent);
    }

    public final CircleImageView image1;
    public final CircleImageView image5;
    public final CircleImageView image4;
    public final CircleImageView image2;
    public final CircleImageView image3;
    public final LinearLayout row4;
    public final AppCompatTextView amount5;
    public final AppCompatTextView amount1;
    public final AppCompatTextView name1;
    public final AppCompatTextView amount4;
    public final AppCompatTextView name4;
    public final AppCompatTextView amount2;
    public final AppCompatTextView name2;
    public final AppCompatTextView amount3;
    public final AppCompatTextView name3;
    public final AppCompatTextView name5;
    /**
     * Of the five row layouts only row4 is exposed here; the others stay private to
     * WinnerRowBindingImpl.
     */
    protected WinnerRowBinding(Object bindingComponent, View root, int localFieldCount, CircleImageView image1
            , CircleImageView image5, CircleImageView image4, CircleImageView image2
            , CircleImageView image3, LinearLayout row4, AppCompatTextView amount5
            , AppCompatTextView amount1, AppCompatTextView name1, AppCompatTextView amount4
            , AppCompatTextView name4, AppCompatTextView amount2, AppCompatTextView name2
            , AppCompatTextView amount3, AppCompatTextView name3, AppCompatTextView name5) {
        super(bindingComponent, root, localFieldCount);
        this.image1 = image1;
        this.image5 = image5;
        this.image4 = image4;
        this.image2 = image2;
        this.image3 = image3;
        this.row4 = row4;
        this.amount5 = amount5;
        this.amount1 = amount1;
        this.name1 = name1;
        this.amount4 = amount4;
        this.name4 = name4;
        this.amount2 = amount2;
        this.name2 = name2;
        this.amount3 = amount3;
        this.name3 = name3;
        this.name5 = name5;
    }

    /**
     * Each winner field holds the last value given to its setter and is what its getter returns;
     * in WinnerRowBindingImpl a null value hides that row, except for the first.
     */
    protected WinnerModel winner1;

    protected WinnerModel winner2;

    protected WinnerModel winner3;

    protected WinnerModel winner4;

    protected WinnerModel winner5;

    /**
     * In WinnerRowBindingImpl each setter stores the value, sets that winner's dirty bit and
     * requests a rebind, and setVariable routes to them by id.
     */
    public abstract void setWinner1(WinnerModel winner1);

    public abstract void setWinner2(WinnerModel winner2);

    public abstract void setWinner3(WinnerModel winner3);

    public abstract void setWinner4(WinnerModel winner4);

    public abstract void setWinner5(WinnerModel winner5);

    public  WinnerModel getWinner1() {return winner1;}

    public  WinnerModel getWinner2() {return winner2;}

    public  WinnerModel getWinner3() {return winner3;}

    public  WinnerModel getWinner4() {return winner4;}

    public  WinnerModel getWinner5() {return winner5;}
}
