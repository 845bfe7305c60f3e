/*
 * Implements the five-row winner binding. The constructor locates twenty views by tag alone,
 * stores them and requests a full bind. Each setter stores its winner, sets one dirty bit and
 * schedules a rebind. executeBindings snapshots those bits and refreshes only the rows whose own
 * bit or the full-refresh bit 0x20 is set. For each refreshed row it reads the winner's amount,
 * user image path and first name, loads the image and sets the texts; rows two to five are hidden
 * when their winner is null, while the first row is the root and stays visible.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.ralritix.quizcash.model.winner.UserModel;
import com.ralritix.quizcash.model.winner.WinnerModel;

import de.hdodenhof.circleimageview.CircleImageView;

public class WinnerRowBindingImpl extends WinnerRowBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * A null id map means every bound view is found through its tag in the layout; none is looked
     * up by id.
     */
    private static final SparseIntArray viewIdMap = null;

    /**
     * Bits: 0x1 winner5, 0x2 winner4, 0x4 winner1, 0x8 winner3, 0x10 winner2, 0x20 full refresh.
     * All bits start set until the constructor's invalidateAll leaves only 0x20.
     */
    private long dirtyFlags = -1L;
    /**
     * Rows one, two, three and five are kept here because row4 is already a public field of the
     * base.
     */
    private final LinearLayout row1;
    private final LinearLayout row5;
    private final LinearLayout row2;
    private final LinearLayout row3;

    public WinnerRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 20, includes, viewIdMap));
    }
    /**
     * Slots come in fours per row: row n's layout, image, name and amount sit at 4(n-1) to
     * 4(n-1)+3, so winner 3 uses slots 8 to 11. Slot 0 is both the first row and the root view.
     */
    private WinnerRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
                , (CircleImageView) bindings[1]
                , (CircleImageView) bindings[17]
                , (CircleImageView) bindings[13]
                , (CircleImageView) bindings[5]
                , (CircleImageView) bindings[9]
                , (LinearLayout) bindings[12]
                , (AppCompatTextView) bindings[19]
                , (AppCompatTextView) bindings[3]
                , (AppCompatTextView) bindings[2]
                , (AppCompatTextView) bindings[15]
                , (AppCompatTextView) bindings[14]
                , (AppCompatTextView) bindings[7]
                , (AppCompatTextView) bindings[6]
                , (AppCompatTextView) bindings[11]
                , (AppCompatTextView) bindings[10]
                , (AppCompatTextView) bindings[18]
        );
        this.image1.setTag(null);
        this.image5.setTag(null);
        this.image4.setTag(null);
        this.image2.setTag(null);
        this.image3.setTag(null);
        this.row4.setTag(null);
        this.row1 = (LinearLayout) bindings[0];
        this.row1.setTag(null);
        this.row5 = (LinearLayout) bindings[16];
        this.row5.setTag(null);
        this.row2 = (LinearLayout) bindings[4];
        this.row2.setTag(null);
        this.row3 = (LinearLayout) bindings[8];
        this.row3.setTag(null);
        this.amount5.setTag(null);
        this.amount1.setTag(null);
        this.name1.setTag(null);
        this.amount4.setTag(null);
        this.name4.setTag(null);
        this.amount2.setTag(null);
        this.name2.setTag(null);
        this.amount3.setTag(null);
        this.name3.setTag(null);
        this.name5.setTag(null);
        setRootTag(view);
        // The first bind sees all winners null, so once it runs, rows two to five are hidden and
        // row one shows null texts.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Copy and reset under the lock; a setter that fires during this pass sets a bit in the
        // field and gets its own rebind.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        WinnerModel winner5 = this.winner5;
        WinnerModel winner4 = this.winner4;
        WinnerModel winner1 = this.winner1;
        WinnerModel winner3 = this.winner3;
        WinnerModel winner2 = this.winner2;
        java.lang.String winner1UserImagePath = null;
        java.lang.String winner1Amount = null;
        java.lang.String winner4Amount = null;
        java.lang.String winner5UserImagePath = null;
        java.lang.String winner5Amount = null;
        java.lang.String winner1UserFirstName = null;
        java.lang.String winner3UserFirstName = null;
        java.lang.String winner4UserFirstName = null;
        java.lang.String winner4UserImagePath = null;
        java.lang.String winner3Amount = null;
        java.lang.String winner5UserFirstName = null;
        java.lang.String winner2Amount = null;
        java.lang.String winner2UserFirstName = null;
        java.lang.String winner2UserImagePath = null;
        java.lang.String winner3UserImagePath = null;
        int winner5ViewVISIBLEViewGONE = 0;
        int winner4ViewVISIBLEViewGONE = 0;
        int winner2ViewVISIBLEViewGONE = 0;
        int winner3ViewVISIBLEViewGONE = 0;
        boolean winner5Empty = false;
        boolean winner4Empty = false;
        boolean winner3Empty = false;
        boolean winner2Empty = false;
        UserModel winner1User;
        UserModel winner2User;
        UserModel winner3User;
        UserModel winner4User;
        UserModel winner5User;

        // Winner 5 on 0x1 or 0x20. Example: setWinner5(null) sets 0x1, so this block sets
        // winner5Empty, and later row5 goes GONE with null texts and a null image path.
        if ((dirtyFlags & 0x21L) != 0) {

            if (winner5 == null) {
                winner5Empty = true;
            }
            else {
                winner5Empty = false;
            }
            // These branch bits (0x40 to 0x2000 across the rows) only touch the local snapshot and
            // lie outside every later mask, so they change no test below.
            if((dirtyFlags & 0x21L) != 0) {
                if(winner5Empty) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }

            // The amount needs only the winner; the name and image path also need a non-null user.
            if (winner5 != null) {
                // read winner5.amount
                winner5Amount = winner5.getAmount();
                // read winner5.user
                winner5User = winner5.getUser();
            } else {
                winner5User = null;
            }

        // rows without a winner are hidden
        winner5ViewVISIBLEViewGONE = ((winner5Empty) ? (View.GONE) : (View.VISIBLE));

            if (winner5User != null) {
                // read winner5.user.imagePath
                winner5UserImagePath = winner5User.getImagePath();
                // read winner5.user.firstName
                winner5UserFirstName = winner5User.getFirstName();
            }
        }
        // Winner 4 on 0x2 or 0x20, with the same steps as winner 5; a null winner hides row4.
        if ((dirtyFlags & 0x22L) != 0) {

            if (winner4 != null) {
                // read winner4.user
                winner4User = winner4.getUser();
                // read winner4.amount
                winner4Amount = winner4.getAmount();
            } else {
                winner4User = null;
            }

            if (winner4 == null) {
                winner4Empty = true;
            }
            else {
                winner4Empty = false;
            }
            if((dirtyFlags & 0x22L) != 0) {
                if(winner4Empty) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }

            if (winner4User != null) {
                // read winner4.user.firstName
                winner4UserFirstName = winner4User.getFirstName();
                // read winner4.user.imagePath
                winner4UserImagePath = winner4User.getImagePath();
            }
        winner4ViewVISIBLEViewGONE = ((winner4Empty) ? (View.GONE) : (View.VISIBLE));
        }
        // Winner 1 on 0x4 or 0x20 has no empty check, so a null first winner leaves row1 visible
        // with null texts.
        if ((dirtyFlags & 0x24L) != 0) {

            if (winner1 != null) {
                // read winner1.amount
                winner1Amount = winner1.getAmount();
                // read winner1.user
                winner1User = winner1.getUser();
            } else {
                winner1User = null;
            }

            if (winner1User != null) {
                // read winner1.user.firstName
                winner1UserFirstName = winner1User.getFirstName();
                // read winner1.user.imagePath
                winner1UserImagePath = winner1User.getImagePath();
            }
        }
        // Winner 3 on 0x8 or 0x20; a null winner hides row3.
        if ((dirtyFlags & 0x28L) != 0) {

            if (winner3 != null) {
                // read winner3.user
                winner3User = winner3.getUser();
                // read winner3.amount
                winner3Amount = winner3.getAmount();
            } else {
                winner3User = null;
            }

            if (winner3 == null) {
                winner3Empty = true;
            }
            else {
                winner3Empty = false;
            }
            if((dirtyFlags & 0x28L) != 0) {
                if(winner3Empty) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }

            if (winner3User != null) {
                // read winner3.user.firstName
                winner3UserFirstName = winner3User.getFirstName();
                // read winner3.user.imagePath
                winner3UserImagePath = winner3User.getImagePath();
            }
        winner3ViewVISIBLEViewGONE = ((winner3Empty) ? (View.GONE) : (View.VISIBLE));
        }
        // Winner 2 on 0x10 or 0x20. Here the empty check comes before the reads, which changes
        // nothing because both depend only on winner2.
        if ((dirtyFlags & 0x30L) != 0) {

            if (winner2 == null) {
                winner2Empty = true;
            }
            else {
                winner2Empty = false;
            }
            if((dirtyFlags & 0x30L) != 0) {
                if(winner2Empty) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

            if (winner2 != null) {
                // read winner2.user
                winner2User = winner2.getUser();
                // read winner2.amount
                winner2Amount = winner2.getAmount();
            } else {
                winner2User = null;
            }

        winner2ViewVISIBLEViewGONE = ((winner2Empty) ? (View.GONE) : (View.VISIBLE));

            if (winner2User != null) {
                // read winner2.user.imagePath
                winner2UserImagePath = winner2User.getImagePath();
                // read winner2.user.firstName
                winner2UserFirstName = winner2User.getFirstName();
            }
        }
        // View writes reuse each row's mask, so rows whose bits are clear keep their current
        // content and don't receive the null defaults.
        if ((dirtyFlags & 0x24L) != 0) {

            app.util.ImageLoader.loadImage(this.image1, winner1UserImagePath);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.amount1, winner1Amount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name1, winner1UserFirstName);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            app.util.ImageLoader.loadImage(this.image5, winner5UserImagePath);
            // Visibility is set in the same block as the texts, so a hidden row is also cleared
            // and a shown row is filled in the same pass.
            this.row5.setVisibility(winner5ViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.amount5, winner5Amount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name5, winner5UserFirstName);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            app.util.ImageLoader.loadImage(this.image4, winner4UserImagePath);
            this.row4.setVisibility(winner4ViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.amount4, winner4Amount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name4, winner4UserFirstName);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            app.util.ImageLoader.loadImage(this.image2, winner2UserImagePath);
            this.row2.setVisibility(winner2ViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.amount2, winner2Amount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name2, winner2UserFirstName);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            app.util.ImageLoader.loadImage(this.image3, winner3UserImagePath);
            this.row3.setVisibility(winner3ViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.amount3, winner3Amount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name3, winner3UserFirstName);
        }
    }

    @Override
    public void setWinner1(WinnerModel Winner) {
        this.winner1 = Winner;
        synchronized(this) {
            // Winner 1's bit is 0x4; the bits don't follow the winner numbers, so check the table
            // on dirtyFlags when changing a mask.
            dirtyFlags |= 0x4L;
        }
        // 9 is winner1's id; the other setters pair ids 3, 4, 1 and 2 with winners 2 to 5 in the
        // same way.
        notifyPropertyChanged(9);
        // requestRebind schedules executeBindings rather than touching views from the setter, so
        // bits from several setters can be handled in one pass.
        super.requestRebind();
    }

    @Override
    public void setWinner2(WinnerModel Winner) {
        this.winner2 = Winner;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setWinner3(WinnerModel Winner) {
        this.winner3 = Winner;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setWinner4(WinnerModel Winner) {
        this.winner4 = Winner;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setWinner5(WinnerModel Winner) {
        this.winner5 = Winner;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is in all five masks, so this refreshes every row, and overwriting drops
            // per-winner bits that would add nothing.
            this.dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true until executeBindings has taken the bits.
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // the ids are the ones the setters notify with
        switch (variableId) {
            case 9: setWinner1((WinnerModel) variable); return true;
            case 3: setWinner2((WinnerModel) variable); return true;
            case 4: setWinner3((WinnerModel) variable); return true;
            case 1: setWinner4((WinnerModel) variable); return true;
            case 2: setWinner5((WinnerModel) variable); return true;
            // Unknown ids return false and leave all five winners unchanged.
            default: return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // no observable fields are registered
        return false;
    }
}
