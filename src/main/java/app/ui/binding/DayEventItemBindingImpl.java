/*
 * Fills a DayEventItemBinding from its inflated view tree and pushes the current
 * NextEventNotificationModel into the views. The constructor maps the views, clears their binding
 * tags and calls invalidateAll. setDayEvent and invalidateAll set bits in mDirtyFlags and request
 * a rebind. executeBindings later takes and clears those bits under the object lock, then writes
 * the two texts and the left layout's alpha.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ralritix.quizcash.R;
import com.ralritix.quizcash.room.NextEventNotificationModel;

public class DayEventItemBindingImpl extends DayEventItemBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps the ids of the two views that have no bound expression to slots 4 and 5 of the bindings
   * array. Slots 0 to 3 are the tagged views that receive values.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.ivEventNotification1, 4);
    sViewsWithIds.put(R.id.imgUpcomingEvent, 5);
  }

  // 0x1: dayEvent changed, 0x2: invalidate all
  private long mDirtyFlags = -1L;

  /**
   * mapBindings walks root into an array of 6 slots, one for each view this binding knows.
   */
  public DayEventItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private DayEventItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 is the count of observable fields, which matches onFieldChange never reacting.
    super(bindingComponent, root, 0
        , (ImageView) bindings[5]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
        , (LinearLayout) bindings[1]
        , (LinearLayout) bindings[0]
        , (AppCompatTextView) bindings[2]
        , (AppCompatTextView) bindings[3]
        );
    // Clears the tags that mapBindings used to locate these views.
    this.leftLayout.setTag(null);
    this.rightLayout.setTag(null);
    this.dayText.setTag(null);
    this.dateText.setTag(null);
    // Attaches this binding to root so it can later be looked up from the view.
    setRootTag(root);
    // Makes the first executeBindings write every view, even before any model is set.
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    // The flags are copied and zeroed inside the lock. A setter running meanwhile then sets fresh
    // bits for the next pass instead of losing them.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean dayEventIsDayPast = false;
    java.lang.String dayEventEventMonth = null;
    float dayEventIsDayPastAlpha = 0.0f;
    NextEventNotificationModel dayEvent = this.dayEvent;
    java.lang.String dayEventEventDay = null;

    // 0x3 covers both a changed model (0x1) and invalidate all (0x2). With neither bit set,
    // nothing is read or written.
    if ((dirtyFlags & 0x3L) != 0) {



        // With a null model the locals keep their defaults, so both texts are set to null and the
        // layout stays fully opaque.
        if (dayEvent != null) {
          // read dayEvent.isPastEvent()
          dayEventIsDayPast = dayEvent.isPastEvent();
          // read dayEvent.getDay()
          dayEventEventMonth = dayEvent.getDay();
          // read dayEvent.getDate()
          dayEventEventDay = dayEvent.getDate();
        }
        if((dirtyFlags & 0x3L) != 0) {
          if(dayEventIsDayPast) {
              dirtyFlags |= 0x8L;
          }
          else {
              dirtyFlags |= 0x4L;
          }
        }


        // past days are shown dimmed
        dayEventIsDayPastAlpha = (dayEventIsDayPast) ? 0.5f : 1.0f;
    }
    // Example: after setDayEvent on a past event, dirtyFlags is 0x1, so the alpha becomes 0.5 and
    // both texts are replaced.
    if ((dirtyFlags & 0x3L) != 0) {
      // View.setAlpha exists only from API 11 onward, hence the check on the build SDK level.
      if (ViewDataBinding.getBuildSdkInt() >= 11) {
        this.leftLayout.setAlpha(dayEventIsDayPastAlpha);
      }
      // dayText receives getDay and dateText receives getDate.
      TextViewBindingAdapter.setText(this.dayText, dayEventEventMonth);
      TextViewBindingAdapter.setText(this.dateText, dayEventEventDay);
    }
  }

  @Override
  public void setDayEvent(@Nullable NextEventNotificationModel dayEvent) {
    // The field is written before the flag, so the pass triggered by requestRebind reads the new
    // model.
    this.dayEvent = dayEvent;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // binding id of this variable
    notifyPropertyChanged(16);
    // requestRebind schedules executeBindings. Several setter calls before that pass runs collapse
    // into one pass.
    super.requestRebind();
  }

  /**
   * Returns true from construction until the first executeBindings, and again after each setter or
   * invalidateAll call until the next pass.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    // Assigning instead of OR-ing is enough, because 0x2 already makes executeBindings rewrite
    // everything.
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  /**
   * Only id 16 is accepted. For that id the object is cast to NextEventNotificationModel, so a
   * value of another type throws ClassCastException.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    // the id is the one the setter notifies with
    if (variableId != 16) {
      return false;
    }
    setDayEvent((NextEventNotificationModel) variable);
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // no observable fields are registered
    return false;
  }
}
