/*
 * Binds two winners to a layout of two rows, each with an image, a first name and an amount. The
 * constructor maps nine view slots, stores them and requests a full bind. executeBindings
 * snapshots and clears the dirty bits, reads each winner's amount and user fields, and writes them
 * to that winner's row. Bit 0x2 stands for the first winner, 0x1 for the second and 0x4 for a full
 * refresh, so masks 0x6 and 0x5 decide which row is updated. The second row is hidden when its
 * winner is null, but the first row has no such check.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.ralritix.quizcash.R;
import com.ralritix.quizcash.model.winner.UserModel;
import com.ralritix.quizcash.model.winner.WinnerModel;

import de.hdodenhof.circleimageview.CircleImageView;

public class WinnerPairBinding extends WinnerBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
        // Only linOne is found by view id, in slot 8; the other slots come from view tags.
        viewIdMap.put(R.id.linOne, 8);
    }

    /**
     * Begins fully set; invalidateAll in the constructor narrows it to 0x4 before the first bind.
     */
    private long dirtyFlags = -1L;
    private final LinearLayout firstRow;
    private final AppCompatTextView nameOne;
    private final AppCompatTextView amountOne;
    private final LinearLayout secondRow;
    private final AppCompatTextView nameTwo;
    private final AppCompatTextView amountTwo;

    public WinnerPairBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 9, includes, viewIdMap));
    }
    /**
     * Slots: 0 first row (also the root), 1 first image, 2 and 3 first name and amount, 4 second
     * row, 5 second image, 6 and 7 second name and amount.
     */
    private WinnerPairBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
                , (CircleImageView) bindings[1]
                , (CircleImageView) bindings[5]
                , (LinearLayout) bindings[8]
        );
        this.firstImage.setTag(null);
        this.secondImage.setTag(null);
        this.firstRow = (LinearLayout) bindings[0];
        this.firstRow.setTag(null);
        this.nameOne = (AppCompatTextView) bindings[2];
        this.nameOne.setTag(null);
        this.amountOne = (AppCompatTextView) bindings[3];
        this.amountOne.setTag(null);
        this.secondRow = (LinearLayout) bindings[4];
        this.secondRow.setTag(null);
        this.nameTwo = (AppCompatTextView) bindings[6];
        this.nameTwo.setTag(null);
        this.amountTwo = (AppCompatTextView) bindings[7];
        this.amountTwo.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Take and clear the flags under the lock, so changes made while binding set bits for the
        // next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        WinnerModel secondWinner = this.secondWinner;
        java.lang.String secondWinnerUserImagePath = null;
        java.lang.String secondWinnerAmount = null;
        java.lang.String secondWinnerUserFirstName = null;
        WinnerModel firstWinner = this.firstWinner;
        java.lang.String firstWinnerAmount = null;
        java.lang.String firstWinnerUserImagePath = null;
        java.lang.String firstWinnerUserFirstName = null;
        UserModel firstWinnerUser;
        UserModel secondWinnerUser;
        boolean secondWinnerEmpty = false;
        int secondWinnerUserViewVISIBLEViewGONE = 0;

        // Second winner, reached on 0x1 or a full refresh. With a null winner the user, amount,
        // name and image path all stay null and the row is hidden.
        if ((dirtyFlags & 0x5L) != 0) {

            if (secondWinner != null) {
                // read secondWinner.user
                secondWinnerUser = secondWinner.getUser();
                // read secondWinner.amount
                secondWinnerAmount = secondWinner.getAmount();
            } else {
                secondWinnerUser = null;
            }


            if (secondWinner == null) {
                secondWinnerEmpty = true;
            }
            else {
                secondWinnerEmpty = false;
            }
            // These bits change only the local snapshot, and the field was already cleared, so
            // they never leave the binding pending.
            if((dirtyFlags & 0x5L) != 0) {
                if(secondWinnerEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

            // A winner with a null user still shows its amount, but its name and image path stay
            // null.
            if (secondWinnerUser != null) {
                // read secondWinner.user.imagePath
                secondWinnerUserImagePath = secondWinnerUser.getImagePath();
                // read secondWinner.user.firstName
                secondWinnerUserFirstName = secondWinnerUser.getFirstName();
            }
        // hide the second row when there is no second winner
        secondWinnerUserViewVISIBLEViewGONE = ((secondWinnerEmpty) ? (View.GONE) : (View.VISIBLE));
        }
        // First winner, read on 0x2 or a full refresh the same way but with no visibility branch,
        // so a null first winner shows an empty, visible first row.
        if ((dirtyFlags & 0x6L) != 0) {


            if (firstWinner != null) {
                // read firstWinner.amount
                firstWinnerAmount = firstWinner.getAmount();
                // read firstWinner.user
                firstWinnerUser = firstWinner.getUser();
            } else {
                firstWinnerUser = null;
            }

            if (firstWinnerUser != null) {
                // read firstWinner.user.imagePath
                firstWinnerUserImagePath = firstWinnerUser.getImagePath();
                // read firstWinner.user.firstName
                firstWinnerUserFirstName = firstWinnerUser.getFirstName();
            }
        }
        // The writes use the same masks as the reads, so a row whose bit is clear keeps its old
        // content and never receives the null defaults.
        if ((dirtyFlags & 0x6L) != 0) {

            app.util.ImageLoader.loadImage(this.firstImage, firstWinnerUserImagePath);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameOne, firstWinnerUserFirstName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.amountOne, firstWinnerAmount);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            app.util.ImageLoader.loadImage(this.secondImage, secondWinnerUserImagePath);
            // Example: after invalidateAll with secondWinner null, mask 0x5 passes,
            // secondWinnerEmpty is true and the row is set to GONE.
            this.secondRow.setVisibility(secondWinnerUserViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameTwo, secondWinnerUserFirstName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.amountTwo, secondWinnerAmount);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is in both the 0x5 and 0x6 masks, so one call refreshes both rows.
            this.dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // this layout has no variables
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // no observable fields are registered
        return false;
    }
}
