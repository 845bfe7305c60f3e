/*
 * Declares the bound views and the five winner variables of the grand winner row, which shows up
 * to five winners, each with a picture, a name and an amount. Callers get an instance through
 * inflate, then pass WinnerModel objects to the five abstract setters. The implementing subclass
 * stores each model in the matching protected field and refreshes the views, and the getters read
 * those fields back. The view references are fixed at construction and exposed as public final
 * fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralritix.quizcash.R;
import com.ralritix.quizcash.model.winner.WinnerModel;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class GrandWinnerRowBinding extends ViewDataBinding {
    /**
     * Current winner for each slot, written by the subclass setters and returned by the getters;
     * each one stays null until its setter is called.
     */
    protected WinnerModel firstWinner;
    protected WinnerModel secondWinner;
    protected WinnerModel thirdWinner;
    protected WinnerModel fourthWinner;
    protected WinnerModel fifthWinner;
    public final CircleImageView firstWinnerImage;
    public final CircleImageView fifthWinnerImage;
    public final CircleImageView fourthWinnerImage;
    public final CircleImageView secondWinnerImage;
    public final CircleImageView thirdWinnerImage;
    /**
     * Of the five slot containers, only the fourth is exposed here; the subclass holds the other
     * four privately.
     */
    public final LinearLayout fourthWinnerLayout;
    public final AppCompatTextView fifthWinnerAmount;
    public final AppCompatTextView firstWinnerAmount;
    public final AppCompatTextView firstWinnerName;
    public final AppCompatTextView fourthWinnerAmount;
    public final AppCompatTextView fourthWinnerName;
    public final AppCompatTextView secondWinnerAmount;
    public final AppCompatTextView secondWinnerName;
    public final AppCompatTextView thirdWinnerAmount;
    public final AppCompatTextView thirdWinnerName;
    public final AppCompatTextView fifthWinnerName;

    /**
     * Stores the views it is given without checking them, so the caller must pass each view in the
     * exact slot position of this parameter list.
     */
    protected GrandWinnerRowBinding(Object _bindingComponent, View root, int localFieldCount, CircleImageView firstWinnerImage, CircleImageView fifthWinnerImage, CircleImageView fourthWinnerImage, CircleImageView secondWinnerImage, CircleImageView thirdWinnerImage, LinearLayout fourthWinnerLayout, AppCompatTextView fifthWinnerAmount, AppCompatTextView firstWinnerAmount, AppCompatTextView firstWinnerName, AppCompatTextView fourthWinnerAmount, AppCompatTextView fourthWinnerName, AppCompatTextView secondWinnerAmount, AppCompatTextView secondWinnerName, AppCompatTextView thirdWinnerAmount, AppCompatTextView thirdWinnerName, AppCompatTextView fifthWinnerName) {
        super(_bindingComponent, root, localFieldCount);
        this.firstWinnerImage = firstWinnerImage;
        this.fifthWinnerImage = fifthWinnerImage;
        this.fourthWinnerImage = fourthWinnerImage;
        this.secondWinnerImage = secondWinnerImage;
        this.thirdWinnerImage = thirdWinnerImage;
        this.fourthWinnerLayout = fourthWinnerLayout;
        this.fifthWinnerAmount = fifthWinnerAmount;
        this.firstWinnerAmount = firstWinnerAmount;
        this.firstWinnerName = firstWinnerName;
        this.fourthWinnerAmount = fourthWinnerAmount;
        this.fourthWinnerName = fourthWinnerName;
        this.secondWinnerAmount = secondWinnerAmount;
        this.secondWinnerName = secondWinnerName;
        this.thirdWinnerAmount = thirdWinnerAmount;
        this.thirdWinnerName = thirdWinnerName;
        this.fifthWinnerName = fifthWinnerName;
    }

    /**
     * Inflates grand_winner_row with the default binding component by delegating to the
     * four-argument overload.
     */
    public static GrandWinnerRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static GrandWinnerRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object _bindingComponent) {
        // inflateInternal builds the binding for this layout resource; the cast assumes the layout
        // yields a GrandWinnerRowBinding.
        return (GrandWinnerRowBinding) ViewDataBinding.inflateInternal(inflater, R.layout.grand_winner_row, root, attachToRoot, _bindingComponent);
    }

    /**
     * Implemented by the subclass, which stores the model in the matching field and schedules a
     * rebind of that slot.
     */
    public abstract void setFirstWinner(WinnerModel firstWinner);

    public abstract void setSecondWinner(WinnerModel secondWinner);

    public abstract void setThirdWinner(WinnerModel thirdWinner);

    public abstract void setFourthWinner(WinnerModel fourthWinner);

    public abstract void setFifthWinner(WinnerModel fifthWinner);

    /**
     * Returns the model last passed to setFirstWinner, or null if none was set; the other four
     * getters work the same way for their slots.
     */
    public WinnerModel getFirstWinner() {
        return firstWinner;
    }

    public WinnerModel getSecondWinner() {
        return secondWinner;
    }

    public WinnerModel getThirdWinner() {
        return thirdWinner;
    }

    public WinnerModel getFourthWinner() {
        return fourthWinner;
    }

    public WinnerModel getFifthWinner() {
        return fifthWinner;
    }
}
