/*
 * Fills the grand winner row from up to five WinnerModel objects and tracks which slots need
 * refreshing as bits in a single dirty mask. Each setter stores its model, sets that slot's bit
 * and requests a rebind. executeBindings then snapshots and clears the mask, reads the amount,
 * first name and image path for every slot whose own bit or the full-refresh bit is set, and
 * writes text, images and visibility to the views. The constructor sets the full-refresh bit, so
 * the first pass fills every slot. The mask is read and written under the instance lock; the view
 * work runs outside it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ralritix.quizcash.model.winner.UserModel;
import com.ralritix.quizcash.model.winner.WinnerModel;

import app.util.ImageLoader;
import de.hdodenhof.circleimageview.CircleImageView;

public class GrandWinnerRowBindingImpl extends GrandWinnerRowBinding {

    /**
     * Both are null: the row has no included layouts and no views located by id, so mapBindings
     * finds every view by its binding position alone.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Containers whose visibility executeBindings switches per slot; firstWinnerLayout comes from
     * position 0 and its visibility is never changed.
     */
    private final LinearLayout firstWinnerLayout;
    private final LinearLayout fifthWinnerLayout;
    private final LinearLayout secondWinnerLayout;
    private final LinearLayout thirdWinnerLayout;
    /**
     * Bit mask of pending work: 1, 2, 4, 8 and 16 mark the second, third, first, fourth and fifth
     * slots, and 32 asks for a full refresh.
     */
    private long dirtyFlags = -1L;

    public GrandWinnerRowBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings returns an array of 20 views. Each slot takes four consecutive positions in
        // the order container, image, name, amount, so the first slot is 0 to 3 and the fifth is
        // 16 to 19.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    private GrandWinnerRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CircleImageView) bindings[1], (CircleImageView) bindings[17], (CircleImageView) bindings[13], (CircleImageView) bindings[5], (CircleImageView) bindings[9], (LinearLayout) bindings[12], (AppCompatTextView) bindings[19], (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[15], (AppCompatTextView) bindings[14], (AppCompatTextView) bindings[7], (AppCompatTextView) bindings[6], (AppCompatTextView) bindings[11], (AppCompatTextView) bindings[10], (AppCompatTextView) bindings[18]);
        // The mask starts fully set, and invalidateAll below narrows it to the full-refresh bit,
        // so the first executeBindings updates all five slots.
        this.dirtyFlags = -1;
        // Once mapBindings has run, the layout's binding tags are no longer needed, so each bound
        // view's tag is reset to null.
        this.firstWinnerImage.setTag(null);
        this.fifthWinnerImage.setTag(null);
        this.fourthWinnerImage.setTag(null);
        this.secondWinnerImage.setTag(null);
        this.thirdWinnerImage.setTag(null);
        this.fourthWinnerLayout.setTag(null);
        this.firstWinnerLayout = (LinearLayout) bindings[0];
        this.firstWinnerLayout.setTag(null);
        this.fifthWinnerLayout = (LinearLayout) bindings[16];
        this.fifthWinnerLayout.setTag(null);
        this.secondWinnerLayout = (LinearLayout) bindings[4];
        this.secondWinnerLayout.setTag(null);
        this.thirdWinnerLayout = (LinearLayout) bindings[8];
        this.thirdWinnerLayout.setTag(null);
        this.fifthWinnerAmount.setTag(null);
        this.firstWinnerAmount.setTag(null);
        this.firstWinnerName.setTag(null);
        this.fourthWinnerAmount.setTag(null);
        this.fourthWinnerName.setTag(null);
        this.secondWinnerAmount.setTag(null);
        this.secondWinnerName.setTag(null);
        this.thirdWinnerAmount.setTag(null);
        this.thirdWinnerName.setTag(null);
        this.fifthWinnerName.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces the mask rather than ORing into it: bit 32 alone passes every slot
            // test in executeBindings, because each slot mask is 32 plus that slot's bit.
            this.dirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, including the gap between a setter call and the next
            // executeBindings.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The mask is snapshotted and cleared under the lock, so a setter that runs during this
        // pass sets its bit in the fresh mask and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The fields are copied into locals once, so every read below in this pass sees the same
        // models even if a setter replaces one in the meantime.
        WinnerModel secondWinner = this.secondWinner;
        WinnerModel thirdWinner = this.thirdWinner;
        WinnerModel firstWinner = this.firstWinner;
        WinnerModel fourthWinner = this.fourthWinner;
        WinnerModel fifthWinner = this.fifthWinner;
        // Every local starts as null or 0; for a null winner or a null user, the strings stay null
        // and are passed to the views as null.
        String fifthWinnerImageImagePathString = null;
        int fifthWinnerLayoutViewVISIBLEViewGONE = 0;
        String fifthWinnerAmountString = null;
        String fifthWinnerNameString = null;
        String secondWinnerImageImagePathString = null;
        int secondWinnerLayoutViewVISIBLEViewGONE = 0;
        String secondWinnerAmountString = null;
        String secondWinnerNameString = null;
        String thirdWinnerImageImagePathString = null;
        String thirdWinnerNameThirdWinnerName = null;
        int thirdWinnerLayoutViewVISIBLEViewGONE = 0;
        String thirdWinnerAmountString = null;
        String firstWinnerImageImagePathString = null;
        String firstWinnerAmount = null;
        String firstWinnerName = null;
        String fourthWinnerImageImagePathString = null;
        String fourthWinnerAmountString = null;
        String fourthWinnerNameString = null;
        int fourthWinnerLayoutViewVISIBLEViewGONE = 0;
        // Mask 33 is bit 1 plus bit 32. For example, after only setThirdWinner the mask is 2: 2 &
        // 33 is 0, so this slot is skipped, while 2 & 34 runs the third slot's block.
        if ((dirtyFlags & 33) != 0) {

            if ((dirtyFlags & 33) != 0) {
                if (secondWinner == null) {
                    // A null winner hides the whole slot.
                    secondWinnerLayoutViewVISIBLEViewGONE = View.GONE;
                } else {
                    secondWinnerLayoutViewVISIBLEViewGONE = View.VISIBLE;
                }
            }
            // A winner without a user still shows its amount, but its name and image path stay
            // null.
            if (secondWinner != null) {
                // read secondWinner.amount
                secondWinnerAmountString = secondWinner.getAmount();


                // read secondWinner.user
                UserModel secondWinnerUser = secondWinner.getUser();
                if (secondWinnerUser != null) {
                    secondWinnerNameString = secondWinnerUser.getFirstName();
                    secondWinnerImageImagePathString = secondWinnerUser.getImagePath();
                }
            }
        }
        if ((dirtyFlags & 34) != 0) {

            if ((dirtyFlags & 34) != 0) {
                if (thirdWinner == null) {
                    thirdWinnerLayoutViewVISIBLEViewGONE = View.GONE;
                } else {
                    thirdWinnerLayoutViewVISIBLEViewGONE = View.VISIBLE;
                }
            }
            if (thirdWinner != null) {
                // read thirdWinner.user
                UserModel thirdWinnerUser = thirdWinner.getUser();
                if (thirdWinnerUser != null) {
                    thirdWinnerNameThirdWinnerName = thirdWinnerUser.getFirstName();
                    thirdWinnerImageImagePathString = thirdWinnerUser.getImagePath();
                }
                // read thirdWinner.amount
                thirdWinnerAmountString = thirdWinner.getAmount();
            }
        }
        // The first slot has no visibility step, so a null first winner leaves its container shown
        // with a null name, amount and image path.
        if ((dirtyFlags & 36) != 0) {

            if (firstWinner != null) {
                // read firstWinner.amount
                firstWinnerAmount = firstWinner.getAmount();


                // read firstWinner.user
                UserModel firstWinnerUser = firstWinner.getUser();
                if (firstWinnerUser != null) {
                    firstWinnerImageImagePathString = firstWinnerUser.getImagePath();
                    firstWinnerName = firstWinnerUser.getFirstName();
                }
            }
        }
        // The fourth slot follows the same pattern with bit 8 plus 32; its container is the public
        // fourthWinnerLayout from the parent class.
        if ((dirtyFlags & 40) != 0) {

            if ((dirtyFlags & 40) != 0) {
                if (fourthWinner == null) {
                    fourthWinnerLayoutViewVISIBLEViewGONE = View.GONE;
                } else {
                    fourthWinnerLayoutViewVISIBLEViewGONE = View.VISIBLE;
                }
            }
            if (fourthWinner != null) {
                // read fourthWinner.amount
                fourthWinnerAmountString = fourthWinner.getAmount();


                // read fourthWinner.user
                UserModel fourthWinnerUser = fourthWinner.getUser();
                if (fourthWinnerUser != null) {
                    fourthWinnerImageImagePathString = fourthWinnerUser.getImagePath();
                    fourthWinnerNameString = fourthWinnerUser.getFirstName();
                }

            }
        }
        if ((dirtyFlags & 48) != 0) {

            if ((dirtyFlags & 48) != 0) {
                if (fifthWinner == null) {
                    fifthWinnerLayoutViewVISIBLEViewGONE = View.GONE;
                } else {
                    fifthWinnerLayoutViewVISIBLEViewGONE = View.VISIBLE;
                }
            }
            if (fifthWinner != null) {
                // read fifthWinner.amount
                fifthWinnerAmountString = fifthWinner.getAmount();


                // read fifthWinner.user
                UserModel fifthWinnerUser = fifthWinner.getUser();
                if (fifthWinnerUser != null) {
                    fifthWinnerNameString = fifthWinnerUser.getFirstName();
                    fifthWinnerImageImagePathString = fifthWinnerUser.getImagePath();
                }

            }
        }
        // The apply phase runs after every value has been read. It reuses the same masks, so only
        // the slots computed above are written, in the order first, fifth, fourth, second, third.
        if ((dirtyFlags & 36) != 0) {
            ImageLoader.loadImage(this.firstWinnerImage, firstWinnerImageImagePathString);
            TextViewBindingAdapter.setText(this.firstWinnerAmount, firstWinnerAmount);
            TextViewBindingAdapter.setText(this.firstWinnerName, firstWinnerName);
        }
        if ((dirtyFlags & 48) != 0) {
            ImageLoader.loadImage(this.fifthWinnerImage, fifthWinnerImageImagePathString);
            // GONE takes the slot out of layout so the remaining slots take its space, rather than
            // leaving an empty gap.
            this.fifthWinnerLayout.setVisibility(fifthWinnerLayoutViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.fifthWinnerAmount, fifthWinnerAmountString);
            TextViewBindingAdapter.setText(this.fifthWinnerName, fifthWinnerNameString);
        }
        if ((dirtyFlags & 40) != 0) {
            ImageLoader.loadImage(this.fourthWinnerImage, fourthWinnerImageImagePathString);
            this.fourthWinnerLayout.setVisibility(fourthWinnerLayoutViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.fourthWinnerAmount, fourthWinnerAmountString);
            TextViewBindingAdapter.setText(this.fourthWinnerName, fourthWinnerNameString);
        }
        if ((dirtyFlags & 33) != 0) {
            ImageLoader.loadImage(this.secondWinnerImage, secondWinnerImageImagePathString);
            this.secondWinnerLayout.setVisibility(secondWinnerLayoutViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.secondWinnerAmount, secondWinnerAmountString);
            TextViewBindingAdapter.setText(this.secondWinnerName, secondWinnerNameString);
        }
        if ((dirtyFlags & 34) != 0) {
            ImageLoader.loadImage(this.thirdWinnerImage, thirdWinnerImageImagePathString);
            this.thirdWinnerLayout.setVisibility(thirdWinnerLayoutViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.thirdWinnerAmount, thirdWinnerAmountString);
            TextViewBindingAdapter.setText(this.thirdWinnerName, thirdWinnerNameThirdWinnerName);
        }
    }

    @Override
    public void setFirstWinner(WinnerModel firstWinner) {
        // The field is written before the bit is set under the lock, so a pass that picks up bit 4
        // reads the new model.
        this.firstWinner = firstWinner;
        synchronized (this) {
            dirtyFlags |= 4;
        }
        // Notifies listeners with id 5, the same id that setVariable maps back to this setter.
        notifyPropertyChanged(5);
        // This schedules executeBindings instead of running it, so several setter calls in a row
        // are applied in one pass.
        super.requestRebind();
    }

    @Override
    public void setSecondWinner(WinnerModel secondWinner) {
        // The second slot uses bit 1 and id 7; the third, fourth and fifth setters follow with
        // bits 2, 8 and 16 and ids 8, 17 and 18.
        this.secondWinner = secondWinner;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setThirdWinner(WinnerModel thirdWinner) {
        this.thirdWinner = thirdWinner;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void setFourthWinner(WinnerModel fourthWinner) {
        this.fourthWinner = fourthWinner;
        synchronized (this) {
            dirtyFlags |= 8;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setFifthWinner(WinnerModel fifthWinner) {
        this.fifthWinner = fifthWinner;
        synchronized (this) {
            dirtyFlags |= 16;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // the ids are the ones the setters notify with
        switch (variableId) {
            // A value that is not a WinnerModel fails this cast with a ClassCastException; null is
            // accepted and passed on to the setter.
            case 5: setFirstWinner((WinnerModel) variable); return true;
            case 7: setSecondWinner((WinnerModel) variable); return true;
            case 8: setThirdWinner((WinnerModel) variable); return true;
            case 17: setFourthWinner((WinnerModel) variable); return true;
            case 18: setFifthWinner((WinnerModel) variable); return true;
            // Any other id is not a variable of this layout, which is reported by returning false.
            default: return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // no observable fields are registered
        return false;
    }
}
