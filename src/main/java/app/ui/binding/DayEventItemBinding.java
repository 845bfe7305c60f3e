/*
 * Holds typed references to the views of the day-event list item, plus one bindable
 * NextEventNotificationModel. The static inflate methods inflate R.layout.list_item_day_event
 * through ViewDataBinding.inflateInternal and cast the result to this type, so that layout must be
 * bound to a subclass of it. The subclass implements setDayEvent, which stores the model and
 * schedules the view update.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralritix.quizcash.R;
import com.ralritix.quizcash.room.NextEventNotificationModel;

public abstract class DayEventItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgUpcomingEvent;

  @NonNull
  public final AppCompatImageView ivEventNotification;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final AppCompatTextView dayText;

  @NonNull
  public final AppCompatTextView dateText;

  /**
   * Written by the subclass setter and read back by getDayEvent.
   */
  @Bindable
  protected NextEventNotificationModel dayEvent;

  /**
   * The subclass passes in views it has already cast from its bindings array. _localFieldCount is
   * the number of observable fields the base class tracks.
   */
  protected DayEventItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgUpcomingEvent, AppCompatImageView ivEventNotification, LinearLayout leftLayout,
      LinearLayout rightLayout, AppCompatTextView dayText, AppCompatTextView dateText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgUpcomingEvent = imgUpcomingEvent;
    this.ivEventNotification = ivEventNotification;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.dayText = dayText;
    this.dateText = dateText;
  }

  public abstract void setDayEvent(@Nullable NextEventNotificationModel dayEvent);

  @Nullable
  public NextEventNotificationModel getDayEvent() {
    return dayEvent;
  }

  /**
   * Uses the library's default binding component. attachToRoot has the usual LayoutInflater
   * meaning: with false, root only supplies layout parameters.
   */
  @NonNull
  public static DayEventItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds only when the inflated layout maps to this binding type. A layout bound to
   * another class fails here with ClassCastException.
   */
  @NonNull
  @Deprecated
  public static DayEventItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (DayEventItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.list_item_day_event, root, attachToRoot, component);
  }
}
