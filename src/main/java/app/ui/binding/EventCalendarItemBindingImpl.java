/*
 * Writes a DayWiseEvents model into the calendar item's date text and divider. Setting the model
 * or calling invalidateAll raises a bit in mDirtyFlags and requests a rebind. executeBindings then
 * takes and clears the bits under the lock and, when either bit is set, rewrites both views. The
 * root LinearLayout is kept in its own field because the base class has no slot for it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ralritix.quizcash.R;
import com.ralritix.quizcash.model.DayWiseEvents;

public class EventCalendarItemBindingImpl extends EventCalendarItemBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Only linEvents is found by id, into slot 3. Slots 0 to 2 are the tagged root, date text and
   * divider.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.linEvents, 3);
  }

  /**
   * Slot 0 of the bindings array, held here so its tag can be cleared.
   */
  @NonNull
  private final LinearLayout rootLayout;

  // 0x1: dayWiseEvents changed, 0x2: invalidate all
  private long mDirtyFlags = -1L;

  public EventCalendarItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: root, date text, divider and the event container.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private EventCalendarItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[3]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        , (View) bindings[2]
        );
    this.dateText.setTag(null);
    this.dividerView.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Makes the first executeBindings write both views even when no model has been set yet.
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    // Copying and zeroing under the lock keeps a concurrent setter's bit for the following pass.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    DayWiseEvents dayWiseEvents = this.dayWiseEvents;
    int dayWiseEventsGetSaleVisibility = 0;
    java.lang.String dayWiseEventsGetDay = null;

    // 0x3 means the model changed (0x1) or everything was invalidated (0x2).
    if ((dirtyFlags & 0x3L) != 0) {



        // read dayWiseEvents != null ? dayWiseEvents.getDay() : null
        dayWiseEventsGetDay = (dayWiseEvents != null) ? dayWiseEvents.getDay() : null;
        // read dayWiseEvents != null ? dayWiseEvents.getSaleVisibility() : 0
        dayWiseEventsGetSaleVisibility = (dayWiseEvents != null) ? dayWiseEvents.getSaleVisibility() : 0;
    }
    // With a null model, dateText gets null and the divider gets 0, which is View.VISIBLE.
    // Otherwise getSaleVisibility must return one of the View visibility constants, because it
    // goes to setVisibility unchanged.
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.dateText, dayWiseEventsGetDay);
      this.dividerView.setVisibility(dayWiseEventsGetSaleVisibility);
    }
  }

  @Override
  public void setDayWiseEvents(@Nullable DayWiseEvents dayWiseEvents) {
    // Written before the flag and the rebind, so the pending pass sees this value.
    this.dayWiseEvents = dayWiseEvents;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // binding id of this variable
    notifyPropertyChanged(13);
    super.requestRebind();
  }

  /**
   * Example: right after construction mDirtyFlags is 0x2, so this returns true until
   * executeBindings zeroes it.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  /**
   * Returns false for any id except 13. For 13, a value that is not a DayWiseEvents throws
   * ClassCastException on the cast.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    // the id is the one the setter notifies with
    if (variableId != 13) {
      return false;
    }
    setDayWiseEvents((DayWiseEvents) variable);
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // no observable fields are registered
    return false;
  }
}
